/*
 * Binds an item layout whose FrameLayout root also serves as containerIcon, together with two
 * ImageViews and two TextViews found by ID. inflate builds the layout and passes the root to bind,
 * which checks the children in order and throws, naming the first one that is missing. Only the
 * three-argument inflate exists here, so callers supply a parent and an attach flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ImageTextItemBinding {
  public final FrameLayout rootView;

  public final FrameLayout containerIcon;

  public final ImageView icon;

  public final ImageView iconCross;

  public final TextView pageTitle;

  public final TextView pageUrl;

  public ImageTextItemBinding(FrameLayout rootView, FrameLayout containerIcon,
      ImageView icon, ImageView iconCross, TextView pageTitle,
      TextView pageUrl) {
    this.rootView = rootView;
    this.containerIcon = containerIcon;
    this.icon = icon;
    this.iconCross = iconCross;
    this.pageTitle = pageTitle;
    this.pageUrl = pageUrl;
  }

  public static ImageTextItemBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the first missing view.
    missingId: {
      // The root is cast, not looked up, so rootView and containerIcon end up as the same object.
      // A root that is not a FrameLayout throws ClassCastException here, before any ID is checked.
      FrameLayout containerIcon = (FrameLayout) rootView;

      id = 2131296603;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131296604;
      ImageView iconCross = ViewBindings.findChildViewById(rootView, id);
      if (iconCross == null) {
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

      return new ImageTextItemBinding(containerIcon, containerIcon, icon, iconCross,
          pageTitle, pageUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The root takes layout params from parent without being attached by the inflater. Attaching is
   * done here so that bind gets the root itself. parent must be non-null when attachToParent is
   * true.
   */
  public static ImageTextItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492944, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public FrameLayout getRoot() {
    return rootView;
  }
}
