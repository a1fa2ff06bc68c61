/*
 * Binds a layout whose RelativeLayout root also serves as webContainer, plus the ProgressWebView
 * found beneath it. bind throws NullPointerException naming the web view's id if it is missing.
 * inflate builds the fixed layout, adds it to a parent on request, and binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zx.accel.sg2.ui.views.ProgressWebView;

import androidx.viewbinding.ViewBindings;

public final class LayoutTabBuyBinding {
  public final RelativeLayout rootView;

  public final RelativeLayout webContainer;

  public final ProgressWebView webView;

  public LayoutTabBuyBinding(RelativeLayout rootView, RelativeLayout webContainer,
      ProgressWebView webView) {
    this.rootView = rootView;
    this.webContainer = webContainer;
    this.webView = webView;
  }

  public static LayoutTabBuyBinding bind(View rootView) {
    int id;
    missingId: {
      // The root is used directly because findChildViewById never returns the view it starts from;
      // a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout webContainer = (RelativeLayout) rootView;

      id = 2131297063;
      ProgressWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView and webContainer are the same object.
      return new LayoutTabBuyBinding(webContainer, webContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LayoutTabBuyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTabBuyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492948, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
