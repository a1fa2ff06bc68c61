/*
 * Binds a bar layout: a LinearLayout root holding four FrameLayout panels, three ImageViews and a
 * title TextView. Either inflate overload builds the layout and passes the root to bind. bind
 * fetches all eight children by resource ID in a fixed order and throws as soon as one is absent,
 * so a returned binding always has every field non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class NavigationBarBinding {
  public final LinearLayout rootView;

  public final FrameLayout firstPanel;

  public final FrameLayout secondPanel;

  public final FrameLayout thirdPanel;

  public final FrameLayout fourthPanel;

  public final ImageView ivFirast;

  public final ImageView ivSecond;

  public final ImageView ivThird;

  public final TextView titleText;

  public NavigationBarBinding(LinearLayout rootView, FrameLayout firstPanel,
      FrameLayout secondPanel, FrameLayout thirdPanel, FrameLayout fourthPanel,
      ImageView ivFirast, ImageView ivSecond, ImageView ivThird, TextView titleText) {
    this.rootView = rootView;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.fourthPanel = fourthPanel;
    this.ivFirast = ivFirast;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
    this.titleText = titleText;
  }

  /**
   * Lookups run in this order: the four panels, then the three images, then the title. If both
   * firstPanel and ivSecond were missing, the error would name firstPanel's ID, because the block
   * exits at the first null.
   */
  public static NavigationBarBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the first missing view.
    missingId: {
      id = 2131296522;
      FrameLayout firstPanel = ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = 2131296523;
      FrameLayout secondPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = 2131296524;
      FrameLayout thirdPanel = ViewBindings.findChildViewById(rootView, id);
      if (thirdPanel == null) {
        break missingId;
      }

      id = 2131296525;
      FrameLayout fourthPanel = ViewBindings.findChildViewById(rootView, id);
      if (fourthPanel == null) {
        break missingId;
      }

      id = 2131296598;
      ImageView ivFirast = ViewBindings.findChildViewById(rootView, id);
      if (ivFirast == null) {
        break missingId;
      }

      id = 2131296599;
      ImageView ivSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivSecond == null) {
        break missingId;
      }

      id = 2131296600;
      ImageView ivThird = ViewBindings.findChildViewById(rootView, id);
      if (ivThird == null) {
        break missingId;
      }

      id = 2131296991;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root must be a LinearLayout for this
      // cast.
      return new NavigationBarBinding((LinearLayout) rootView, firstPanel, secondPanel,
          thirdPanel, fourthPanel, ivFirast, ivSecond, ivThird, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  public static NavigationBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is left to the explicit addView so that the inflater returns the bar's root, which
   * bind requires, rather than parent.
   */
  public static NavigationBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492903, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
