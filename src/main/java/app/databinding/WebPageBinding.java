/*
 * Binds a page layout: a LinearLayout root with a FrameLayout, a title TextView and a
 * ProgressWebView. Either inflate overload builds the layout and hands the root to bind. bind
 * looks up the three children by ID in order and throws at the first one absent, naming its
 * resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.accel.sg2.ui.views.ProgressWebView;

import androidx.viewbinding.ViewBindings;

public final class WebPageBinding {
  public final LinearLayout rootView;

  public final FrameLayout pageFrame;

  public final TextView pageTitleText;

  public final ProgressWebView webView;

  public WebPageBinding(LinearLayout rootView, FrameLayout pageFrame,
      TextView pageTitleText, ProgressWebView webView) {
    this.rootView = rootView;
    this.pageFrame = pageFrame;
    this.pageTitleText = pageTitleText;
    this.webView = webView;
  }

  /**
   * With pageFrame, pageTitleText and webView checked in that order, a layout missing both the
   * title and the web view reports the title. The root must be a LinearLayout for the cast at the
   * return.
   */
  public static WebPageBinding bind(View rootView) {
    int id;
    // Leaving the block early keeps the ID of the first missing view.
    missingId: {
      id = 2131296527;
      FrameLayout pageFrame = ViewBindings.findChildViewById(rootView, id);
      if (pageFrame == null) {
        break missingId;
      }

      id = 2131297008;
      TextView pageTitleText = ViewBindings.findChildViewById(rootView, id);
      if (pageTitleText == null) {
        break missingId;
      }

      id = 2131297063;
      ProgressWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebPageBinding((LinearLayout) rootView, pageFrame, pageTitleText, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static WebPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater does not attach, so it returns the page's root. addView attaches afterwards when
   * attachToParent is true, which requires a non-null parent.
   */
  public static WebPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492905, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
