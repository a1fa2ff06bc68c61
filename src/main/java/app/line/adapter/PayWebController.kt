/*
 * Sets up the payment WebView and exposes a JavaScript object named webPay, so page scripts can
 * report payment results to HomeActivity. Which bridge is attached depends on the API level. On
 * success both bridges show the loading dialog and ask the activity to refresh user info. The
 * older-API bridge also offers payNext, which opens a URL through an outside VIEW intent.
 */
package app.line.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.Toast
import app.databinding.ActivityPayBinding
import com.nn.accelerator.leishen.ui.HomeActivity

class PayWebController(private val activity: HomeActivity, private val binding: ActivityPayBinding) {

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        // Caching is turned off so each load is fetched again. JavaScript is enabled, which the
        // bridge needs in order to be called, and wide pages are fitted to the screen.
        binding.layoutBuy.webView.settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        binding.layoutBuy.webView.setOnLongClickListener { true }
        // Only API levels above P get WebPayJsBridge. Both bridges register under the same name,
        // so page scripts call webPay the same way on either.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            binding.layoutBuy.webView.addJavascriptInterface(
                WebPayJsBridge(activity),
                "webPay"
            )
        } else {
            binding.layoutBuy.webView.addJavascriptInterface(
                LegacyPayJsBridge(activity),
                "webPay"
            )
        }
    }

    /**
     * Only reapplies the settings and registers the bridge again; it does not load or refresh any
     * page.
     */
    fun reload() {
        setupWebView()
    }

    /**
     * Android 9 以上
     */
    class WebPayJsBridge(private val activity: HomeActivity) {

        @JavascriptInterface
        fun paySuccess() {
            // JavaScript interface calls arrive off the main thread, so dialog work is posted with
            // runOnUiThread. requestUserInfo is called directly on the calling thread.
            activity.runOnUiThread {
                activity.loadingDialog?.setMessageText("更新用户信息")
                activity.loadingDialog?.show()
            }
            activity.requestUserInfo()
        }

        @JavascriptInterface
        fun payFailed(error: String) {
            activity.runOnUiThread {
                // Shows the error text from the page unchanged.
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            }
        }

    }


    /**
     * Android 9 及以下
     */
    class LegacyPayJsBridge(private val activity: HomeActivity) {

        @JavascriptInterface
        fun payNext(nextUrl: String) {
            // Hands the URL to whichever app handles VIEW for it, outside this WebView.
            activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(nextUrl)))
        }

        @JavascriptInterface
        fun paySuccess() {
            activity.runOnUiThread {
                activity.loadingDialog?.setMessageText("更新用户信息")
                activity.loadingDialog?.show()
            }
            activity.requestUserInfo()
        }

        @JavascriptInterface
        fun payFailed(error: String) {
            activity.runOnUiThread {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            }
        }

    }
}
