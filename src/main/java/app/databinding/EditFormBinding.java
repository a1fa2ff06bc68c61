/*
 * Holds typed references to the views of one form layout: a LinearLayout root with three EditText
 * fields, a FrameLayout and two TextView labels. Either inflate overload builds the layout and
 * hands its root to bind. bind looks up each child by resource ID in a fixed order and throws on
 * the first one it cannot find. The fields are final and set once, so a binding stays tied to the
 * view tree it was built from.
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

public final class EditFormBinding {
  public final LinearLayout rootView;

  public final EditText actionName;

  public final EditText actionPackage;

  public final EditText actionType;

  public final FrameLayout containerForm;

  public final TextView labelName;

  public final TextView labelPackage;

  public EditFormBinding(LinearLayout rootView, EditText actionName,
      EditText actionPackage, EditText actionType,
      FrameLayout containerForm, TextView labelName,
      TextView labelPackage) {
    this.rootView = rootView;
    this.actionName = actionName;
    this.actionPackage = actionPackage;
    this.actionType = actionType;
    this.containerForm = containerForm;
    this.labelName = labelName;
    this.labelPackage = labelPackage;
  }

  /**
   * rootView must be a LinearLayout, or the cast at the return throws ClassCastException. Each
   * lookup searches the root's descendants and yields null when no view carries that ID.
   */
  public static EditFormBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the first missing view.
    missingId: {
      id = 2131296500;
      EditText actionName = ViewBindings.findChildViewById(rootView, id);
      if (actionName == null) {
        break missingId;
      }

      id = 2131296501;
      EditText actionPackage = ViewBindings.findChildViewById(rootView, id);
      if (actionPackage == null) {
        break missingId;
      }

      id = 2131296502;
      EditText actionType = ViewBindings.findChildViewById(rootView, id);
      if (actionType == null) {
        break missingId;
      }

      id = 2131296531;
      FrameLayout containerForm = ViewBindings.findChildViewById(rootView, id);
      if (containerForm == null) {
        break missingId;
      }

      id = 2131296992;
      TextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = 2131297010;
      TextView labelPackage = ViewBindings.findChildViewById(rootView, id);
      if (labelPackage == null) {
        break missingId;
      }

      return new EditFormBinding((LinearLayout) rootView, actionName, actionPackage, actionType,
          containerForm, labelName, labelPackage);
    }
    // Turns the numeric ID of the first missing view into its resource name for the message. A
    // layout lacking actionType but holding actionName and actionPackage therefore reports
    // actionType's name, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root gets layout params from it, with attaching
   * turned off. Attaching happens here instead, so bind receives the root rather than the parent.
   * A true attachToParent needs a non-null parent.
   */
  public static EditFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492904, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
