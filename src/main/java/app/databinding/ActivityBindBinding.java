/*
 * Binds a layout of a back button, account, code, password and phone fields, and the text views
 * tvBind, tvGet and tvTogglePassword. bind looks them up in declared order and throws
 * NullPointerException naming the first id it cannot find, so the constructor is never reached
 * with a null. inflate creates the fixed layout unattached, optionally adds it to the parent, then
 * binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ActivityBindBinding {
  public final LinearLayout rootView;

  public final View btnBack;

  public final EditText etAccount;

  public final EditText etCode;

  public final EditText etPassword;

  public final EditText etPhone;

  public final TextView tvBind;

  public final TextView tvGet;

  public final TextView tvTogglePassword;

  /**
   * Does no checking itself; only bind guarantees non-null views, so direct callers must supply
   * them.
   */
  public ActivityBindBinding(LinearLayout rootView, View btnBack, EditText etAccount,
      EditText etCode, EditText etPassword, EditText etPhone, TextView tvBind, TextView tvGet,
      TextView tvTogglePassword) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.tvBind = tvBind;
    this.tvGet = tvGet;
    this.tvTogglePassword = tvTogglePassword;
  }

  public static ActivityBindBinding bind(View rootView) {
    int id;
    missingId: {
      // btnBack is looked up by the same id as in the other bindings here; each lookup is confined
      // to this root.
      id = 2131296523;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = 2131296499;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = 2131296493;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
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

      id = 2131296972;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = 2131296978;
      TextView tvGet = ViewBindings.findChildViewById(rootView, id);
      if (tvGet == null) {
        break missingId;
      }

      id = 2131296976;
      TextView tvTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvTogglePassword == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBindBinding((LinearLayout) rootView, btnBack, etAccount, etCode,
          etPassword, etPhone, tvBind, tvGet, tvTogglePassword);
    }
    // id still holds the id of the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityBindBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBindBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; passing attachToParent true requires a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(2131492893, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
