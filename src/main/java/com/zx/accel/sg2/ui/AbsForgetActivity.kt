/*
 * Hosts the password-reset web page in a subclass's ProgressWebView. setupWebView enables
 * JavaScript and DOM storage, exposes PasswordJsBridge as "passwordImpl", and installs a client
 * that keeps only links on the "forget" link's host inside the WebView; loadForgetPage builds the
 * page URL from that link, the session token, app id, channel and device id. The page reports back
 * through the bridge.
 */
package com.zx.accel.sg2.ui

import app.core.DeviceIdUtil
import app.core.UserSession
import app.dialog.SystemDialog
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.zx.accel.sg2.ui.views.ProgressWebView
import java.util.UUID

abstract class AbsForgetActivity : SuperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    abstract fun getWebView(): ProgressWebView

    fun loadForgetPage() {
        val baseUrl: String = UserSession.getLinkUrl(this, "forget")
        val sessionInfo = UserSession.loadUserInfo(this)
        val deviceId = DeviceIdUtil.getDeviceId(this)
        
        // 替换令牌中的 '='、'+'、'/' 字符
        val tokenSource = sessionInfo?.token
        // Example: a token "ab+c/d=" becomes "ab-c_d@". A null session leaves finalToken null,
        // which the string concatenation below writes as the text null.
        val tokenTransformed = tokenSource?.replace("=", "@", false)
        val tokenTransformed2 = tokenTransformed?.replace("+", "-", false)
        val finalToken = tokenTransformed2?.replace("/", "_", false)
        
        if (TextUtils.isEmpty(baseUrl)) {
            return
        }
        
        val separator = if (baseUrl.contains("?", false)) "&" else "?"
        val fullUrl = baseUrl + separator
        
        getWebView().loadUrl(fullUrl + "t=" + finalToken + "&b=" + getAppId() + "&type=2&channel=" + getChannel() + "&macid=" + deviceId + "&rid=" + UUID.randomUUID())
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        val settings: WebSettings = getWebView().getSettings()
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        
        // Consumes every long press so the WebView's own long-press handling never runs.
        getWebView().setOnLongClickListener { true }
        getWebView().addJavascriptInterface(PasswordJsBridge(this), "passwordImpl")
        val forgetUrl: String = UserSession.getLinkUrl(this, "forget")
        // An empty link gives a null host, and then no URL is kept inside the WebView.
        val forgetHost: String? = if (TextUtils.isEmpty(forgetUrl)) null else Uri.parse(forgetUrl).host
        getWebView().setWebViewClient(PasswordWebViewClient(forgetHost))
    }

    class PasswordJsBridge(private val activity: AbsForgetActivity) {
        /**
         * JavaScript interface calls arrive off the UI thread, so both methods post their work
         * with runOnUiThread.
         */
        @JavascriptInterface
        fun doneError(error: String) {
            activity.runOnUiThread {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            }
        }

        @JavascriptInterface
        fun doneSuccess(p: String) {
            activity.runOnUiThread {
                SystemDialog.Builder(activity)
                    .setMessage("恭喜您，您的密码已修改成功。请妥善保管您的密码 " + p)
                    .setConfirmButton({ activity.finish() }, "确定").setHideCancel(true)
                    .build()
                    .show()
            }
        }
    }

    private class PasswordWebViewClient(private val allowedHost: String?) : WebViewClient() {
        /**
         * A null URL returns false so the WebView handles it; http or https links whose host
         * matches allowedHost ignoring case load in place; everything else goes to an ACTION_VIEW
         * intent, and a missing handler is only logged.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == null) {
                return false
            }
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            val isWebScheme = scheme.equals("http", true) || scheme.equals("https", true)
            if (isWebScheme && allowedHost != null && allowedHost.equals(uri.host, true)) {
                view?.loadUrl(url)
                return true
            }
            try {
                view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            return true
        }
    }
}
