/*
 * Sets up process-wide services when the application starts. MMKV storage is initialized first,
 * then the chat SDK. The SDK's title layout, back icon and evaluation, voice and sound switches
 * are set straight after its init call.
 */
package com.nn.accelerator.leishen

import com.meiqia.core.MQManager
import com.meiqia.core.callback.OnInitCallback
import com.meiqia.meiqiasdk.util.MQConfig
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.SuperApplication

class AppLoader : SuperApplication() {
    override fun onCreate() {
        super.onCreate()
        // MMKV has to be initialized before any MMKV instance is opened, so it runs right after
        // the superclass setup.
        MMKV.initialize(this)
        initChatSdk()
    }

    private fun initChatSdk() {
        MQManager.setDebugMode(false)
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", object : OnInitCallback {
            override fun onSuccess(msg: String) {}

            override fun onFailure(code: Int, msg: String?) {}
        })

        // The config is applied as soon as init has been requested, without waiting for either
        // callback.
        applyChatConfig()
    }

    private fun applyChatConfig() {
        MQConfig.ui.titleGravity = MQConfig.ui.MQTitleGravity.LEFT
        MQConfig.ui.backArrowIconResId = R.drawable.mq_ic_white_back
        MQConfig.isEvaluateSwitchOpen = false
        MQConfig.isVoiceSwitchOpen = false
        MQConfig.isSoundSwitchOpen = false
    }
}
