/*
 * Binds a layout of a back button, a search field and a list: inflate builds the fixed layout and
 * hands its root to bind, which finds the three views beneath it and wraps them with the root.
 * bind stops at the first view it cannot find and throws NullPointerException naming that
 * resource, so a returned binding always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class ActivityAppBinding {
  public final LinearLayout rootView;

  public final View btnBack;

  public final EditText etSearch;

  public final RecyclerView rvApps;

  public ActivityAppBinding(LinearLayout rootView, View btnBack, EditText etSearch,
      RecyclerView rvApps) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etSearch = etSearch;
    this.rvApps = rvApps;
  }

  public static ActivityAppBinding bind(View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView but not rootView itself. id is declared outside
      // the block so that the error path knows which lookup failed.
      id = 2131296523;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = 2131296496;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = 2131296635;
      RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
      if (rvApps == null) {
        break missingId;
      }

      return new ActivityAppBinding((LinearLayout) rootView, btnBack, etSearch, rvApps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityAppBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAppBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done by hand below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131492892, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
