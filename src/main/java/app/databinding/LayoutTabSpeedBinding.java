/*
 * Holds typed references to the views of the speed tab layout, which bind looks up once so callers
 * skip repeated searches. inflate builds the layout from its resource without attaching it, adds
 * it to the parent only when asked, then hands the root to bind. bind looks up each required child
 * by id in a fixed order. If any child is absent it throws a NullPointerException naming the first
 * missing id, so a binding never holds a null view. The root RelativeLayout also serves as
 * speedNoticePanel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.zx.accel.sg2.ui.views.NoticeView;

import androidx.viewbinding.ViewBindings;

public final class LayoutTabSpeedBinding {
  public final RelativeLayout rootView;

  /**
   * Always the same object as rootView, because bind passes the root for both.
   */
  public final RelativeLayout speedNoticePanel;

  public final Banner banner;

  public final View connectButtonBg;

  public final ImageView connectedIcon;

  public final View connectingIcon;

  public final TextView connectStatusText;

  public final TextView lineNameText;

  public final TextView modeText;

  public final NoticeView noticeView;

  public final View serviceButton;

  public LayoutTabSpeedBinding(RelativeLayout rootView, RelativeLayout speedNoticePanel,
      Banner banner, View connectButtonBg, ImageView connectedIcon, View connectingIcon,
      TextView connectStatusText, TextView lineNameText, TextView modeText, NoticeView noticeView,
      View serviceButton) {
    this.rootView = rootView;
    this.speedNoticePanel = speedNoticePanel;
    this.banner = banner;
    this.connectButtonBg = connectButtonBg;
    this.connectedIcon = connectedIcon;
    this.connectingIcon = connectingIcon;
    this.connectStatusText = connectStatusText;
    this.lineNameText = lineNameText;
    this.modeText = modeText;
    this.noticeView = noticeView;
    this.serviceButton = serviceButton;
  }

  public static LayoutTabSpeedBinding bind(View rootView) {
    // Declared outside the labelled block so that, after a failed lookup, it still holds the id
    // that was not found and the error message can name it.
    int id;
    // Any break out of this block skips the return below and falls through to the error at the end
    // of the method.
    missingId: {
      // The root is cast, not searched for, so a root that is not a RelativeLayout fails here with
      // ClassCastException before any id is checked.
      RelativeLayout speedNoticePanel = (RelativeLayout) rootView;

      id = 2131296354;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131296520;
      View connectButtonBg = ViewBindings.findChildViewById(rootView, id);
      if (connectButtonBg == null) {
        break missingId;
      }

      id = 2131296601;
      ImageView connectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectedIcon == null) {
        break missingId;
      }

      id = 2131296623;
      View connectingIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectingIcon == null) {
        break missingId;
      }

      id = 2131296986;
      TextView connectStatusText = ViewBindings.findChildViewById(rootView, id);
      if (connectStatusText == null) {
        break missingId;
      }

      id = 2131296979;
      TextView lineNameText = ViewBindings.findChildViewById(rootView, id);
      if (lineNameText == null) {
        break missingId;
      }

      id = 2131296981;
      TextView modeText = ViewBindings.findChildViewById(rootView, id);
      if (modeText == null) {
        break missingId;
      }

      id = 2131296765;
      NoticeView noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      id = 2131296533;
      View serviceButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceButton == null) {
        break missingId;
      }

      // Every lookup succeeded; the root is passed as both rootView and speedNoticePanel.
      return new LayoutTabSpeedBinding(speedNoticePanel, speedNoticePanel, banner, connectButtonBg,
          connectedIcon, connectingIcon, connectStatusText, lineNameText, modeText, noticeView,
          serviceButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LayoutTabSpeedBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  public static LayoutTabSpeedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so the root's layout params are generated for it, but false so
    // it does not attach; attaching is done by hand below.
    View root = inflater.inflate(2131492950, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
