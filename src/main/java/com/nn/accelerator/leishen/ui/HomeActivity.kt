/*
 * Runs the accelerator's home screen, which has a speed panel, a buy panel and a "my" panel,
 * switched by three tab views. The connect button either disconnects through a service broadcast
 * or starts the user-info connect step. The onConnectStart and onConnectFailed callbacks then
 * check the membership, and startVpnConnection asks for VPN consent and starts the VPN. The
 * mainViewModel LiveData values isRunning and vpnMode drive the connection and mode visuals.
 * Request results come back through onSuccess and onError, keyed by strings such as "user_info",
 * "redeem" and "today_retime". AccountManager's manual-refresh flag decides whether a user-info
 * result pops a dialog. onCreate must inflate the binding and load the icons before any handler or
 * observer touches views.
 */
package com.nn.accelerator.leishen.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppUtils
import app.dialog.SystemDialog
import app.line.adapter.PayWebController
import vpn.VpnManager
import com.bumptech.glide.Glide
import com.nn.accelerator.leishen.R
import com.nn.accelerator.leishen.service.MeiQiaReceiver
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.transformer.AlphaPageTransformer
import com.zx.accel.sg2.bean.ActBean
import com.zx.accel.sg2.bean.Line
import com.zx.accel.sg2.bean.RouteMode
import com.zx.accel.sg2.ui.AbsHomeActivity
import com.zx.accel.sg2.ui.views.NoticeView
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import account.AccountManager
import account.AccountPermissionChecker
import app.databinding.ActivityPayBinding
import param.RequestParam

/**
 * Hooks into AbsHomeActivity by overriding its connect callbacks, banner, notice-view and
 * request-result methods, and by filling the home layout with account and line data.
 */
class HomeActivity : AbsHomeActivity() {
    /**
     * These two fixed values go into every reportEvent call made in this class, together with the
     * connection rid.
     */
    override fun getAppId(): String = "32"
    override fun getChannel(): String = "258"

    /**
     * Assigned in onCreate; any view access before that throws
     * UninitializedPropertyAccessException, so every handler here relies on onCreate having run.
     */
    private lateinit var binding: ActivityPayBinding
    /**
     * A custom getter with no backing field, so each use re-reads cachedAccount; checks such as
     * leftTime == 0 therefore see the account as it is at call time, not a copy taken when the
     * activity was created.
     */
    private val user get() = cachedAccount

