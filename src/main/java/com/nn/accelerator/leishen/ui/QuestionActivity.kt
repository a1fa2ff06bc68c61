package com.nn.accelerator.leishen.ui

import account.AccountManager
import android.os.Bundle
import android.view.View
import com.zx.accel.sg2.ui.AbsQuestionActivity
import com.zx.accel.sg2.ui.views.ProgressWebView
import app.databinding.WebPageBinding

class QuestionActivity : AbsQuestionActivity() {
    override val appId: String
        get() = "32"
    override val channel: String
        get() = "258"
    override val webView3: ProgressWebView
        get() = binding.webView
    private lateinit var binding: WebPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status-bar icons are requested before the layout is set.
        insetsController?.setLightStatusBars(true)
        binding = WebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.panel.setOnClickListener { onCloseClick(it) }
        binding.titleText.setOnClickListener { onExitClick(it) }
        // The WebView is configured before any URL is loaded into it.
        setupWebView()
        loadQuestionUrl()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * The title tap logs the account out before closing, unlike the panel tap.
     */
    private fun onExitClick(view: View) {
        AccountManager.Instance.logout(this)
        finish()
    }

}
