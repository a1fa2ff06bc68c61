/*
 * Tests the secondary screens. The share screen must show the user's id in red, and the
 * share-detail and question pages must load URLs carrying the user's token and ids. The line-test
 * links and the purchase list of paid orders are tested as well. Three small subclasses fill in
 * the app id and channel of the abstract base screens. This lets the tests cover the base screens'
 * request dispatch, stale-token handling and install-permission result on their own.
 */
package com.nn.accelerator.leishen.ui

import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.UserRepository
import app.core.UserSession
import com.nn.accelerator.leishen.R
import com.zx.accel.sg2.ui.AbsBuyActivity
import com.zx.accel.sg2.ui.AbsMoreActivity
import com.zx.accel.sg2.ui.AbsSDKPayActivity
import com.zx.accel.sg2.ui.views.ProgressWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.tap
import testing.idleUntil

class OtherScreensTest : AppTest() {
    /**
     * Query ids that every page URL must include. The subclasses' getAppId and getChannel below
     * return the same 32 and 258.
     */
    private val ids = "b=32&type=2&channel=258"

    /**
     * Builds the expected t parameter with the same character swaps the pages apply to the token.
     */
    private fun tokenParam(token: String) = "t=" + token.replace("=", "@").replace("+", "-").replace("/", "_")

    @Test
    fun shareShowsTheIdInRedAndSharesTheText() {
        val id = register("13800000060").getInt("id")
        val share = start(ShareActivity::class.java)
        val text = share.view<TextView>(R.id.tv_des1).text as Spanned
        assertEquals("好友成功安装后，填写您的ID（$id）即算推荐成功", text.toString())
        // single() requires exactly one colored span, and its range must cover only the id.
        val red = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(Color.RED, red.foregroundColor)
        assertEquals("$id", text.substring(text.getSpanStart(red), text.getSpanEnd(red)))
        assertEquals(UserSession.getLinkUrl(app, "share"), share.view<TextView>(R.id.tv_share_content).text.toString())
        tap(share.view(R.id.tv_share))
        val chooser = shadowOf(share).nextStartedActivity
        // The share intent is wrapped in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("一起来加速吧"))
        tap(share.view(R.id.tv_rules))
        assertEquals(ShareDetailActivity::class.java.name, shadowOf(share).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareDetailsAndQuestionsPagesCarryTheIds() {
        val token = register("13800000061").getString("token")
        val details = start(ShareDetailActivity::class.java)
        val page = details.view<ProgressWebView>(R.id.webView)
        // \Q...\E matches the token and ids literally, so regex characters in them cannot break
        // the match. The rid must be 36 characters of hex digits and dashes.
        assertTrue(Regex(".*/page/order\\?\\Q${tokenParam(token)}&$ids\\E&rid=[-0-9a-f]{36}").matches(shadowOf(page).lastLoadedUrl))
        assertTrue(page.settings.javaScriptEnabled)
        val questions = start(QuestionActivity::class.java)
        val url = shadowOf(questions.view<ProgressWebView>(R.id.webView)).lastLoadedUrl
        // The question page adds a macid before rid. The URL is passed as the assertion message so
        // that a failure prints it.
        assertTrue(url, Regex(".*/page/question\\?\\Q${tokenParam(token)}&$ids\\E&macid=[^&]+&rid=[-0-9a-f]{36}").matches(url))
        tap(questions.view(R.id.tv_kf))
        assertTrue(questions.isFinishing)
        UserSession.clearUserInfo()
        assertEquals("", UserRepository.getUser(app).username)
    }

    @Test
    fun lineTestOpensItsPages() {
        val screen = start(CheckLineActivity::class.java)
        tap(screen.view(R.id.tv_ip))
        assertEquals("http://ip111.cn", shadowOf(screen).nextStartedActivity.dataString)
        tap(screen.view(R.id.tv_youtube))
        assertEquals("https://m.youtube.com", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun purchaseRecordsShowPaidOrdersOnly() {
        register("13800000062")
        val empty = start(BuyListActivity::class.java)
        idleUntil { empty.view<View>(R.id.iv_empty).visibility == View.VISIBLE }
        server.addPaidOrder(UserRepository.getUser(app).id, "月卡", "30", 86400)
        val list = start(BuyListActivity::class.java).view<RecyclerView>(R.id.listView)
        idleUntil { list.adapter?.itemCount == 1 }
        // Measuring and laying out the list makes it bind its first row. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("月卡（￥30）", row.findViewById<TextView>(R.id.tv1).text)
        // A row joins the plan name and price, so 月卡 and 30 give 月卡（￥30）, and its order number
        // starts with NO.
        assertTrue(row.findViewById<TextView>(R.id.tv2).text.startsWith("单号:NO"))
    }

    /**
     * Records each callback of the base pay screen, so the test can wait until all three answers
     * have arrived.
     */
    class PayScreen : AbsSDKPayActivity() {
        val results = mutableListOf<String>()
        override fun getAppId() = "32"
        override fun getChannel() = "258"
        override fun onPackageResult(code: Int, message: String) { results.add("package $code") }
        override fun onCreateOrderResult(code: Int, message: String) { results.add("create_order $code $message") }
        override fun onCheckOrderResult(code: Int, message: String) { results.add("check_order $code") }
    }

    class BuyScreen : AbsBuyActivity() {
        override fun getAppId() = "32"
        override fun getChannel() = "258"
    }

    class MoreScreen : AbsMoreActivity() {
        override fun getAppId() = "32"
        override fun getChannel() = "258"
    }

    @Test
    fun baseScreensDispatchTheirAnswers() {
        register("13800000063")
        val pay = start(PayScreen::class.java)
        for (key in listOf("package", "create_order", "check_order")) pay.request(key)
        idleUntil { pay.results.size == 3 }
        // The results are compared as a set, so arrival order does not matter. package and
        // check_order answer 0, while create_order answers 1 with the online-payment-unsupported
        // message.
        assertEquals(setOf("package 0", "create_order 1 暂不支持在线支付", "check_order 0"), pay.results.toSet())
        UserSession.clearUserInfo()
        assertEquals("13800000063", UserRepository.getUser(app).username)
        val buy = start(BuyScreen::class.java)
        // With a stale token the next user_info request is refused, and the base buy screen
        // reports this with a toast.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_per_user_token", "stale").apply()
        buy.request("user_info")
        idleUntil { toast() == "您的账号已在其他设备登录,请重新登录" }
        val more = start(MoreScreen::class.java)
        // A cancelled install-permission result makes the base more screen show the
        // unknown-sources dialog.
        more.onInstallResult(androidx.activity.result.ActivityResult(android.app.Activity.RESULT_CANCELED, null))
        assertEquals("请允许安装未知来源后再进行软件更新", dialogText()[0])
    }
}
