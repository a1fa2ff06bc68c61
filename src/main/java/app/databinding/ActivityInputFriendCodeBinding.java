/*
 * Binds a layout with a RelativeLayout root, a back button, the invite-code field and a submit
 * view. bind finds them beneath the root in that order and throws NullPointerException naming the
 * first missing id, so the constructor only ever receives real views. inflate builds the fixed
 * layout unattached, adds it on request and binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityInputFriendCodeBinding {
  public final RelativeLayout rootView;

  public final View btnBack;

  public final EditText etInviteCode;

  public final View tvSubmit;

  public ActivityInputFriendCodeBinding(RelativeLayout rootView, View btnBack,
      EditText etInviteCode, View tvSubmit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etInviteCode = etInviteCode;
    this.tvSubmit = tvSubmit;
  }

  public static ActivityInputFriendCodeBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296523;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = 2131296498;
      // The field is typed EditText, so callers read the entered code directly from it.
      EditText etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) {
        break missingId;
      }

      id = 2131297028;
      View tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityInputFriendCodeBinding((RelativeLayout) rootView, btnBack, etInviteCode,
          tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityInputFriendCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInputFriendCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching happens explicitly below, and only with a non-null parent.
    View root = inflater.inflate(2131492898, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
