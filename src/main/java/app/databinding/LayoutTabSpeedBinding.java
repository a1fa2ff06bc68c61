package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.zx.accel.sg2.ui.views.NoticeView;

import g1.a_2;

public final class LayoutTabSpeedBinding {
  public final RelativeLayout rootView;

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
    int id;
    missingId: {
      RelativeLayout speedNoticePanel = (RelativeLayout) rootView;

      id = 2131296354;
      Banner banner = (Banner) a_2.a(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = 2131296520;
      View connectButtonBg = a_2.a(rootView, id);
      if (connectButtonBg == null) {
        break missingId;
      }

      id = 2131296601;
      ImageView connectedIcon = (ImageView) a_2.a(rootView, id);
      if (connectedIcon == null) {
        break missingId;
      }

      id = 2131296623;
      View connectingIcon = a_2.a(rootView, id);
      if (connectingIcon == null) {
        break missingId;
      }

      id = 2131296986;
      TextView connectStatusText = (TextView) a_2.a(rootView, id);
      if (connectStatusText == null) {
        break missingId;
      }

      id = 2131296979;
      TextView lineNameText = (TextView) a_2.a(rootView, id);
      if (lineNameText == null) {
        break missingId;
      }

      id = 2131296981;
      TextView modeText = (TextView) a_2.a(rootView, id);
      if (modeText == null) {
        break missingId;
      }

      id = 2131296765;
      NoticeView noticeView = (NoticeView) a_2.a(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      id = 2131296533;
      View serviceButton = a_2.a(rootView, id);
      if (serviceButton == null) {
        break missingId;
      }

      return new LayoutTabSpeedBinding(speedNoticePanel, speedNoticePanel, banner, connectButtonBg,
          connectedIcon, connectingIcon, connectStatusText, lineNameText, modeText, noticeView,
          serviceButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LayoutTabSpeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTabSpeedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492950, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
