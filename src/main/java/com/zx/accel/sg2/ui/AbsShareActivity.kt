/*
 * Base activity that shows the "order" link page in a ProgressWebView supplied by the subclass.
 * The URL is built like the question page's but without the device id. setupWebView should run
 * before loadShareUrl. onCreate also builds loadingDialog2, a second loading dialog kept apart
 * from the inherited loadingDialog.
 */
package com.zx.accel.sg2.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.zx.accel.sg2.ui.views.ProgressWebView
import app.core.UserSession
import app.dialog.LoadingDialog
import java.util.UUID

abstract class AbsShareActivity : SuperActivity() {

    var loadingDialog2: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog2 = LoadingDialog.Builder(this).build()
    }
    
    // 在子类实现：要求 getWebView 的类型为 ProgressWebView

    fun loadShareUrl() {
        val shareLinkUrl = UserSession.getLinkUrl(this, "order")
        
        val userInfo = UserSession.loadUserInfo(this)
        // Uses the same character mapping as the question page, so "x/y=" becomes "x_y@". A
        // missing user gives "t=null".
        val token: String? = userInfo?.token
            ?.replace("=", "@")
            ?.replace("+", "-")
            ?.replace("/", "_")
        
        if (!shareLinkUrl.isNullOrEmpty()) {
            val separator = if (shareLinkUrl.contains("?")) "&" else "?"
            // A fresh UUID on each load makes every URL distinct, even when the session data has
            // not changed.
            val rid = UUID.randomUUID().toString()
            getWebView().loadUrl(
                shareLinkUrl + separator + "t=${token}&b=${getAppId()}&type=2" +
                        "&channel=${getChannel()}&rid=$rid"
            )
        }
    }
    
    abstract fun getWebView(): ProgressWebView
    
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        // 配置 WebView
        getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
        getWebView().getSettings().setJavaScriptEnabled(true)
        getWebView().getSettings().setDomStorageEnabled(true)
        getWebView().getSettings().setUseWideViewPort(true)
        getWebView().getSettings().setLoadWithOverviewMode(true)
        // Consuming every long press keeps the WebView's own long-press handling from running.
        getWebView().setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // 返回 true 表示消费事件，不允许长按
                return true
            }
        })
        getWebView().setWebViewClient(ShareWebViewClient())
    }
}
