/*
 * Screen with three buttons: one closes it, and the other two hand fixed web addresses to
 * whichever installed app handles viewing links. One address is an IP check page and the other a
 * mobile video site. onCreate inflates the view binding before wiring the listeners, because every
 * button is reached through binding.
 */
package com.nn.accelerator.leishen.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.zx.accel.sg2.ui.SuperActivity
import app.databinding.ActivityCheckLineBinding

class CheckLineActivity : SuperActivity() {

    /**
     * Fixed values handed back through the getAppId and getChannel overrides; the other screens
     * here return the same literals directly.
     */
    companion object {
        private const val APP_ID: String = "32"
        private const val CHANNEL: String = "258"
    }

    lateinit var binding: ActivityCheckLineBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCheckLineBinding.inflate(layoutInflater)
        val root: LinearLayout = binding.root
        setContentView(root)

        binding.btnBack.setOnClickListener(View.OnClickListener { view: View? ->
            this.onCloseClick(view)
        })
        binding.btnIpCheck.setOnClickListener(View.OnClickListener { view: View? ->
            this.onIpCheckClick(view)
        })
        binding.btnYoutube.setOnClickListener(View.OnClickListener { view: View? ->
            this.onYoutubeClick(view)
        })
    } //onCreate


    override fun getAppId(): String {
        return APP_ID
    }

    override fun getChannel(): String {
        return CHANNEL
    }

    private fun onCloseClick(view: View?) {
        finish()
    }

    private fun onIpCheckClick(view: View?) {
        openUrl("http://ip111.cn")
    }

    private fun onYoutubeClick(view: View?) {
        openUrl("https://m.youtube.com")
    }

    /**
     * Builds a VIEW intent from the parsed address and starts it; if no installed app can handle
     * the link, startActivity throws ActivityNotFoundException.
     */
    fun openUrl(url: String?) {
        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
        startActivity(intent)
    }
}