    /** Broadcast receiver for MeiQia new-message broadcasts. */
    private val meiQiaReceiver = MeiQiaReceiver()

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so onCreate gives each of
     * these icons bounds from its minimum size before any observer or handler uses them.
     */
    private var globalModeIcon: Drawable? = null
    private var smartModeIcon: Drawable? = null
    private var appModeIcon: Drawable? = null
    /**
     * Shown at the right of the background-run button: onResume picks one of the two from the
     * battery-optimization state, and onBackgroundRunClick sets the allowed one.
     */
    private var backgroundDeniedIcon: Drawable? = null
    private var backgroundAllowedIcon: Drawable? = null
    /**
     * Created in onCreate with the binding; its setupWebView prepares the buy panel's web view
     * before showBuyTab can use it.
     */
    private var homeUiHelper: PayWebController? = null
    /**
     * Holds the pending delayed "connected" update; it is cancelled on every isRunning change and
     * in onDestroy, so a scheduled update from an earlier connection is dropped.
     */
    private var connectedTimer: Timer? = null

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; the consent result goes to onVpnPermissionResult.
     */
    private val vpnPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onVpnPermissionResult(result)
    }

    /**
     * Used by the "already added an invite code" dialog in onFriendCodeClick; it only closes the
     * dialog.
     */
    private fun onKnowDialogDismiss(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
    }

    /**
     * Reached from the friend-code dialog shown to an account with an empty password, which has to
     * log in before it can enter a code.
     */
    private fun onLoginDialogConfirm(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
        startActivity(Intent(this, InviteLoginActivity::class.java))
    }

    private fun onLaterDialogDismiss(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
    }

    private fun onRedeemClick(view: View?) {
        showRedeemDialog()
    }

    /** Asks for a redeem code and sends it; a valid one adds membership time, then user info is refreshed. */
    private fun showRedeemDialog() {
        // A new input is built each time the dialog opens; its text is read only when the positive
        // button is pressed, and the "redeem" result is handled in onSuccess (user info
        // re-fetched) or onError (loading dialog closed, message toasted).
        val input = EditText(this)
        input.hint = "请输入兑换码"
        AlertDialog.Builder(this)
            .setTitle("兑换时长")
            .setView(input)
            .setPositiveButton("兑换") { _, _ -> request("redeem", RequestParam("code", input.text.toString())) }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Uses AppUtils.isRunning rather than mainViewModel.isRunning; without a running connection it
     * shows a one-button notice and never opens CheckLineActivity.
     */
    private fun onStartTestClick(view: View?) {
        if (!AppUtils.isRunning()) {
            // Declared before it is assigned so the click lambda can capture its own dialog; the
            // lambda runs only after show, when the variable is set.
            lateinit var dialog: SystemDialog
            dialog = SystemDialog.Builder(this)
                .setMessage("请连接线路之后再开始测试")
                .setHideCancel(true)
                .setConfirmButton(View.OnClickListener { v -> onTestDialogDismiss(dialog, v) }, "我知道了")
                .build() as SystemDialog
            dialog.show()
            return
        }
        startActivity(Intent(this, CheckLineActivity::class.java))
    }

    private fun onTestDialogDismiss(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
    }

    /**
     * The confirm button of the expiry dialog switches to the buy tab, and the label string is
     * passed on to handleWebAction.
     */
    private fun onBuyVipDialogConfirm(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
        showBuyTab("点击套餐(到期提示框)")
    }

    /**
     * Clearing the manual flag stops later background user-info results from showing this dialog
     * again.
     */
    private fun onUserInfoErrorConfirm(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
        AccountManager.setManualRefresh(false)
    }

    /**
     * Writes 1 under the same key that onCreate compares with 0, so later launches skip the guide.
     */
    private fun onGuideConfirm(dialog: GuideDialog?, view: View?) {
        defaultSharedPreferences.edit().putInt("key.is_show_user_guide", 1).apply()
        dialog?.dismiss()
    }

    /**
     * RESULT_OK means the user granted VPN consent; any other result puts back the idle visuals in
     * place of the connecting ones set by startVpnConnection.
     */
    private fun onVpnPermissionResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            VpnManager.startVpn(this)
        } else {
            binding.layoutSpeed.connectingIcon.visibility = View.GONE
            binding.layoutSpeed.connectedIcon.visibility = View.VISIBLE
            binding.layoutSpeed.connectButtonBg.setBackgroundResource(R.mipmap.ico_lianjiebg1)
            binding.layoutSpeed.connectedIcon.setBackgroundResource(R.mipmap.ic_conn_state1)
            binding.layoutSpeed.connectStatusText.text = "点击连接"
        }
    }

    private fun onCopyInviteCode(view: View?) {
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE; the copied text is user.id, the
        // same value refreshUserInfo shows as the invite code.
        val clipboard = getSystemService("clipboard") as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", user.id.toString()))
        Toast.makeText(this, "邀请码已复制", Toast.LENGTH_SHORT).show()
    }

    /**
     * A connect stores a new rid under pref_conn_rid, and a later disconnect reads it back so both
     * reported events share one rid. For example, connect writes rid A and reports "点击连接" with A;
     * a disconnect then reports "点击断开" with A.
     */
    private fun onConnectClick(view: View?) {
        if (mainViewModel.isRunning.value == true) {
            AppUtils.sendServiceBroadcast(this)
            val savedRid = settingsStorage.decodeString("pref_conn_rid")
            // When no rid was stored, the disconnect event gets a fresh UUID and so matches no
            // connect event.
            val rid = if (TextUtils.isEmpty(savedRid)) UUID.randomUUID().toString() else savedRid
            AppUtils.reportEvent(this, "点击断开", rid!!, getAppId(), getChannel())
        } else {
            connectUserInfo()
            val rid = UUID.randomUUID().toString()
            settingsStorage.encode("pref_conn_rid", rid)
            AppUtils.reportEvent(this, "点击连接", rid, getAppId(), getChannel())
        }
    }

    /**
     * The three panels are shown one at a time; the early return skips the work when the speed
     * panel is already showing.
     */
    private fun onSpeedTabClick(view: View?) {
        if (binding.layoutSpeed.speedNoticePanel.visibility == View.VISIBLE) {
            return
        }
        binding.layoutSpeed.speedNoticePanel.visibility = View.VISIBLE
        binding.layoutBuy.webContainer.visibility = View.GONE
        binding.layoutMy.myPanel.visibility = View.GONE
        selectTab(binding.tvSpeed)
    }

    private fun onPlanClick(view: View?) {
        showBuyTab("点击套餐")
    }

    private fun onShareClick(view: View?) {
        startActivity(Intent(this, ShareActivity::class.java))
    }

    private fun onServiceClick(view: View?) {
        AccountManager.openCustomerService(this)
    }

    private fun onQuestionClick(view: View?) {
        startActivity(Intent(this, QuestionActivity::class.java))
    }

    /**
     * Same switch as onSpeedTabClick, with the "my" panel made visible and the tvMy tab selected.
     */
    private fun onMyTabClick(view: View?) {
        if (binding.layoutMy.myPanel.visibility == View.VISIBLE) {
            return
        }
        binding.layoutSpeed.speedNoticePanel.visibility = View.GONE
        binding.layoutBuy.webContainer.visibility = View.GONE
        binding.layoutMy.myPanel.visibility = View.VISIBLE
        selectTab(binding.tvMy)
    }

    /**
     * When the app is not yet exempt, this opens the system request and changes no icon here;
     * onResume updates the icon after the user returns.
     */
    private fun onBackgroundRunClick(view: View?) {
        if (!AppUtils.isBatteryOptimizationIgnored(this)) {
            AppUtils.requestIgnoreBatteryOptimization(this)
        } else {
            binding.layoutMy.backgroundRunButton.setCompoundDrawables(
                null, null, backgroundAllowedIcon, null
            )
            Toast.makeText(applicationContext, "App已允许后台运行", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onModeClick(view: View?) {
        startActivity(Intent(this, ModeActivity::class.java))
    }

    /**
     * The manual flag is set before the request so the "user_info" branch of onSuccess or onError
     * shows a result dialog; that dialog's confirm clears the flag.
     */
    private fun onRefreshClick(view: View?) {
        loadingDialog?.setMessageText("正在刷新")
        loadingDialog?.show()
        AccountManager.setManualRefresh(true)
        requestUserInfo()
    }

    private fun onLineClick(view: View?) {
        startActivity(Intent(this, LineActivity::class.java))
    }

    private fun onBindClick(view: View?) {
        startActivity(Intent(this, BindActivity::class.java))
    }

    private fun onBuyListClick(view: View?) {
        startActivity(Intent(this, BuyListActivity::class.java))
    }

    private fun onModifyPasswordClick(view: View?) {
        startActivity(Intent(this, ModifyPasswordActivity::class.java))
    }

    /**
     * An empty URL from getNewerVersion for the installed versionCode means there is nothing to
     * offer; otherwise the URL goes to the upgrade dialog.
     */
    private fun onCheckUpdateClick(view: View?) {
        val packageInfo = AppUtils.getPackageInfo(this)
        val updateUrl = AppUtils.getNewerVersion(this, packageInfo.versionCode)
        if (TextUtils.isEmpty(updateUrl)) {
            Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show()
        } else {
            showUpgradeDialog(updateUrl, "发现新版本了，是否升级", 0, "")
        }
    }

    /**
     * The builder result is cast to a nullable type, so dialog is a nullable var that the two
     * lambdas capture and read when clicked.
     */
    private fun onSwitchAccountClick(view: View?) {
        var dialog: SystemDialog? = null
        dialog = SystemDialog.Builder(this)
            .setConfirmButton(View.OnClickListener { v -> onSwitchAccountConfirm(dialog, v) }, "切换账号")
            .setCancelButton(View.OnClickListener { v -> onNotSwitchDialogDismiss(dialog, v) }, "暂不切换")
            .setMessage("此操作将会清除您本地的登录信息，是否切换账号？")
            .build() as SystemDialog?
        dialog?.show()
    }

    /**
     * finish() runs after LoginActivity is started, so Back from the login screen cannot return to
     * a home screen whose stored preferences were just reset.
     */
    private fun onSwitchAccountConfirm(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
        AppUtils.resetPreferences(this)
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun onNotSwitchDialogDismiss(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
    }

    /**
     * The "today_retime" result triggers requestUserInfo on both success and error; the refreshed
     * user info then updates the claim button through refreshUserInfo.
     */
    private fun onClaimFreeTimeClick(view: View?) {
        loadingDialog?.setMessageText("领取时长")
        loadingDialog?.show()
        requestTodayRetime()
    }

    /**
     * An account with invitedBy == 1 only gets an informational dialog and never reaches
     * InputFriendCodeActivity.
     */
    private fun onFriendCodeClick(view: View?) {
        if (user.invitedBy == 1) {
            lateinit var dialog: SystemDialog
            dialog = SystemDialog.Builder(this)
                .setConfirmButton(View.OnClickListener { v -> onKnowDialogDismiss(dialog, v) }, "我知道了")
                .setHideCancel(true)
                .setMessage("您的账号已添加过好友邀请码了")
                .build() as SystemDialog
            dialog.show()
            return
        }
        // An empty password marks a temporary user, as in refreshUserInfo; such a user is offered
        // login instead of the code screen.
        val password = user.password
        if (password.length > 0) {
            startActivity(Intent(this, InputFriendCodeActivity::class.java))
        } else {
            lateinit var dialog: SystemDialog
            dialog = SystemDialog.Builder(this)
                .setConfirmButton(View.OnClickListener { v -> onLoginDialogConfirm(dialog, v) }, "去登录")
                .setCancelButton(View.OnClickListener { v -> onLaterDialogDismiss(dialog, v) }, "稍后再说")
                .setMessage("请登录账号后再填入好友邀请码")
                .build() as SystemDialog
            dialog.show()
        }
    }

    /**
     * The mode values "1", "2" and "3" come from syncVpnModeFromSettings; any other value leaves
     * the mode text and icon as they were.
     */
    private fun observeVpnState() {
        mainViewModel.vpnMode.observe(this) { mode ->
            when (mode) {
                "1" -> {
                    binding.layoutSpeed.modeText.setCompoundDrawables(globalModeIcon, null, null, null)
                    binding.layoutSpeed.modeText.text = "全局模式"
                }
                "2" -> {
                    binding.layoutSpeed.modeText.setCompoundDrawables(smartModeIcon, null, null, null)
                    binding.layoutSpeed.modeText.text = "智能模式"
                }
                "3" -> {
                    binding.layoutSpeed.modeText.setCompoundDrawables(appModeIcon, null, null, null)
                    binding.layoutSpeed.modeText.text = "应用模式"
                }
            }
        }
        // The connected visuals are applied 1000 ms after isRunning turns true, unless the state
        // changes first. TimerTask runs on a timer thread, so the view changes are posted back
        // with runOnUiThread.
        mainViewModel.isRunning.observe(this) { isRunning ->
            connectedTimer?.cancel()
            if (isRunning) {
                // Switch to the connected state after a short delay
                connectedTimer = Timer()
                connectedTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            binding.layoutSpeed.connectButtonBg.setBackgroundResource(R.mipmap.ico_lianjiebg3)
                            binding.layoutSpeed.connectedIcon.setBackgroundResource(R.mipmap.ic_conn_state2)
                            binding.layoutSpeed.connectStatusText.text = "已连接"
                            binding.layoutSpeed.connectStatusText.setTextColor(
                                ContextCompat.getColor(applicationContext, R.color.white)
                            )
                            binding.layoutSpeed.connectedIcon.visibility = View.VISIBLE
                            binding.layoutSpeed.connectingIcon.visibility = View.GONE
                        }
                    }
                }, 1000L)
            } else {
                // Idle visuals are applied at once on the main thread, since LiveData observers
                // run there.
                binding.layoutSpeed.connectButtonBg.setBackgroundResource(R.mipmap.ico_lianjiebg1)
                binding.layoutSpeed.connectedIcon.setBackgroundResource(R.mipmap.ic_conn_state1)
                binding.layoutSpeed.connectStatusText.text = "点击连接"
                binding.layoutSpeed.connectStatusText.setTextColor(
                    ContextCompat.getColor(applicationContext, R.color.txt_orange)
                )
            }
        }
        // Called after both observers are attached, so states delivered once listening starts
        // reach the UI handlers above.
        mainViewModel.startListenBroadcast()
    }

    /**
     * Confirm leads to the buy tab through onBuyVipDialogConfirm; cancel only closes the dialog.
     */
    private fun showMembershipExpiredDialog() {
        lateinit var dialog: SystemDialog
        dialog = SystemDialog.Builder(this)
            .setConfirmButton(View.OnClickListener { v -> onBuyVipDialogConfirm(dialog, v) }, "购买会员")
            .setCancelButton(View.OnClickListener { v -> onNotBuyDialogDismiss(dialog, v) }, "暂不购买")
            .setMessage("非常抱歉，您的会员时间已到期，为了不影响您的正常使用，您可以选择相应套餐进行购买续费。")
            .build() as SystemDialog
        dialog.show()
    }

    private fun onNotBuyDialogDismiss(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
    }

    /**
     * Per-app proxy takes precedence over the routing mode, and a missing routing mode counts as
     * global. For example, per-app off with a stored value other than GLOBAL_PROXY.value gives
     * "2", which the vpnMode observer renders as smart mode.
     */
    private fun syncVpnModeFromSettings() {
        if (settingsStorage.decodeBool("pref_per_app_proxy")) {
            mainViewModel.vpnMode.value = "3"
        } else {
            val routingMode = settingsStorage.decodeString("pref_routing_mode")
                ?: RouteMode.GLOBAL_PROXY.value
            if (routingMode == RouteMode.GLOBAL_PROXY.value) {
                mainViewModel.vpnMode.value = "1"
            } else {
                mainViewModel.vpnMode.value = "2"
            }
        }
    }

    private fun onUserInfoRefreshedConfirm(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
        AccountManager.setManualRefresh(false)
    }

    /**
     * Delegates the whole decision to AccountPermissionChecker for this activity.
     */
    override fun isSubscriptionValid(): Boolean {
        return AccountPermissionChecker(this).hasPermission()
    }

    /**
     * An expired membership (leftTime 0) stops the service and shows the renewal dialog. The expiry event is reported
     * only if the VPN was actually running. Code 21002 shows the exit dialog instead. Any other
     * failure calls startVpnConnection again.
     */
    override fun onConnectFailed(rid: String, error: String, code: Int) {
        if (user.leftTime == 0) {
            if (mainViewModel.isRunning.value == true) {
                AppUtils.reportEvent(this, "到期断开", rid, getAppId(), getChannel())
            }
            AppUtils.sendServiceBroadcast(this)
            showMembershipExpiredDialog()
            return
        }
        // Checked only after the expiry branch, so an expired account gets the renewal dialog even
        // when the code is 21002.
        if (code == 21002) {
            showExitDialog(error)
            return
        }
        startVpnConnection()
    }

    /**
     * refreshUserInfo runs first so the "my" panel shows the current account before the expiry
     * check decides whether to connect.
     */
    override fun onConnectStart(rid: String) {
        refreshUserInfo()
        // Expired membership can't connect
        if (user.leftTime == 0) {
            if (mainViewModel.isRunning.value == true) {
                AppUtils.reportEvent(this, "到期断开", rid, getAppId(), getChannel())
            }
            AppUtils.sendServiceBroadcast(this)
            showMembershipExpiredDialog()
            return
        }
        startVpnConnection()
    }

    /**
     * Connecting needs a selected line with a non-empty lineIp; without one the user is sent to
     * LineActivity to pick a line. An expired membership (leftTime 0) is checked again here
     * because the method is public and can be reached without going through onConnectStart.
     */
    fun startVpnConnection() {
        if (user.leftTime == 0) {
            showMembershipExpiredDialog()
            return
        }
        // isEmpty on the safe call also covers a null lineIp, so only a selected line with an
        // address starts connecting.
        if (selectedLine != null && !TextUtils.isEmpty(selectedLine?.lineIp)) {
            // Show connecting state
            binding.layoutSpeed.connectButtonBg.setBackgroundResource(R.mipmap.diamond_ring_connecting)
            binding.layoutSpeed.connectedIcon.visibility = View.GONE
            binding.layoutSpeed.connectingIcon.visibility = View.VISIBLE
            binding.layoutSpeed.connectStatusText.text = "连接中"
            // prepare returns null when this app already holds VPN consent; otherwise it returns
            // the system consent intent, whose result arrives in onVpnPermissionResult.
            val intent = VpnService.prepare(this)
            if (intent == null) {
                VpnManager.startVpn(this)
            } else {
                vpnPermissionLauncher.launch(intent)
            }
        } else {
            startActivity(Intent(this, LineActivity::class.java))
        }
    }

    /**
     * The banner keeps the design aspect ratio at full screen width. For example, a 1080 px screen
     * with a 750×300 design gives 1080*300/750 = 432 px; a designWidth of 0 throws
     * ArithmeticException. rollingInterval is multiplied by 1000 for setLoopTime.
     */
    override fun showBanner(
        list: List<ActBean>,
        rollingInterval: Long,
        designWidth: Int,
        designHeight: Int
    ) {
        val layoutParams = binding.layoutSpeed.banner.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        val screenWidth = AppUtils.getScreenWidth(this)
        layoutParams.height = screenWidth * designHeight / designWidth
        binding.layoutSpeed.banner.layoutParams = layoutParams
        binding.layoutSpeed.banner.addBannerLifecycleObserver(this)
            .setLoopTime(rollingInterval * 1000).setDatas(list)
    }

    /**
     * Gives the base class the notice view inside the speed panel.
     */
    override val noticeView: NoticeView
        get() = binding.layoutSpeed.noticeView

    /**
     * A null line sets null text, which the TextView shows as empty.
     */
    override fun onLineSelected(line: Line?) {
        binding.layoutSpeed.lineNameText.text = line?.lineName
    }

    /**
     * The early return when the buy panel is already visible keeps handleWebAction from running
     * again for the same tab.
     */
    private fun showBuyTab(actionStr: String) {
        val requestId = UUID.randomUUID().toString()

        if (binding.layoutBuy.webContainer.visibility == View.VISIBLE) {
            return
        }

        binding.layoutSpeed.speedNoticePanel.visibility = View.GONE
        binding.layoutBuy.webContainer.visibility = View.VISIBLE
        binding.layoutMy.myPanel.visibility = View.GONE
        selectTab(binding.tvBuy)
        handleWebAction(binding.layoutBuy.webView, actionStr, requestId)
    }

    override fun onContactServiceClick() {
        AccountManager.openCustomerService(this)
    }

    /**
     * The adapter starts with an empty list, and showBanner supplies the data later. On a click,
     * eventType 1 opens targetUrl, 2 opens the buy tab with the adId in the label, 3 opens
     * customer service, and other values or a null item do nothing.
     */
    private fun initBanner() {
        binding.layoutSpeed.banner.addBannerLifecycleObserver(this).isAutoLoop(true)
            .setPageTransformer(AlphaPageTransformer()).setIndicator(CircleIndicator(this))
            .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            .setAdapter(BannerAdapter(ArrayList())).setOnBannerListener(object : OnBannerListener<ActBean> {
                override fun OnBannerClick(data: ActBean?, position: Int) {
                    if (data != null && data.eventType == 1) {
                        val intent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(data.targetUrl)
                        )

                        // A null resolveActivity means no installed app handles the view intent;
                        // checking first avoids ActivityNotFoundException and shows a toast
                        // instead.
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        } else {
                            Toast.makeText(
                                this@HomeActivity, "您的设置不支持浏览器访问", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (data != null && data.eventType == 2) {
                        showBuyTab("点击套餐(底部广告" + data.adId + ")")
                    } else if (data != null && data.eventType == 3) {
                        AccountManager.openCustomerService(this@HomeActivity)
                    }
                }
            })
    }

    /**
     * showPay 1 shows the invite areas and the banner; any other value hides them. invitedBy 0
     * adds no suffix to the account. An empty password marks a temporary user, who gets the bind
     * button instead of password change.
     */
    private fun refreshUserInfo() {
        binding.layoutMy.inviteCodeText.text = "我的邀请码: " + user.id
        if (user.showPay == 1) {
            binding.inviteArea.visibility = View.VISIBLE
            binding.layoutMy.inviteSection.visibility = View.VISIBLE
            binding.layoutMy.inviteHint.visibility = View.VISIBLE
            binding.layoutSpeed.banner.visibility = View.VISIBLE
        } else {
            binding.inviteArea.visibility = View.GONE
            binding.layoutMy.inviteSection.visibility = View.GONE
            binding.layoutMy.inviteHint.visibility = View.GONE
            binding.layoutSpeed.banner.visibility = View.GONE
        }
        // For example, invitedBy 0 adds nothing after the username, while any other value appends
        // the bound-code suffix; the suffix is shown only for accounts with a password.
        val bindFlag = if (user.invitedBy == 0) "" else "（已绑定邀请码）"
        binding.layoutMy.expireText.text = "到期时间: " + user.vipTime
        val password = user.password
        if (password.length > 0) {
            binding.layoutMy.accountText.text = "账号: " + user.username + bindFlag
            binding.layoutMy.bindButton.visibility = View.GONE
            binding.layoutMy.modifyPasswordButton.visibility = View.VISIBLE
        } else {
            binding.layoutMy.accountText.text = "临时用户"
            binding.layoutMy.bindButton.visibility = View.VISIBLE
            binding.layoutMy.modifyPasswordButton.visibility = View.GONE
        }
        // canClaimToday enables the claim button; otherwise the button is disabled and shows that
        // today's time was already claimed.
        if (user.canClaimToday) {
            binding.layoutMy.claimButton.isEnabled = true
            binding.layoutMy.claimText.text = "领取免费时长"
        } else {
            binding.layoutMy.claimButton.isEnabled = false
            binding.layoutMy.claimText.text = "今日已领取"
        }
        // Re-applies the selected line's name so the speed panel matches the current selection
        // after each refresh.
        onLineSelected(selectedLine)
    }

    /**
     * All three tabs are cleared before one is set, so exactly one tab stays selected.
     */
    private fun selectTab(tabView: TextView) {
        binding.tvMy.isSelected = false
        binding.tvSpeed.isSelected = false
        binding.tvBuy.isSelected = false
        tabView.isSelected = true
    }

    /**
     * Called once from onCreate after the binding exists; each view routes its clicks to one
     * private handler above.
     */
    private fun bindClickListeners() {
        binding.layoutMy.refreshButton.setOnClickListener { view -> onRefreshClick(view) }
        binding.layoutMy.friendCodeButton.setOnClickListener { view -> onFriendCodeClick(view) }
        binding.layoutMy.redeemButton.setOnClickListener { view -> onRedeemClick(view) }
        binding.layoutMy.startTestButton.setOnClickListener { view -> onStartTestClick(view) }
        binding.layoutMy.inviteCodeText.setOnClickListener { v -> onCopyInviteCode(v) }

        binding.layoutSpeed.connectButtonBg.setOnClickListener { view -> onConnectClick(view) }
        binding.tvSpeed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSpeedTabClick(v)
            }
        })
        binding.tvBuy.setOnClickListener { view -> onPlanClick(view) }
        binding.layoutMy.shareButton.setOnClickListener { view -> onShareClick(view) }
        binding.layoutSpeed.serviceButton.setOnClickListener { view -> onServiceClick(view) }
        binding.layoutMy.questionButton.setOnClickListener { view -> onQuestionClick(view) }
        binding.tvMy.setOnClickListener { view -> onMyTabClick(view) }
        binding.layoutMy.backgroundRunButton.setOnClickListener { view -> onBackgroundRunClick(view) }
        binding.layoutSpeed.modeText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onModeClick(v)
            }
        })
        binding.layoutSpeed.lineNameText.setOnClickListener { view -> onLineClick(view) }
        binding.layoutMy.bindButton.setOnClickListener { view -> onBindClick(view) }
        binding.layoutMy.inviteSection.setOnClickListener { view -> onBuyListClick(view) }
        binding.layoutMy.modifyPasswordButton.setOnClickListener { view -> onModifyPasswordClick(view) }
        binding.layoutMy.checkUpdateButton.setOnClickListener { view -> onCheckUpdateClick(view) }
        binding.layoutMy.switchAccountButton.setOnClickListener { view -> onSwitchAccountClick(view) }
        binding.layoutMy.claimButton.setOnClickListener { view -> onClaimFreeTimeClick(view) }
    }

    /**
     * Order matters here. The binding is inflated and set before any view access, the icons get
     * bounds before observeVpnState can render them, and syncVpnModeFromSettings runs after the
     * observers so the mode it sets is drawn by the vpnMode observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Load mode icons from resources
        globalModeIcon = ContextCompat.getDrawable(this@HomeActivity, R.mipmap.route_global)
        smartModeIcon = ContextCompat.getDrawable(this@HomeActivity, R.mipmap.route_smart)
        appModeIcon = ContextCompat.getDrawable(this@HomeActivity, R.mipmap.mode_app)
        // The !! throws if a drawable resource cannot be loaded; setBounds uses each drawable's
        // minimum size so setCompoundDrawables can draw it.
        globalModeIcon!!.setBounds(
            0, 0, globalModeIcon!!.minimumWidth, globalModeIcon!!.minimumHeight
        )
        smartModeIcon!!.setBounds(
            0, 0, smartModeIcon!!.minimumWidth, smartModeIcon!!.minimumHeight
        )
        appModeIcon!!.setBounds(
            0, 0, appModeIcon!!.minimumWidth, appModeIcon!!.minimumHeight
        )

        backgroundDeniedIcon =
            ContextCompat.getDrawable(this@HomeActivity, R.mipmap.icon_refuse_network)
        backgroundAllowedIcon =
            ContextCompat.getDrawable(this@HomeActivity, R.mipmap.icon_allow_network)
        backgroundDeniedIcon!!.setBounds(
            0,
            0,
            backgroundDeniedIcon!!.minimumWidth,
            backgroundDeniedIcon!!.minimumHeight
        )
        backgroundAllowedIcon!!.setBounds(
            0,
            0,
            backgroundAllowedIcon!!.minimumWidth,
            backgroundAllowedIcon!!.minimumHeight
        )

        // Marks the speed tab to match the speed panel, which is the one the layout shows first.
        binding.tvSpeed.isSelected = true

        val packageInfo = AppUtils.getPackageInfo(this)
        binding.layoutMy.versionText.text = packageInfo.versionName

        settingViewModel.startListenPreferenceChange()

        homeUiHelper = PayWebController(this, binding)
        homeUiHelper!!.setupWebView()

        // A missing key reads as 0, so the guide appears until onGuideConfirm stores 1.
        if (defaultSharedPreferences.getInt("key.is_show_user_guide", 0) == 0) {
            lateinit var dialog: GuideDialog
            dialog = GuideDialog.Builder(this).setActionListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onGuideConfirm(dialog, view)
                }
            }).create() as GuideDialog
            dialog.show()
        }

        bindClickListeners()
        observeVpnState()
        syncVpnModeFromSettings()
        initBanner()

        checkAppIntegrity()

        // Register MeiQia broadcast receiver
        val filter = IntentFilter("new_msg_received_action")
        LocalBroadcastManager.getInstance(this).registerReceiver(meiQiaReceiver, filter)
    }

    /**
     * Releases what onCreate and the observers set up: the banner, any pending connected-state
     * timer, and the receiver registered with LocalBroadcastManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.layoutSpeed.banner.destroy()
        connectedTimer?.cancel()

        // Unregister MeiQia broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(meiQiaReceiver)
    }

    /**
     * Back moves the whole task to the background instead of finishing this activity; returning
     * true consumes the key, and other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(false)
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * The battery-optimization state is read again on every resume, which picks up a change made
     * in the system screen opened by onBackgroundRunClick.
     */
    override fun onResume() {
        super.onResume()

        if (AppUtils.isBatteryOptimizationIgnored(this)) {
            binding.layoutMy.backgroundRunButton.setCompoundDrawables(
                null, null, backgroundAllowedIcon, null
            )
        } else {
            binding.layoutMy.backgroundRunButton.setCompoundDrawables(
                null, null, backgroundDeniedIcon, null
            )
        }
    }

    /**
     * Account views are refreshed and the banner starts each time the screen becomes visible;
     * onStop stops the banner again.
     */
    override fun onStart() {
        super.onStart()
        refreshUserInfo()
        binding.layoutSpeed.banner.start()
        fetchAppConfigIfStale()
    }

    override fun onStop() {
        super.onStop()
        binding.layoutSpeed.banner.stop()
    }

    /**
     * super runs first so the base class handles the response before the follow-ups here. A
     * successful claim or redeem re-fetches user info, and "user_info" clears the loading flag and
     * shows a dialog only for a manual refresh.
     */
    override fun onSuccess(requestKey: String, responseBody: String) {
        super.onSuccess(requestKey, responseBody)
        if ("today_retime" == requestKey || "redeem" == requestKey) {
            requestUserInfo()
        }
        if ("user_info" == requestKey) {
            AccountManager.setUserInfoLoading(false)
            if (AccountManager.isManualRefresh()) {
                lateinit var dialog: SystemDialog
                dialog = SystemDialog.Builder(this)
                    .setMessage("用户信息已刷新 如遇到支付后时间还未更新请稍等几分钟后再刷新，还未到账的请在工作时间联系客服。")
                    .setHideCancel(true)
                    .setConfirmButton(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                onUserInfoRefreshedConfirm(dialog, v)
                            }
                        },
                        "我知道了"
                    )
                    .build() as SystemDialog
                dialog.show()
            }
        }
    }

    /**
     * A failed claim still re-fetches user info so the claim button reflects the server state,
     * while a failed redeem shows the server's message; a failed "user_info" shows the re-login
     * dialog only for a manual refresh.
     */
    override fun onError(requestKey: String, errorMessage: String, statusCode: Int) {
        super.onError(requestKey, errorMessage, statusCode)
        if ("today_retime" == requestKey) {
            requestUserInfo()
        }
        if ("redeem" == requestKey) {
            loadingDialog?.dismiss()
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
        }
        if ("user_info" == requestKey) {
            AccountManager.setUserInfoLoading(false)
            if (AccountManager.isManualRefresh()) {
                lateinit var dialog: SystemDialog
                dialog = SystemDialog.Builder(this)
                    .setMessage("用户信息获取失败，请关闭软件重新登录")
                    .setHideCancel(true)
                    .setConfirmButton(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                onUserInfoErrorConfirm(dialog, v)
                            }
                        },
                        "我知道了"
                    )
                    .build() as SystemDialog
                dialog.show()
            }
        }
    }

    /**
     * Called when the account data changes; the views are redrawn from the current cachedAccount
     * through the user getter.
     */
    override fun onUserInfoUpdated() {
        refreshUserInfo()
    }

    /**
     * Binds each banner item by loading its imageUrl with Glide into the holder's image view,
     * showing banner_default while the image loads.
     */
    class BannerAdapter(list: ArrayList<ActBean>) :
        BannerImageAdapter<ActBean>(list) {
        override fun onBindView(
            holder: BannerImageHolder,
            model: ActBean?,
            position: Int,
            size: Int
        ) {
            Glide.with(holder.itemView).load(model?.imageUrl).placeholder(
                R.mipmap.banner_default
            ).into(holder.imageView)
        }
    }
}
