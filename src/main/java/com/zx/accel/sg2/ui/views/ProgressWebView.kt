/*
 * Adds a horizontal ProgressBar as a child of the WebView and updates it from the chrome client's
 * progress reports, hiding the bar once progress reaches 100.
 */
package com.zx.accel.sg2.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * A WebView with a thin progress bar along its top edge while a page loads.
 */
class ProgressWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        // These are WebView's absolute-layout params: full width, 8 pixels high, placed at x 0 and
        // y 0.
        progressBar.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0)
        addView(progressBar)
        // The bar is driven only by this client, so a caller who sets another WebChromeClient
        // stops the bar from updating.
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }
        }
    }
}
