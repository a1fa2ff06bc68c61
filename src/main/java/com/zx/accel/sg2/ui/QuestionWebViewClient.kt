/*
 * Handles link navigation in the question page by loading the new URL in the same WebView and
 * returning false. A null view is ignored.
 */
package com.zx.accel.sg2.ui

import android.webkit.WebView
import android.webkit.WebViewClient

// WebViewClient 简单代理
class QuestionWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (view != null) {
            view.loadUrl(url!!)
        }
        return false
    }
}
