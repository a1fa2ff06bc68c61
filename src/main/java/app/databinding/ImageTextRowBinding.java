/*
 * Binds a row layout whose FrameLayout root doubles as containerIcon, holding an ImageView and
 * three TextViews located by ID. inflate creates the layout and hands the root to bind, which
 * checks the children in a fixed order and throws at the first absent one. Only the three-argument
 * inflate is offered, so a parent and attach flag always come from the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ImageTextRowBinding {
  public final FrameLayout rootView;

  public final FrameLayout containerIcon;

  public final ImageView icon;

  public final TextView pageTitle;

  public final TextView pageUrl;

  public final TextView rightArrowIcon;

  public ImageTextRowBinding(FrameLayout rootView, FrameLayout containerIcon,
      ImageView icon, TextView pageTitle, TextView pageUrl,
      TextView rightArrowIcon) {
    this.rootView = rootView;
    this.containerIcon = containerIcon;
    this.icon = icon;
    this.pageTitle = pageTitle;
    this.pageUrl = pageUrl;
    this.rightArrowIcon = rightArrowIcon;
  }

  public static ImageTextRowBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the first missing view.
    missingId: {
      // Casting the root means rootView and containerIcon refer to one object. A non-FrameLayout
      // root fails with ClassCastException before any lookup.
      FrameLayout containerIcon = (FrameLayout) rootView;

      id = 2131296604;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131296969;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = 2131296970;
      TextView pageUrl = ViewBindings.findChildViewById(rootView, id);
      if (pageUrl == null) {
        break missingId;
      }

      // The lookup's result is cast to TextView at this assignment. A view found under this ID but
      // of another type throws ClassCastException rather than the missing-view error.
      id = 2131296999;
      TextView rightArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowIcon == null) {
        break missingId;
      }

      return new ImageTextRowBinding(containerIcon, containerIcon, icon, pageTitle,
          pageUrl, rightArrowIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflating with attaching off lets parent supply layout params, and the explicit addView keeps
   * the returned root as bind's input. attachToParent true with a null parent fails at addView.
   */
  public static ImageTextRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492946, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public FrameLayout getRoot() {
    return rootView;
  }
}
