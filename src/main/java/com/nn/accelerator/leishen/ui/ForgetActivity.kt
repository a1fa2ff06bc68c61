/*
 * Shows a password-recovery page in a web view with a back button; the base class sets up and
 * loads the page, reaching the view through getWebView. The order in onCreate matters: status bar
 * icon style first, then inflating the binding, setting up the view, and finally loading the page.
 */
package com.nn.accelerator.leishen.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.zx.accel.sg2.ui.AbsForgetActivity
import com.zx.accel.sg2.ui.views.ProgressWebView
import app.databinding.ActivityForgetBinding

class ForgetActivity : AbsForgetActivity() {
    lateinit var binding: ActivityForgetBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val insetsController = this.insetsController
        insetsController?.isAppearanceLightStatusBars = true

        binding = ActivityForgetBinding.inflate(layoutInflater)
        val root: LinearLayout = binding.root
        setContentView(root)

        // Binding must be inflated before this point, because getWebView reads binding.webView. The
        // view is set up before the page is loaded.
        setupWebView()
        binding.btnBack.setOnClickListener(View.OnClickListener { view: View? ->
            this.onBackClick(
                view
            )
        })
        loadForgetPage()
    }


    override fun getAppId(): String {
        return "32"
    }

    override fun getChannel(): String {
        return "258"
    }

    /**
     * Valid only after onCreate has inflated binding; read any earlier, the lateinit property
     * throws.
     */
    override fun getWebView(): ProgressWebView {
        return binding.webView
    }

    private fun onBackClick(v: View?) {
        finish()
    }
}
