/*
 * Shows a web page in a ProgressWebView under a light status bar. The base class's setupWebView
 * and loadQuestionUrl configure and load it once the layout is set. pageFrame just closes the
 * screen, while pageTitleText logs the account out through AccountManager before closing.
 */
package com.nn.accelerator.leishen.ui

import account.AccountManager
import android.os.Bundle
import android.view.View
import com.zx.accel.sg2.ui.AbsQuestionActivity
import com.zx.accel.sg2.ui.views.ProgressWebView
import app.databinding.WebPageBinding

class QuestionActivity : AbsQuestionActivity() {
    override fun getAppId(): String = "32"
    override fun getChannel(): String = "258"
    override fun getWebView(): ProgressWebView = binding.webView
    private lateinit var binding: WebPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        insetsController?.isAppearanceLightStatusBars = true
        binding = WebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pageFrame.setOnClickListener { onCloseClick(it) }
        binding.pageTitleText.setOnClickListener { onExitClick(it) }
        // These run after setContentView because getWebView reads binding, which must be inflated
        // first.
        setupWebView()
        loadQuestionUrl()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onExitClick(view: View) {
        AccountManager.Instance.logout(this)
        finish()
    }

}
