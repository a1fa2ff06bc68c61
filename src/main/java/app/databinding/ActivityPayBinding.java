/*
 * Binds a layout that includes three tab layouts, each wrapped in its own binding. bind finds
 * inviteArea, then each included tab's root, handing it to that tab's bind before moving on, and
 * then the labels tvBuy, tvMy and tvSpeed. A missing top-level view throws NullPointerException
 * naming it here, while a view missing inside a tab throws from that tab's bind instead. inflate
 * builds the fixed layout, adds it to the parent only if asked, and binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ActivityPayBinding {
  public final RelativeLayout rootView;

  public final View inviteArea;

  /**
   * This is the nested binding for the included view; its getRoot is that included view itself.
   */
  public final LayoutTabBuyBinding layoutBuy;

  public final LayoutTabMyBinding layoutMy;

  public final LayoutTabSpeedBinding layoutSpeed;

  public final TextView tvBuy;

  public final TextView tvMy;

  public final TextView tvSpeed;

  public ActivityPayBinding(RelativeLayout rootView, View inviteArea, LayoutTabBuyBinding layoutBuy,
      LayoutTabMyBinding layoutMy, LayoutTabSpeedBinding layoutSpeed, TextView tvBuy, TextView tvMy,
      TextView tvSpeed) {
    this.rootView = rootView;
    this.inviteArea = inviteArea;
    this.layoutBuy = layoutBuy;
    this.layoutMy = layoutMy;
    this.layoutSpeed = layoutSpeed;
    this.tvBuy = tvBuy;
    this.tvMy = tvMy;
    this.tvSpeed = tvSpeed;
  }

  public static ActivityPayBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296911;
      View inviteArea = ViewBindings.findChildViewById(rootView, id);
      if (inviteArea == null) {
        break missingId;
      }

      id = 2131296625;
      View layoutBuy = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuy == null) {
        break missingId;
      }
      // Binding the include immediately means a fault inside it surfaces before the remaining
      // lookups run. The included root must be a RelativeLayout for LayoutTabBuyBinding's cast.
      LayoutTabBuyBinding binding_layoutBuy = LayoutTabBuyBinding.bind(layoutBuy);

      id = 2131296626;
      View layoutMy = ViewBindings.findChildViewById(rootView, id);
      if (layoutMy == null) {
        break missingId;
      }
      // LayoutTabMyBinding.bind checks nineteen children of the include, so a missing one is
      // reported with that inner id, not with one of this layout's ids.
      LayoutTabMyBinding binding_layoutMy = LayoutTabMyBinding.bind(layoutMy);

      id = 2131296627;
      View layoutSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed == null) {
        break missingId;
      }
      LayoutTabSpeedBinding binding_layoutSpeed = LayoutTabSpeedBinding.bind(layoutSpeed);

      id = 2131296973;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = 2131296982;
      TextView tvMy = ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      id = 2131296985;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new ActivityPayBinding((RelativeLayout) rootView, inviteArea, binding_layoutBuy,
          binding_layoutMy, binding_layoutSpeed, tvBuy, tvMy, tvSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityPayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching needs a non-null parent; the one-argument overload never attaches.
    View root = inflater.inflate(2131492902, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
