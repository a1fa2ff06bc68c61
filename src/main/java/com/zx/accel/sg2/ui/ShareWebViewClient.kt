/*
 * Handles links in the share page the same way as the question page: the URL is loaded in the
 * calling WebView, false is returned, and a null view is ignored.
 */
package com.zx.accel.sg2.ui

import android.webkit.WebView
import android.webkit.WebViewClient

// 简单的 WebViewClient 代理
class ShareWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // 直接在当前 WebView 加载新 URL，并返回 false 交给系统继续处理
        if (view != null) {
            view.loadUrl(url!!)
        }
        return false
    }
}
