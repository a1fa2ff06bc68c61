/*
 * Robolectric tests of the customer-service chat. Opening it through the account manager must
 * launch the customized conversation screen with the user's id and a client-info map. Incoming
 * chat messages must raise a notification only after that screen has stopped. Each test first
 * registers an account or builds the chat activity. It then drives the message manager and idles
 * the main looper so queued broadcasts are delivered before the assertions run.
 */
package com.nn.accelerator.leishen.ui

import account.AccountManager
import android.app.NotificationManager
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.meiqia.core.MQMessageManager
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.nn.accelerator.leishen.service.MeiQiaReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class CustomerServiceTest : AppTest() {
    /**
     * A getter, so every read takes a fresh snapshot of the posted notifications instead of
     * keeping the list from the first access.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun chatOpensWithTheUsersClientInfo() {
        val id = register("13800000012").getInt("id")
        val login = start(LoginActivity::class.java)
        AccountManager.openCustomerService(login)
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(CustomizedMQConversationActivity::class.java.name, intent.component!!.className)
        assertEquals(id.toString(), intent.getStringExtra(MQIntentBuilder.CUSTOMIZED_ID))
        @Suppress("UNCHECKED_CAST")
        val info = intent.getSerializableExtra(MQIntentBuilder.CLIENT_INFO) as HashMap<String, String>
        // The three client-info entries are user ID, brand and channel. Brand 32 and channel 258
        // are the same values the other screens put into their page URLs as b and channel.
        assertEquals(listOf(id.toString(), "32", "258"), listOf(info["用户ID"], info["品牌"], info["渠道"]))
    }

    @Test
    fun newMessagesNotifyOnlyWhileTheChatIsClosed() {
        // The receiver listens on the in-process local broadcast manager for the new-message
        // action. The notification assertions below depend on it being registered before the first
        // message is added.
        LocalBroadcastManager.getInstance(app).registerReceiver(MeiQiaReceiver(), IntentFilter("new_msg_received_action"))
        val chat = Robolectric.buildActivity(CustomizedMQConversationActivity::class.java,
            AccountManager.chatIntent(app)).setup()
        assertTrue(AccountManager.Instance.isConversationActive())
        MQMessageManager.getInstance(app).add("您好，请问有什么可以帮您", false)
        // Idling delivers the queued broadcast. While the chat is resumed, the receiver must post
        // nothing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications.isEmpty())
        chat.pause().stop()
        assertFalse(AccountManager.Instance.isConversationActive())
        MQMessageManager.getInstance(app).add("还在吗", false)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = notifications.single()
        // The notification's pending intent carries the same customized id as the chat, so tapping
        // it reopens that conversation.
        assertEquals(chat.intent.getStringExtra(MQIntentBuilder.CUSTOMIZED_ID),
            shadowOf(shown.contentIntent).savedIntent.getStringExtra(MQIntentBuilder.CUSTOMIZED_ID))
        assertEquals("还在吗", shown.extras.getString("android.text"))
        assertEquals("客服回复", shown.extras.getString("android.title"))
    }
}
