// Stand-in for the MeiQia customer-service SDK (not served): init and the configuration the app sets.
package com.meiqia.meiqiasdk.util

import android.content.Context
import com.meiqia.core.callback.OnInitCallback

class MQConfig {
    class ui {
        enum class MQTitleGravity { LEFT, CENTER }

        companion object {
            var titleGravity = MQTitleGravity.CENTER
            var backArrowIconResId = 0
        }
    }

    companion object {
        @JvmField
        var isEvaluateSwitchOpen = true

        @JvmField
        var isVoiceSwitchOpen = true

        @JvmField
        var isSoundSwitchOpen = true

        var appKey: String? = null
            private set

        /** Keeps the app key; an empty one is refused. */
        @JvmStatic
        fun init(context: Context, appKey: String, callback: OnInitCallback) {
            if (appKey.isEmpty()) {
                callback.onFailure(1, "appKey is empty")
            } else {
                this.appKey = appKey
                callback.onSuccess(context.packageName)
            }
        }
    }
}
