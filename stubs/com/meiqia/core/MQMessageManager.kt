// Stand-in for the MeiQia customer-service SDK (not served): the message store. A message that
// arrives from the agent is kept and announced by the local broadcast "new_msg_received_action"
// with its "msgId", as the SDK does.
package com.meiqia.core

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.meiqia.core.bean.MQMessage

class MQMessageManager private constructor(private val context: Context) {
    val messages = mutableListOf<MQMessage>()

    fun getMQMessage(id: String?): MQMessage? = messages.firstOrNull { it.id == id }

    /** Keeps a message; an agent's reply is announced to the app. */
    fun add(content: String, fromClient: Boolean): MQMessage {
        val message = MQMessage((messages.size + 1).toString(), content, fromClient)
        messages.add(message)
        if (!fromClient) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("new_msg_received_action").putExtra("msgId", message.id))
        }
        return message
    }

    companion object {
        private var instance: MQMessageManager? = null

        @JvmStatic
        fun getInstance(context: Context?): MQMessageManager {
            return instance ?: MQMessageManager(context!!.applicationContext).also { instance = it }
        }
    }
}
