/*
 * Tests the home screen's side panels. These cover the first-run guide and install-check dialog,
 * and the account panel with its id copy and daily free-time claim. They also cover the
 * friend-code, redeem and link rows, whose targets depend on whether a real account or a temporary
 * device user is signed in. The version, background-run and switch-account rows are tested, as are
 * the plan tab's web page with its JavaScript payment bridge and notices and ads both fresh and
 * replayed from cache. Each test signs in, starts HomeActivity, taps views by id and waits with
 * idleUntil before asserting on views, dialogs, toasts and the stored user.
 */
package com.nn.accelerator.leishen.ui

import android.content.ClipboardManager
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import app.core.UserRepository
import app.core.UserSession
import app.line.adapter.PayWebController
import app.v2ray.RuntimeState
import com.nn.accelerator.leishen.R
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.zx.accel.sg2.bean.ActBean
import com.zx.accel.sg2.ui.views.ProgressWebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import testing.AppTest
import testing.tap
import testing.callHidden
import testing.idleUntil

class HomePanelTest : AppTest() {
    /**
     * The default preferences hold the guide flag, the encrypted user URLs and the cached ad used
     * in these tests.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    private fun HomeActivity.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Pops the next started activity and returns its class name, or null when nothing was started,
     * so each call checks only the latest tap.
     */
    private fun started(home: HomeActivity) = shadowOf(home).nextStartedActivity?.component?.className

