/*
 * Lets the user pick one of three routing modes (global, rule or per-app) and keeps the choice in
 * the multi-process "SETTING" MMKV store. onCreate reads the stored keys to highlight the current
 * mode. Each mode handler first checks AppUtils.isRunning(). While a connection is running, the
 * handler only offers a disconnect dialog. Otherwise it writes pref_routing_mode and
 * pref_per_app_proxy, sends broadcast code 6 with the mode number, and moves the highlight.
 * Confirming the dialog dismisses it, sends the service broadcast and reports a "点击断开" event
 * tagged with a connection id.
 */
package com.nn.accelerator.leishen.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.nn.accelerator.leishen.R
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.RouteMode
import com.zx.accel.sg2.ui.SuperActivity
import app.core.AppUtils
import app.core.BroadcastSender
import app.databinding.NavigationBarBinding
import app.dialog.SystemDialog
import java.util.UUID

class ModeActivity : SuperActivity() {

    /**
     * Opened lazily on first use in MULTI_PROCESS_MODE, so values written here can also be read
     * from other processes of the app.
     */
    private val settingsStorage by lazy {
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
    }
    override fun getAppId(): String = "32"
    override fun getChannel(): String = "258"
    private lateinit var binding : NavigationBarBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NavigationBarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The per-app flag is checked first, so when it is true the third icon is highlighted
        // whatever pref_routing_mode holds. Otherwise a missing mode counts as GLOBAL_PROXY, and
        // any other stored value highlights the second icon.
        if (settingsStorage?.decodeBool("pref_per_app_proxy") == true) {
            highlightSelected(binding.ivThird)
        } else {
            val mode = settingsStorage?.decodeString("pref_routing_mode")
                ?: RouteMode.GLOBAL_PROXY.value

            if (mode == RouteMode.GLOBAL_PROXY.value) {
                highlightSelected(binding.ivFirast)
            } else {
                highlightSelected(binding.ivSecond)
            }
        }
        // Panels map to handlers as follows: thirdPanel selects global, fourthPanel selects rule
        // and firstPanel selects per-app. titleText opens the app list and secondPanel closes the
        // screen.
        binding.thirdPanel.setOnClickListener { onGlobalModeClick(it) }
        binding.fourthPanel.setOnClickListener { onRuleModeClick(it) }
        binding.firstPanel.setOnClickListener { onPerAppModeClick(it) }
        binding.titleText.setOnClickListener { onAppListClick(it) }
        binding.secondPanel.setOnClickListener { onBackClick(it) }
    }

    /**
     * Clears all three icon backgrounds before setting the chosen one, so only one icon shows the
     * white rounded background at a time.
     */
    private fun highlightSelected(selected: ImageView) {
        binding.ivFirast.background = null
        binding.ivSecond.background = null
        binding.ivThird.background = null
        selected.setBackgroundResource(R.drawable.bg_white_round)
    }

    /**
     * While a connection is running, nothing is saved or broadcast; the user is only offered to
     * disconnect.
     */
    private fun onGlobalModeClick(view: View) {
        if (AppUtils.isRunning()) {
            showDisconnectDialog()
            return
        }
        // Global and per-app both store routing mode "0", so only pref_per_app_proxy tells them
        // apart.
        settingsStorage.encode("pref_routing_mode", "0")
        settingsStorage.encode("pref_per_app_proxy", false)
        // The broadcast value is "1", "2" or "3" for global, rule and per-app respectively.
        BroadcastSender.sendActivityBroadcast(this, 6, "1")
        highlightSelected(binding.ivFirast)
    }

    private fun onRuleModeClick(view: View) {
        if (AppUtils.isRunning()) {
            showDisconnectDialog()
            return
        }
        settingsStorage.encode("pref_routing_mode", "1")
        settingsStorage.encode("pref_per_app_proxy", false)
        BroadcastSender.sendActivityBroadcast(this, 6, "2")
        highlightSelected(binding.ivSecond)
    }

    private fun onPerAppModeClick(view: View) {
        if (AppUtils.isRunning()) {
            showDisconnectDialog()
            return
        }
        settingsStorage.encode("pref_routing_mode", "0")
        settingsStorage.encode("pref_per_app_proxy", true)
        BroadcastSender.sendActivityBroadcast(this, 6, "3")
        highlightSelected(binding.ivThird)
    }

    private fun onAppListClick(view: View) {
        startActivity(Intent(this, AppActivity::class.java))
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun showDisconnectDialog() {
        // The buttons read the dialog after it has been built, so they can dismiss it
        var dialog: SystemDialog? = null
        dialog = SystemDialog.Builder(this)
            .setMessage("请断开当前连接后再选择加速模式")
            .setConfirmButton({ v: View? ->
                onDisconnectConfirm(dialog, v)
            }, "断开连接")
            .setCancelButton({ v: View? ->
                onDisconnectCancel(dialog, v)
            }, "暂不切换")
            .build()

        dialog!!.show()
    }

    /**
     * Dismisses the dialog first, then sends the service broadcast, then reports the event.
     */
    private fun onDisconnectConfirm(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
        AppUtils.sendServiceBroadcast(this)
        val savedRid = settingsStorage.decodeString("pref_conn_rid")
        // TextUtils.isEmpty is true for null too, so a missing or empty pref_conn_rid becomes a
        // fresh random UUID, which is not saved back. This is also why rid!! below cannot fail.
        val rid = if (TextUtils.isEmpty(savedRid)) {
            UUID.randomUUID().toString()
        } else {
            savedRid
        }
        AppUtils.reportEvent(
            this@ModeActivity,
            "点击断开",
            rid!!, getAppId(), getChannel()
        )
    }

    private fun onDisconnectCancel(dialog: SystemDialog?, view: View?) {
        dialog?.dismiss()
    }
}
