/*
 * Binds a settings form: a LinearLayout root with four EditText fields, a FrameLayout container, a
 * divider View and three TextView labels. Either inflate overload builds the layout and hands the
 * root to bind. bind looks up all nine children by ID in a set order and throws at the first
 * missing one, naming it. Every field is final, so the binding reflects only the tree passed to
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class SettingsFormBinding {
  public final LinearLayout rootView;

  public final EditText appName;

  public final EditText appPackage;

  public final EditText appType;

  public final EditText appTypeNumber;

  public final FrameLayout containerForm;

  public final View lineTip;

  public final TextView textTypeName;

  public final TextView textTypeNameNumber;

  public final TextView textTypePackage;

  public SettingsFormBinding(LinearLayout rootView, EditText appName,
      EditText appPackage, EditText appType,
      EditText appTypeNumber, FrameLayout containerForm,
      View lineTip, TextView textTypeName,
      TextView textTypeNameNumber, TextView textTypePackage) {
    this.rootView = rootView;
    this.appName = appName;
    this.appPackage = appPackage;
    this.appType = appType;
    this.appTypeNumber = appTypeNumber;
    this.containerForm = containerForm;
    this.lineTip = lineTip;
    this.textTypeName = textTypeName;
    this.textTypeNameNumber = textTypeNameNumber;
    this.textTypePackage = textTypePackage;
  }

  /**
   * The order is not ascending by ID: appPackage's ID is checked before appType's smaller one.
   * When both views are missing, the error therefore names appPackage.
   */
  public static SettingsFormBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the first missing view.
    missingId: {
      id = 2131296493;
      EditText appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = 2131296499;
      EditText appPackage = ViewBindings.findChildViewById(rootView, id);
      if (appPackage == null) {
        break missingId;
      }

      id = 2131296494;
      EditText appType = ViewBindings.findChildViewById(rootView, id);
      if (appType == null) {
        break missingId;
      }

      id = 2131296495;
      EditText appTypeNumber = ViewBindings.findChildViewById(rootView, id);
      if (appTypeNumber == null) {
        break missingId;
      }

      id = 2131296523;
      FrameLayout containerForm = ViewBindings.findChildViewById(rootView, id);
      if (containerForm == null) {
        break missingId;
      }

      id = 2131296959;
      // lineTip is typed as a plain View, so a view of any type carrying this ID passes. Only its
      // absence fails.
      View lineTip = ViewBindings.findChildViewById(rootView, id);
      if (lineTip == null) {
        break missingId;
      }

      id = 2131296976;
      TextView textTypeName = ViewBindings.findChildViewById(rootView, id);
      if (textTypeName == null) {
        break missingId;
      }

      id = 2131296978;
      TextView textTypeNameNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTypeNameNumber == null) {
        break missingId;
      }

      id = 2131296983;
      TextView textTypePackage = ViewBindings.findChildViewById(rootView, id);
      if (textTypePackage == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new SettingsFormBinding((LinearLayout) rootView, appName, appPackage, appType,
          appTypeNumber, containerForm, lineTip, textTypeName, textTypeNameNumber,
          textTypePackage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SettingsFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent for layout params but does not attach. The explicit addView then
   * attaches, so bind still receives the form's root. attachToParent true requires a non-null
   * parent.
   */
  public static SettingsFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492906, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
