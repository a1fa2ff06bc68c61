/*
 * Base activity that shows the "question" link page in a ProgressWebView supplied by the subclass.
 * setupWebView configures the view and should run before loadQuestionUrl. loadQuestionUrl appends
 * the session token, app id, channel, device id and a random request id to the stored link.
 */
package com.zx.accel.sg2.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.zx.accel.sg2.ui.views.ProgressWebView
import app.core.DeviceIdUtil
import app.core.UserSession
import java.util.UUID

abstract class AbsQuestionActivity : SuperActivity() {
    
    abstract fun getWebView(): ProgressWebView

    
    fun loadQuestionUrl() {
        val preLinkUrl = UserSession.getLinkUrl(this, "question")
        val userInfo = UserSession.loadUserInfo(this)
        val macId = DeviceIdUtil.getDeviceId(this)
        // Maps "=", "+" and "/" to "@", "-" and "_", so "ab+/=" becomes "ab-_@". When there is no
        // stored user or token, the template below writes "t=null".
        var token: String? = userInfo?.token
            ?.replace("=", "@")
            ?.replace("+", "-")
            ?.replace("/", "_")

        
        if (!preLinkUrl.isNullOrEmpty()) {
            // Keeps an existing query intact: "h/q?x=1" gets "&t=..." appended, while "h/q" gets
            // "?t=...". An empty or missing link loads nothing.
            val separator = if (preLinkUrl.contains("?")) "&" else "?"
            getWebView().loadUrl(
                preLinkUrl + separator + "t=${token}&b=${getAppId()}&type=2" +
                        "&channel=${getChannel()}&macid=$macId&rid=${UUID.randomUUID()}"
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
        getWebView().getSettings().setJavaScriptEnabled(true)
        getWebView().getSettings().setDomStorageEnabled(true)
        getWebView().getSettings().setUseWideViewPort(true)
        getWebView().getSettings().setLoadWithOverviewMode(true)
        
        getWebView().setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // 返回 true 表示消费事件，不允许长按
                return true
            }
        })
        getWebView().setWebViewClient(QuestionWebViewClient())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
