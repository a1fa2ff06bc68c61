package com.nn.accelerator.leishen.ui

import android.os.Bundle
import com.zx.accel.sg2.ui.AbsShareActivity
import com.zx.accel.sg2.ui.views.ProgressWebView
import app.databinding.WebContainerBinding

class ShareDetailActivity : AbsShareActivity() {

    private lateinit var binding: WebContainerBinding

    override fun getAppId(): String {
        return "32"
    }

    override fun getChannel(): String {
        return "258"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupWebView and loadShareUrl run, because getWebView
        // reads binding.webView and an unset lateinit would throw.
        binding = WebContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.flvSideslip.setOnClickListener { finish() }

        setupWebView()
        loadShareUrl()
    }

    override fun getWebView(): ProgressWebView {
        return binding.webView
    }
}
