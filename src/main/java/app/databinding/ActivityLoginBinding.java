/*
 * Binds a layout of btnCodeLogin, btnThirdPartyLogin, password and phone fields, and the tvForget,
 * tvLogin, tvPasswordToggle and tvRegister views under a RelativeLayout root. bind looks each up
 * beneath the root in declared order and throws NullPointerException naming the first missing id.
 * inflate builds the fixed layout unattached, adds it to the parent on request, then binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ActivityLoginBinding {
  public final RelativeLayout rootView;

  public final View btnCodeLogin;

  public final View btnThirdPartyLogin;

  public final EditText etPassword;

  public final EditText etPhone;

  public final View tvForget;

  public final TextView tvLogin;

  public final TextView tvPasswordToggle;

  public final View tvRegister;

  /**
   * Accepts views as given; bind is the path that ensures none is null.
   */
  public ActivityLoginBinding(RelativeLayout rootView, View btnCodeLogin, View btnThirdPartyLogin,
      EditText etPassword, EditText etPhone, View tvForget, TextView tvLogin,
      TextView tvPasswordToggle, View tvRegister) {
    this.rootView = rootView;
    this.btnCodeLogin = btnCodeLogin;
    this.btnThirdPartyLogin = btnThirdPartyLogin;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.tvForget = tvForget;
    this.tvLogin = tvLogin;
    this.tvPasswordToggle = tvPasswordToggle;
    this.tvRegister = tvRegister;
  }

  public static ActivityLoginBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296975;
      View btnCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeLogin == null) {
        break missingId;
      }

      // btnThirdPartyLogin is held as a plain View, so callers can attach listeners or change its
      // visibility but cannot set text through this field.
      id = 2131296974;
      View btnThirdPartyLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnThirdPartyLogin == null) {
        break missingId;
      }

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

      id = 2131296977;
      View tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = 2131296980;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // tvPasswordToggle shares its id with ActivityBindBinding's tvTogglePassword; the lookup is
      // confined to this root.
      id = 2131296976;
      TextView tvPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordToggle == null) {
        break missingId;
      }

      id = 2131296984;
      View tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnCodeLogin, btnThirdPartyLogin,
          etPassword, etPhone, tvForget, tvLogin, tvPasswordToggle, tvRegister);
    }
    // id holds the lookup that broke out, for example 2131296977 if tvForget was the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachToParent true needs it non-null for
    // addView.
    View root = inflater.inflate(2131492900, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
