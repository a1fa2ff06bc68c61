/*
 * Binds a layout with a back button and a ProgressWebView, both found beneath a LinearLayout root.
 * bind throws NullPointerException naming the first missing view. inflate creates the fixed
 * layout, optionally attaches it, then binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zx.accel.sg2.ui.views.ProgressWebView;

import androidx.viewbinding.ViewBindings;

public final class ActivityForgetBinding {
  public final LinearLayout rootView;

  public final View btnBack;

  public final ProgressWebView webView;

  public ActivityForgetBinding(LinearLayout rootView, View btnBack, ProgressWebView webView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.webView = webView;
  }

  public static ActivityForgetBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296523;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The web view's id is the same one LayoutTabBuyBinding looks up; the two layouts are bound
      // separately, so they don't interfere.
      id = 2131297063;
      ProgressWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityForgetBinding((LinearLayout) rootView, btnBack, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityForgetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityForgetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, as addView is called on it.
    View root = inflater.inflate(2131492897, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
