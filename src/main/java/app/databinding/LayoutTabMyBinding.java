/*
 * Binds a panel layout whose RelativeLayout root doubles as myPanel and holds nineteen text and
 * clickable views. bind takes the root as myPanel without a lookup, then finds each child beneath
 * it in declared order, breaking out on the first missing one so that the thrown
 * NullPointerException names exactly that id. ActivityPayBinding calls bind on its included view,
 * and inflate does the same for a freshly built copy of the fixed layout, attaching it to a parent
 * only when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class LayoutTabMyBinding {
  public final RelativeLayout rootView;

  /**
   * This is always the same object as rootView; bind does not look it up.
   */
  public final RelativeLayout myPanel;

  public final TextView accountText;

  /**
   * Typed TextView, so callers can set its text, unlike the buttons held as plain View.
   */
  public final TextView backgroundRunButton;

  public final View bindButton;

  public final View checkUpdateButton;

  public final View claimButton;

  /**
   * This view is separate from claimButton and has its own id.
   */
  public final TextView claimText;

  public final TextView expireText;

  public final View friendCodeButton;

  public final TextView inviteCodeText;

  public final View inviteHint;

  public final View inviteSection;

  public final View modifyPasswordButton;

  public final View questionButton;

  public final View redeemButton;

  public final View refreshButton;

  public final View shareButton;

  public final View startTestButton;

  public final View switchAccountButton;

  public final TextView versionText;

  /**
   * Stores the views as given, with no null or type checks; bind is the path that guarantees every
   * field is set.
   */
  public LayoutTabMyBinding(RelativeLayout rootView, RelativeLayout myPanel, TextView accountText,
      TextView backgroundRunButton, View bindButton, View checkUpdateButton, View claimButton,
      TextView claimText, TextView expireText, View friendCodeButton, TextView inviteCodeText,
      View inviteHint, View inviteSection, View modifyPasswordButton, View questionButton,
      View redeemButton, View refreshButton, View shareButton, View startTestButton,
      View switchAccountButton, TextView versionText) {
    this.rootView = rootView;
    this.myPanel = myPanel;
    this.accountText = accountText;
    this.backgroundRunButton = backgroundRunButton;
    this.bindButton = bindButton;
    this.checkUpdateButton = checkUpdateButton;
    this.claimButton = claimButton;
    this.claimText = claimText;
    this.expireText = expireText;
    this.friendCodeButton = friendCodeButton;
    this.inviteCodeText = inviteCodeText;
    this.inviteHint = inviteHint;
    this.inviteSection = inviteSection;
    this.modifyPasswordButton = modifyPasswordButton;
    this.questionButton = questionButton;
    this.redeemButton = redeemButton;
    this.refreshButton = refreshButton;
    this.shareButton = shareButton;
    this.startTestButton = startTestButton;
    this.switchAccountButton = switchAccountButton;
    this.versionText = versionText;
  }

  public static LayoutTabMyBinding bind(View rootView) {
    int id;
    missingId: {
      // findChildViewById skips the view it starts from, so the root cannot be reached by it and
      // is taken as myPanel directly. A root of any other type throws ClassCastException.
      RelativeLayout myPanel = (RelativeLayout) rootView;

      // Lookups run in this order, so with both accountText and versionText missing, only
      // accountText's id is reported.
      id = 2131296989;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = 2131296993;
      TextView backgroundRunButton = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRunButton == null) {
        break missingId;
      }

      id = 2131296529;
      View bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      id = 2131296538;
      View checkUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdateButton == null) {
        break missingId;
      }

      id = 2131296536;
      View claimButton = ViewBindings.findChildViewById(rootView, id);
      if (claimButton == null) {
        break missingId;
      }

      id = 2131297018;
      TextView claimText = ViewBindings.findChildViewById(rootView, id);
      if (claimText == null) {
        break missingId;
      }

      id = 2131296988;
      TextView expireText = ViewBindings.findChildViewById(rootView, id);
      if (expireText == null) {
        break missingId;
      }

      id = 2131296531;
      View friendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (friendCodeButton == null) {
        break missingId;
      }

      id = 2131297013;
      TextView inviteCodeText = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeText == null) {
        break missingId;
      }

      // inviteHint and inviteSection are found independently; neither has to contain the other,
      // and both only need to sit somewhere beneath the root.
      id = 2131296784;
      View inviteHint = ViewBindings.findChildViewById(rootView, id);
      if (inviteHint == null) {
        break missingId;
      }

      id = 2131296534;
      View inviteSection = ViewBindings.findChildViewById(rootView, id);
      if (inviteSection == null) {
        break missingId;
      }

      id = 2131296530;
      View modifyPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (modifyPasswordButton == null) {
        break missingId;
      }

      id = 2131296535;
      View questionButton = ViewBindings.findChildViewById(rootView, id);
      if (questionButton == null) {
        break missingId;
      }

      id = 2131297005;
      View redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      id = 2131297021;
      View refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = 2131296537;
      View shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = 2131296995;
      View startTestButton = ViewBindings.findChildViewById(rootView, id);
      if (startTestButton == null) {
        break missingId;
      }

      id = 2131296987;
      View switchAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountButton == null) {
        break missingId;
      }

      id = 2131296990;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // myPanel is passed twice, once as rootView and once as myPanel.
      return new LayoutTabMyBinding(myPanel, myPanel, accountText, backgroundRunButton, bindButton,
          checkUpdateButton, claimButton, claimText, expireText, friendCodeButton, inviteCodeText,
          inviteHint, inviteSection, modifyPasswordButton, questionButton, redeemButton,
          refreshButton, shareButton, startTestButton, switchAccountButton, versionText);
    }
    // Reached only through break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout parameters.
   */
  public static LayoutTabMyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTabMyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(2131492949, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the RelativeLayout root, the same object as myPanel.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }
}
