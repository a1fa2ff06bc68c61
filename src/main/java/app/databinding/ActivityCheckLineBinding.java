/*
 * Binds a layout holding a back button and the views btnIpCheck and btnYoutube, looked up beneath
 * the root in that order. bind throws NullPointerException naming the first one missing, so
 * returned fields are never null. inflate builds the fixed layout without attaching, adds it to
 * the parent if requested, then binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityCheckLineBinding {
  public final LinearLayout rootView;

  public final View btnBack;

  public final View btnIpCheck;

  public final View btnYoutube;

  public ActivityCheckLineBinding(LinearLayout rootView, View btnBack, View btnIpCheck,
      View btnYoutube) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnIpCheck = btnIpCheck;
    this.btnYoutube = btnYoutube;
  }

  public static ActivityCheckLineBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296523;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = 2131297006;
      View btnIpCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnIpCheck == null) {
        break missingId;
      }

      id = 2131297036;
      View btnYoutube = ViewBindings.findChildViewById(rootView, id);
      if (btnYoutube == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityCheckLineBinding((LinearLayout) rootView, btnBack, btnIpCheck, btnYoutube);
    }
    // Reached only by break; id then holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityCheckLineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCheckLineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the root take layout parameters suited to it while still being
    // added by hand.
    View root = inflater.inflate(2131492895, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
