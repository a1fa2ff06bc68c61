// Stand-in for the MeiQia customer-service SDK (not served): the intent that opens a conversation.
package com.meiqia.meiqiasdk.util

import android.content.Context
import android.content.Intent

class MQIntentBuilder(private val context: Context?, private val activityClass: Class<*>) {
    private var customizedId: String? = null
    private var clientInfo: HashMap<String, String>? = null

    fun setCustomizedId(customizedId: String?): MQIntentBuilder {
        this.customizedId = customizedId
        return this
    }

    fun updateClientInfo(clientInfo: HashMap<String, String>): MQIntentBuilder {
        this.clientInfo = clientInfo
        return this
    }

    fun build(): Intent = Intent(context, activityClass)
        .putExtra(CUSTOMIZED_ID, customizedId)
        .putExtra(CLIENT_INFO, clientInfo)

    companion object {
        const val CUSTOMIZED_ID = "customizedId"
        const val CLIENT_INFO = "clientInfo"
    }
}
