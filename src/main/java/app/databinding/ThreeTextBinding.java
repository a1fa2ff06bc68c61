/*
 * Binds a row layout whose FrameLayout root also serves as containAll, holding three TextViews
 * looked up by ID. inflate creates the layout and passes the root to bind, which throws at the
 * first missing text view. Only the three-argument inflate exists, so callers always give a parent
 * and attach flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ThreeTextBinding {
  public final FrameLayout rootView;

  public final FrameLayout containAll;

  public final TextView bookmarkTitle;

  public final TextView bookmarkUrl;

  public final TextView rightArrowIcon;

  public ThreeTextBinding(FrameLayout rootView, FrameLayout containAll,
      TextView bookmarkTitle, TextView bookmarkUrl,
      TextView rightArrowIcon) {
    this.rootView = rootView;
    this.containAll = containAll;
    this.bookmarkTitle = bookmarkTitle;
    this.bookmarkUrl = bookmarkUrl;
    this.rightArrowIcon = rightArrowIcon;
  }

  public static ThreeTextBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the first missing view.
    missingId: {
      // containAll is the root itself, cast rather than found, so both fields share one object. A
      // non-FrameLayout root throws ClassCastException here.
      FrameLayout containAll = (FrameLayout) rootView;

      id = 2131296969;
      TextView bookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitle == null) {
        break missingId;
      }

      id = 2131296970;
      TextView bookmarkUrl = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkUrl == null) {
        break missingId;
      }

      id = 2131296971;
      TextView rightArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowIcon == null) {
        break missingId;
      }

      return new ThreeTextBinding(containAll, containAll, bookmarkTitle, bookmarkUrl,
          rightArrowIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Attaching stays off in the inflater so that the row's root comes back for bind. addView then
   * attaches it when asked.
   */
  public static ThreeTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492947, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public FrameLayout getRoot() {
    return rootView;
  }
}
