/*
 * Binds a layout of a back button, an empty-state view and an order RecyclerView, found beneath
 * the root in that order. A missing view ends bind with NullPointerException naming it. inflate
 * creates the fixed layout, adds it to the parent only when asked, and binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class ActivityBuyListBinding {
  public final LinearLayout rootView;

  public final View btnBack;

  public final View emptyView;

  public final RecyclerView rvOrders;

  public ActivityBuyListBinding(LinearLayout rootView, View btnBack, View emptyView,
      RecyclerView rvOrders) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.emptyView = emptyView;
    this.rvOrders = rvOrders;
  }

  public static ActivityBuyListBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296523;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = 2131296610;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // rvOrders shares its id with the lists in ActivityAppBinding and ActivityLineBinding; each
      // binding searches only its own root, so the ids do not clash.
      id = 2131296635;
      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
        break missingId;
      }

      return new ActivityBuyListBinding((LinearLayout) rootView, btnBack, emptyView, rvOrders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityBuyListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBuyListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing true requires a non-null parent, since addView is called on it; the one-argument
    // overload never attaches.
    View root = inflater.inflate(2131492894, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
