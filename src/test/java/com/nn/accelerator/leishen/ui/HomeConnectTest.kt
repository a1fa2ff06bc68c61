/*
 * Tests the home screen's connect button through its states. An expired account gets a renewal
 * dialog whose buy button opens the plan web page. A member is sent to pick a line, then through
 * VPN consent, and then the proxy service starts. A token the server refuses ends in the exit
 * dialog. Other tests check that the labels follow service broadcasts and saved settings, and that
 * upgrade and user-info checks run only after their intervals. Each test opens HomeActivity, taps,
 * then waits with idleUntil for the asynchronous replies, while server.events records the click
 * reports the screen sends.
 */
package com.nn.accelerator.leishen.ui

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.BroadcastSender
import app.core.UserSession
import app.v2ray.RuntimeState
import com.nn.accelerator.leishen.R
import com.nn.accelerator.leishen.service.ProxyService
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.Line
import com.zx.accel.sg2.ui.views.ProgressWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import testing.AppTest
import testing.tap
import testing.callHidden
import testing.idleUntil

class HomeConnectTest : AppTest() {
    /**
     * Read through a getter, so each access reopens the multi-process SETTING store and sees
     * values the app wrote since the last read.
     */
    private val settings get() = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
    private lateinit var home: HomeActivity

    private fun open(): HomeActivity = start(HomeActivity::class.java).also { home = it }

    private fun state() = home.view<TextView>(R.id.tvState).text.toString()

    /**
     * Action names of the click reports the server has received, in arrival order.
     */
    private fun events() = server.events.map { it.getString("action") }

    @Test
    fun expiredMembershipGetsTheRenewalDialogWhoseBuyOpensThePlanTab() {
        val token = register("13800000040").getString("token")
        open()
        tap(home.view(R.id.fl1))
        idleUntil { "购买会员" in dialogText() }
        // The last broadcast carries key 4 when the renewal dialog appears. The same key is
        // asserted again when a connected button is tapped.
        assertEquals(4, shadowOf(app).broadcastIntents.last().getIntExtra("key", 0))
        tapDialog("购买会员")
        assertEquals(View.VISIBLE, home.view<View>(R.id.layoutBuy).visibility)
        val url = shadowOf(home.view<ProgressWebView>(R.id.webView)).lastLoadedUrl
        // The token goes into the query with +, / and = replaced by -, _ and @. For example, a
        // token a+b/c= appears as t=a-b_c@.
        assertTrue(url.contains("/page/pay?t=" + token.replace("=", "@").replace("+", "-").replace("/", "_") + "&b=32&type=2&channel=258&rid="))
        idleUntil { events().size == 2 }
        assertEquals(listOf("点击连接", "点击套餐(到期提示框)"), events())
        // The connect report carries the rid the screen saved under pref_conn_rid, which ties the
        // report to this connection attempt.
        assertEquals(settings.decodeString("pref_conn_rid"), server.events[0].getString("rid"))
    }

