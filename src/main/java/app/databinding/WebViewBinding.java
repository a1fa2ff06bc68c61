/*
 * Binds a LinearLayout root that doubles as containerRoot, together with a ProgressWebView child
 * found by ID. Only bind is offered, so the caller must inflate the layout itself and pass its
 * root in.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.zx.accel.sg2.ui.views.ProgressWebView;

import androidx.viewbinding.ViewBindings;

public final class WebViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout containerRoot;

  public final ProgressWebView webView;

  public WebViewBinding(LinearLayout rootView, LinearLayout containerRoot,
      ProgressWebView webView) {
    this.rootView = rootView;
    this.containerRoot = containerRoot;
    this.webView = webView;
  }

  public static WebViewBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the missing view.
    missingId: {
      // The cast precedes the lookup, so a non-LinearLayout root throws ClassCastException even
      // when the web view is present. rootView and containerRoot become the same object.
      LinearLayout containerRoot = (LinearLayout) rootView;

      id = 2131297063;
      ProgressWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewBinding(containerRoot, containerRoot, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
