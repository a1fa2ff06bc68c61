/*
 * Every customer-service entry point here ends in chatIntent, which reads the stored user id and
 * the device-derived UUID and builds a conversation intent that carries them as client info. The
 * flags live in the companion object, so they are process-wide, shared by all callers and reset
 * only when the process restarts. Instance.isConversationActive reads the same field that
 * setConversationActive writes. logout leaves the flags alone and only resets preferences through
 * AppUtils.
 */
package account

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import app.core.AppUtils
import app.core.DeviceIdUtil
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.nn.accelerator.leishen.ui.CustomizedMQConversationActivity

/**
 * The user's account on this device and its customer-service conversation.
 */
class AccountManager private constructor() {

    /** Opens customer service; the install check's "联系客服" comes here. */
    fun initialize(context: Context) {
        context.startActivity(chatIntent(context))
    }

    /** Whether the customer-service conversation is on screen (no new-message notification then). */
    fun isConversationActive(): Boolean = conversationActive

    /** Logs the user out: the local login is cleared. */
    fun logout(activity: Activity) {
        AppUtils.resetPreferences(activity)
    }

    companion object {
        @JvmField
        val Instance = AccountManager()

        private var manualRefresh = false
        private var userInfoLoading = false
        private var conversationActive = false

        fun setManualRefresh(manual: Boolean) {
            manualRefresh = manual
        }

        fun isManualRefresh(): Boolean = manualRefresh

        fun setUserInfoLoading(loading: Boolean) {
            userInfoLoading = loading
        }

        fun setConversationActive(active: Boolean) {
            conversationActive = active
        }

        fun openCustomerService(activity: Activity) {
            activity.startActivity(chatIntent(activity))
        }

        /** The login screen's customer-service button. */
        fun startThirdPartyLogin(activity: Activity) {
            openCustomerService(activity)
        }

        /** The chat, with the user's ID as the customer-service client id (the device's guest id when not logged in). */
        fun chatIntent(context: Context): Intent {
            // A missing preference reads as 0, and 0 is what the code below treats as not logged
            // in.
            val userId = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_per_user_id", 0)
            val uuid = DeviceIdUtil.getUuid(context)
            val clientInfo: HashMap<String, String> = HashMap()
            // With no stored id and uuid u, name is "未登录" followed by u; with id 1234 it is
            // "1234". The name is also passed as the customized id below, so each logged-out
            // device keeps a distinct identity.
            clientInfo["name"] = if (userId == 0) "未登录" + uuid else "" + userId
            clientInfo["UUID"] = uuid
            clientInfo["用户ID"] = if (userId == 0) "未登录" else "" + userId
            clientInfo["品牌"] = "32"
            clientInfo["渠道"] = "258"
            return MQIntentBuilder(context, CustomizedMQConversationActivity::class.java)
                .setCustomizedId(clientInfo["name"])
                .updateClientInfo(clientInfo)
                .build()
        }
    }
}