    @Test
    fun aMemberNeedsALineThenConsentThenTheServiceStarts() {
        register("13800000041")
        call("today_retime")
        open()
        tap(home.view(R.id.fl1))
        // After today_retime the account is no longer expired. With no saved line, the tap
        // therefore opens the line list instead of the renewal dialog.
        idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LineActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        settings.encode("pref_per_line", Line("香港01", "127.0.1.1", 10086, "", 1))
        // A non-null prepare result means VPN consent is still needed. The tap therefore launches
        // the consent intent for a result instead of starting the service.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        tap(home.view(R.id.fl1))
        idleUntil { state() == "连接中" }
        val consent = shadowOf(home).nextStartedActivityForResult.intent
        // Refusing consent puts the label back to its idle text and starts no service.
        shadowOf(home).receiveResult(consent, Activity.RESULT_CANCELED, null)
        assertEquals("点击连接", state())
        tap(home.view(R.id.fl1))
        idleUntil { state() == "连接中" }
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(ProxyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun accountRefusedByTheServerGetsTheExitDialog() {
        register("13800000042")
        call("today_retime")
        UserSession.saveUserInfoFromResponse(app, call("user_info"))
        // Replacing the saved token with a value the server does not know makes the next
        // authenticated request fail with the logged-in-elsewhere message.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_per_user_token", "stale").apply()
        open()
        tap(home.view(R.id.fl1))
        idleUntil { "退出程序" in dialogText() }
        // Both lists are sorted because the order in which the dialog's texts are collected is not
        // part of what is tested.
        assertEquals(listOf("您的账号已在其他设备登录,请重新登录", "联系客服", "退出程序").sorted(), dialogText().sorted())
    }

    @Test
    fun theButtonFollowsTheServiceAndDisconnectsWhenRunning() {
        open()
        settings.encode("pref_conn_rid", "rid-9")
        // An active runtime plus broadcast 1 with true is how a running connection reaches the
        // screen.
        RuntimeState.isActive = true
        BroadcastSender.sendActivityBroadcast(app, 1, true)
        shadowOf(Looper.getMainLooper()).idle()
        // The 1.1 s sleep lets the screen's delayed update come due before idling for the
        // connected label.
        Thread.sleep(1100)
        idleUntil { state() == "已连接" }
        tap(home.view(R.id.fl1))
        assertEquals(4, shadowOf(app).broadcastIntents.last().getIntExtra("key", 0))
        idleUntil { events().isNotEmpty() }
        // Tapping while connected reports a disconnect event tagged with the rid saved for the
        // running connection.
        assertEquals("点击断开" to "rid-9", events()[0] to server.events[0].getString("rid"))
        BroadcastSender.sendActivityBroadcast(app, 1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("点击连接", state())
        BroadcastSender.sendActivityBroadcast(app, 1, true)
        shadowOf(Looper.getMainLooper()).idle()
        BroadcastSender.sendActivityBroadcast(app, 1, false)
        shadowOf(Looper.getMainLooper()).idle()
        // A true followed at once by a false must still end on the idle label once the delay has
        // passed. A pending connected update therefore cannot override the later disconnect.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("点击连接", state())
    }

    @Test
    fun modeLabelFollowsTheSavedModeAndTheModeScreen() {
        settings.encode("pref_per_app_proxy", true)
        open()
        assertEquals("应用模式", home.view<TextView>(R.id.tvMode).text)
        // Broadcast 6 with "2" switches the label from app mode to smart mode.
        BroadcastSender.sendActivityBroadcast(app, 6, "2")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("智能模式", home.view<TextView>(R.id.tvMode).text)
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key.sys_ad_time", 5).apply()
        // A write to the default shared preferences shows up in the SETTING store under the same
        // key, so this key is mirrored between the two.
        assertEquals(5, settings.decodeInt("key.sys_ad_time"))
    }

    @Test
    fun lineListPicksAHongKongLineWhenNoneIsSaved() {
        register("13800000043")
        // callHidden invokes the non-public loadLineList directly. With no saved line, its pick is
        // stored and shown.
        open().callHidden("loadLineList")
        idleUntil { settings.decodeParcelable("pref_per_line", Line::class.java, null) != null }
        val line = settings.decodeParcelable("pref_per_line", Line::class.java, null)!!
        // Either Hong Kong line is accepted, because the test does not fix which of the two is
        // chosen.
        assertTrue(line.lineName in listOf("香港01", "香港02"))
        assertEquals(line.lineName, home.view<TextView>(R.id.tvLine).text)
    }

    @Test
    fun upgradeAndUserInfoAreCheckedAfterTheirIntervals() {
        register("13800000044")
        server.data.getJSONObject("upgrade").put("version_code", 2)
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key.upgrade_time", 1).apply()
        // The upgrade interval is 1 and the user-info interval is 1000. After the 1.1 s sleep and
        // a restart, only the upgrade dialog is due.
        settings.encode("key.user_info_time", 1000)
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        Thread.sleep(1100)
        controller.stop().start()
        idleUntil { "开始升级" in dialogText() }
        tapDialog("暂不升级")
        // Dropping the user-info interval to 1 makes the next restart refresh user info too. For
        // this expired account that refresh sends the key-4 broadcast, and left_time 0 below
        // confirms the expiry.
        settings.encode("key.user_info_time", 1)
        Thread.sleep(1100)
        controller.stop().start()
        idleUntil { "开始升级" in dialogText() }
        idleUntil { shadowOf(app).broadcastIntents.any { it.getIntExtra("key", 0) == 4 } }
        assertTrue(call("user_info").contains("\"left_time\":0"))
        // Back on the home screen is consumed and moves the task to the back.
        assertTrue(controller.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(0, 4)))
        assertTrue(shadowOf(controller.get()).isTaskMovedToBack)
    }
}
