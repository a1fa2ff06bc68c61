/*
 * Binds a LinearLayout root that doubles as containerRoot, holding a FrameLayout and a
 * ProgressWebView found by ID. Either inflate overload creates the layout and passes its root to
 * bind. bind checks the FrameLayout, casts the root and then checks the web view, throwing with
 * the ID of whichever child is missing first.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zx.accel.sg2.ui.views.ProgressWebView;

import androidx.viewbinding.ViewBindings;

public final class WebContainerBinding {
  public final LinearLayout rootView;

  public final FrameLayout flvSideslip;

  public final LinearLayout containerRoot;

  public final ProgressWebView webView;

  public WebContainerBinding(LinearLayout rootView, FrameLayout flvSideslip,
      LinearLayout containerRoot, ProgressWebView webView) {
    this.rootView = rootView;
    this.flvSideslip = flvSideslip;
    this.containerRoot = containerRoot;
    this.webView = webView;
  }

  public static WebContainerBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the first missing view.
    missingId: {
      id = 2131296523;
      FrameLayout flvSideslip = ViewBindings.findChildViewById(rootView, id);
      if (flvSideslip == null) {
        break missingId;
      }

      // The cast comes after the first lookup. A missing flvSideslip is therefore reported even if
      // the root is not a LinearLayout, while a wrong root type with flvSideslip present throws
      // ClassCastException before webView is checked. rootView and containerRoot end up as the
      // same object.
      LinearLayout containerRoot = (LinearLayout) rootView;

      id = 2131297063;
      ProgressWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebContainerBinding(containerRoot, flvSideslip, containerRoot, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static WebContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only. The explicit addView attaches when requested, keeping the
   * root as bind's input.
   */
  public static WebContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492908, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
