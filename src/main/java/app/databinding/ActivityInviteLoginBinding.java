/*
 * Binds a layout with a RelativeLayout root: back button, password and phone fields, and tvLogin.
 * bind throws NullPointerException naming the first view it cannot find, so a returned binding is
 * complete. inflate builds the fixed layout, adds it to the parent only when asked, and binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ActivityInviteLoginBinding {
  public final RelativeLayout rootView;

  public final View btnBack;

  public final EditText etPassword;

  public final EditText etPhone;

  public final TextView tvLogin;

  public ActivityInviteLoginBinding(RelativeLayout rootView, View btnBack, EditText etPassword,
      EditText etPhone, TextView tvLogin) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.tvLogin = tvLogin;
  }

  public static ActivityInviteLoginBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296523;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The password and phone ids match those in ActivityBindBinding and ActivityLoginBinding;
      // each lookup is confined to this binding's root.
      id = 2131296494;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = 2131296495;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = 2131296980;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      return new ActivityInviteLoginBinding((RelativeLayout) rootView, btnBack, etPassword, etPhone,
          tvLogin);
    }
    // getResourceName turns the failed numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityInviteLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInviteLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters at this point; addView follows when
    // attachToParent is true.
    View root = inflater.inflate(2131492901, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
