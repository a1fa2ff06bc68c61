/*
 * Wraps the Meiqia SDK chat screen with slide transitions on open and close, a transparent status
 * bar with dark icons and a black navigation bar. It also keeps AccountManager's
 * conversation-active flag true only while the screen is resumed, clearing it again on pause and
 * on destroy.
 */
package com.nn.accelerator.leishen.ui

import account.AccountManager
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import com.meiqia.meiqiasdk.activity.MQConversationActivity
import com.nn.accelerator.leishen.R

class CustomizedMQConversationActivity : MQConversationActivity() {
    /**
     * overridePendingTransition runs after super.finish, so this screen slides out to the right
     * while the previous one slides in from the left.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)


        val insetsController = WindowCompat.getInsetsController(
            this.getWindow(),
            this.getWindow().getDecorView()
        )
        insetsController.isAppearanceLightStatusBars = true

        // This flag lets the window paint its own bar backgrounds, which the status and navigation
        // bar colours set below depend on.
        this.getWindow()
            .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.getWindow().setStatusBarColor(Color.TRANSPARENT)
        this.getWindow().setNavigationBarColor(Color.BLACK)
    }

    public override fun onDestroy() {
        super.onDestroy()
        AccountManager.setConversationActive(false)
    }

    public override fun onPause() {
        super.onPause()
        // The flag is set back to true in onResume().
        AccountManager.setConversationActive(false)
    }

    public override fun onResume() {
        super.onResume()
        AccountManager.setConversationActive(true)
    }
}