    @Test
    fun guideShowsOnceAndTheInstallCheckRefuses() {
        // Frames wait for the clock, so the hands' animation moves only while time passes.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        start(HomeActivity::class.java)
        // The guide is found by type because the install-check dialog is shown during the same
        // start.
        val guide = ShadowDialog.getShownDialogs().first { it is GuideDialog }
        assertEquals("检测到您的安装包异常,请联系客服获取正版安装包.", dialogText()[0])
        tap(guide.findViewById(R.id.next_button))
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.step2_layout).visibility)
        tap(guide.findViewById(R.id.skip_button))
        assertFalse(guide.isShowing)
        val hand = guide.findViewById<View>(R.id.hand_image_1)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // With frames paused, a running animation would change the scale as the clock advances.
        // Equal values show that the hand animation stopped with the dismissed guide.
        val scale = hand.scaleX
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertEquals(scale, hand.scaleX)
        // Skipping stores 1 under key.is_show_user_guide, the flag that keeps the guide from
        // showing again.
        assertEquals(1, prefs.getInt("key.is_show_user_guide", 0))
        val shown = ShadowDialog.getShownDialogs().size
        start(HomeActivity::class.java)
        // The second start adds exactly one dialog where the first added the guide as well, so the
        // flag suppresses the guide.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun accountPanelShowsTheUserAndClaimsFreeTimeOnce() {
        val id = register("13800000050").getInt("id")
        val home = start(HomeActivity::class.java)
        assertEquals("账号: 13800000050", home.text(R.id.tvUser))
        assertEquals("到期时间: 已到期", home.text(R.id.tvTime))
        // The bind row is hidden for an account registered with a phone number. For the temporary
        // device user below, the same row opens the bind screen.
        assertEquals(View.GONE, home.view<View>(R.id.fl_bind).visibility)
        tap(home.view(R.id.tv_my_code))
        assertEquals("$id", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("领取免费时长", home.text(R.id.tv_receive))
        tap(home.view(R.id.fl_receive))
        // After a claim the label changes and the row is disabled, so free time can be claimed
        // once a day.
        idleUntil { home.text(R.id.tv_receive) == "今日已领取" }
        assertFalse(home.view<View>(R.id.fl_receive).isEnabled)
        assertTrue(UserRepository.getUser(app).leftTime > 0)
        tap(home.view(R.id.tv_refresh))
        idleUntil { dialogText().firstOrNull()?.startsWith("用户信息已刷新") == true }
    }

    @Test
    fun friendCodeRedeemAndLinksDependOnTheAccount() {
        // Logging in without parameters gives a temporary device user, and such a user must sign
        // in to a real account before entering a friend code.
        UserSession.saveUserInfoFromResponse(app, call("login"))
        val device = start(HomeActivity::class.java)
        assertEquals("临时用户", device.text(R.id.tvUser))
        tap(device.view(R.id.fl_code))
        assertTrue("请登录账号后再填入好友邀请码" in dialogText())
        tapDialog("去登录")
        assertEquals(InviteLoginActivity::class.java.name, started(device))
        tap(device.view(R.id.fl_bind))
        assertEquals(BindActivity::class.java.name, started(device))
        val inviter = register("13800000051").getInt("id")
        register("13800000052")
        // The second registration becomes the signed-in account. The first only supplies an
        // inviter id.
        val home = start(HomeActivity::class.java)
        tap(home.view(R.id.fl_code))
        assertEquals(InputFriendCodeActivity::class.java.name, started(home))
        // Binding the invite code on the server and reloading user info makes the code row refuse
        // a second code.
        call("invite", param.RequestParam("invite_code", "$inviter"))
        UserSession.saveUserInfoFromResponse(app, call("user_info"))
        tap(home.view(R.id.fl_code))
        assertTrue("您的账号已添加过好友邀请码了" in dialogText())
        server.addRedeemCode("GIFT-1", 3600)
        for (code in listOf("WRONG", "GIFT-1")) {
            tap(home.view(R.id.tv_invite))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The redeem dialog must contain exactly one text field, otherwise single() fails the
            // test.
            dialog.window!!.decorView.edits().single().setText(code)
            tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
            // Only the wrong code produces a toast to wait for. The valid code is checked below
            // through the user's left time.
            if (code == "WRONG") idleUntil { toast() == "兑换码无效" }
        }
        // GIFT-1 was created with 3600, so a left time above 3000 shows the redemption was
        // applied.
        idleUntil { UserRepository.getUser(app).leftTime > 3000 }
        for ((id, screen) in listOf(R.id.fl_share to ShareActivity::class, R.id.fl_question to QuestionActivity::class,
                R.id.fl_pay_list to BuyListActivity::class, R.id.fl_change_password to ModifyPasswordActivity::class,
                R.id.tvMode to ModeActivity::class, R.id.tvLine to LineActivity::class, R.id.fl_kf to CustomizedMQConversationActivity::class)) {
            tap(home.view(id))
            assertEquals(screen.java.name, started(home))
        }
        tap(home.view(R.id.tv_check_line))
        assertEquals("请连接线路之后再开始测试", dialogText()[0])
        // The line test needs a running connection. The same tap shows a hint first, then opens
        // the test screen once the runtime is active.
        RuntimeState.isActive = true
        tap(home.view(R.id.tv_check_line))
        assertEquals(CheckLineActivity::class.java.name, started(home))
    }

    /**
     * Collects every EditText under a view, depth first. A view that is neither an EditText nor a
     * ViewGroup yields an empty list.
     */
    private fun View.edits(): List<EditText> = if (this is EditText) listOf(this)
        else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).edits() } } ?: emptyList()

    @Test
    fun updateBackgroundRunAndSwitchAccount() {
        register("13800000053")
        val home = start(HomeActivity::class.java)
        tap(home.view(R.id.fl_version))
        assertEquals("当前已是最新版本", toast())
        // The link URLs are stored encrypted. decodeData and encryptData round-trip them so that a
        // single field can be changed.
        val urls = JSONObject(UserSession.decodeData(prefs.getString("pref_per_user_urls", "")!!))
        // Appending |2 to the version URL makes the version row offer an upgrade on the next tap,
        // where it showed the up-to-date toast before.
        urls.getJSONObject("version").put("url", "http://x/app.apk|2")
        prefs.edit().putString("pref_per_user_urls", UserSession.encryptData(urls.toString())).apply()
        tap(home.view(R.id.fl_version))
        assertTrue("发现新版本了，是否升级" in dialogText())
        tap(home.view(R.id.tv_background))
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(home).nextStartedActivity.action)
        // Once the power manager reports the app as exempt, the row shows a toast instead of
        // asking again.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        tap(home.view(R.id.tv_background))
        assertEquals("App已允许后台运行", toast())
        tap(home.view(R.id.tvSwitch))
        tapDialog("切换账号")
        assertEquals(LoginActivity::class.java.name, started(home))
        assertTrue(home.isFinishing)
        // Switching account clears the stored user, starts the login screen and finishes home.
        assertEquals("", UserRepository.getUser(app).username)
    }

    @Test
    fun planTabPageAndItsBridge() {
        register("13800000054")
        val home = start(HomeActivity::class.java)
        tap(home.view(R.id.tvBuy))
        assertTrue(home.view<TextView>(R.id.tvBuy).isSelected)
        idleUntil { server.events.isNotEmpty() }
        assertEquals("点击套餐", server.events[0].getString("action"))
        // The page's payment bridge is registered on the web view as webPay. Calling it here acts
        // as the page's script would.
        val bridge = shadowOf(home.view<ProgressWebView>(R.id.webView)).getJavascriptInterface("webPay") as PayWebController.WebPayJsBridge
        bridge.payFailed("支付失败")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("支付失败", toast())
        server.addPaidOrder(UserRepository.getUser(app).id, "月卡", "30", 86400)
        bridge.paySuccess()
        // The paid order adds 86400, so a left time above 80000 shows that paySuccess refreshed
        // the user.
        idleUntil { UserRepository.getUser(app).leftTime > 80000 }
    }

    @Test
    fun noticesAndAdsAreShownCachedAndReplayed() {
        // Turning sys_ad on in the app config makes the home screen show the system-ad dialog that
        // is checked below.
        server.data.getJSONObject("app_config").getJSONObject("sys_ad").put("show", 1)
        val home = start(HomeActivity::class.java)
        idleUntil { home.text(R.id.noticeView) == "欢迎使用，每天可领取免费时长" }
        assertTrue(dialogText().containsAll(listOf("系统公告", "线路维护通知\n今晚升级")))
        val banner = home.view<Banner<ActBean, *>>(R.id.banner)
        // The looping banner adapter counts two extra positions, so a count of 4 means two ads.
        assertEquals(2, banner.adapter.itemCount - 2)
        // The banner height keeps a 300:750 ratio to the screen width. For example, a 1080-pixel
        // width gives 1080 * 300 / 750 = 432.
        assertEquals(home.resources.displayMetrics.widthPixels * 300 / 750, banner.layoutParams.height)
        @Suppress("UNCHECKED_CAST")
        val click = ReflectionHelpers.getField<OnBannerListener<ActBean>>(banner.adapter, "mOnBannerListener")
        // The three clicks cover three kinds of ad. A link with a URL ends in a toast when no
        // browser can open it, one opens the chat, and one opens the plans and reports a tagged
        // event.
        click.OnBannerClick(ActBean(2, 1, "", "http://x/about"), 1)
        assertEquals("您的设置不支持浏览器访问", toast())
        click.OnBannerClick(ActBean(3, 3), 2)
        assertEquals(CustomizedMQConversationActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        click.OnBannerClick(ActBean(1, 2), 0)
        idleUntil { server.events.isNotEmpty() }
        assertEquals("点击套餐(底部广告1)", server.events[0].getString("action"))
        // With the server stopped, everything the next home screen shows must come from the cache.
        server.stop()
        // Adding an image URL to the cached ad switches its dialog to the image layout and hides
        // the text layout.
        val cachedAd = JSONObject(prefs.getString("key.sysAd_str", "")!!).put("image_url", "http://x/ad.png")
        prefs.edit().putString("key.sysAd_str", cachedAd.toString()).apply()
        val again = start(HomeActivity::class.java)
        // loadCachedNotices is called directly to replay the cached notice and ad with no server
        // reply.
        again.callHidden("loadCachedNotices")
        assertEquals("欢迎使用，每天可领取免费时长", again.text(R.id.noticeView))
        val imageAd = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, imageAd.findViewById<View>(R.id.fl_image_content).visibility)
        assertEquals(View.GONE, imageAd.findViewById<View>(R.id.ll_content).visibility)
    }
}
