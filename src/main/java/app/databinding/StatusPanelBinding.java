/*
 * Binds a status layout: a LinearLayout root with a FrameLayout container and four TextViews.
 * Either inflate overload creates the layout and passes the root to bind. bind resolves each child
 * by resource ID in order and throws at the first absent one, so a returned binding holds five
 * non-null child references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class StatusPanelBinding {
  public final LinearLayout rootView;

  public final FrameLayout containerReality;

  public final TextView textExe;

  public final TextView textPath;

  public final TextView textReality;

  public final TextView textStatus;

  public StatusPanelBinding(LinearLayout rootView,
      FrameLayout containerReality, TextView textExe, TextView textPath,
      TextView textReality, TextView textStatus) {
    this.rootView = rootView;
    this.containerReality = containerReality;
    this.textExe = textExe;
    this.textPath = textPath;
    this.textReality = textReality;
    this.textStatus = textStatus;
  }

  /**
   * The container is checked first, then the four texts in the written order. A layout missing
   * both textExe and textStatus reports textExe. The root must be a LinearLayout for the cast at
   * the return.
   */
  public static StatusPanelBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the first missing view.
    missingId: {
      id = 2131296523;
      FrameLayout containerReality = ViewBindings.findChildViewById(rootView, id);
      if (containerReality == null) {
        break missingId;
      }

      id = 2131297000;
      TextView textExe = ViewBindings.findChildViewById(rootView, id);
      if (textExe == null) {
        break missingId;
      }

      id = 2131297025;
      TextView textPath = ViewBindings.findChildViewById(rootView, id);
      if (textPath == null) {
        break missingId;
      }

      id = 2131297026;
      TextView textReality = ViewBindings.findChildViewById(rootView, id);
      if (textReality == null) {
        break missingId;
      }

      id = 2131297027;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      return new StatusPanelBinding((LinearLayout) rootView, containerReality, textExe,
          textPath, textReality, textStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static StatusPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only contributes layout params during inflation. Attaching is done by addView
   * afterwards so that bind gets the root rather than the parent.
   */
  public static StatusPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492907, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
