/*
 * Binds a small layout whose RelativeLayout root holds a single ProgressBar. Either inflate
 * overload creates the layout and passes its root to bind, which finds the bar by ID or throws,
 * naming that ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

public final class ProgressBinding {
  public final RelativeLayout rootView;

  public final ProgressBar pbBar;

  public ProgressBinding(RelativeLayout rootView, ProgressBar pbBar) {
    this.rootView = rootView;
    this.pbBar = pbBar;
  }

  /**
   * Needs a RelativeLayout root for the final cast. The one ID checked is the only way this method
   * can fail with the missing-view error.
   */
  public static ProgressBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the missing view.
    missingId: {
      id = 2131296796;
      ProgressBar pbBar = ViewBindings.findChildViewById(rootView, id);
      if (pbBar == null) {
        break missingId;
      }

      return new ProgressBinding((RelativeLayout) rootView, pbBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492909, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
