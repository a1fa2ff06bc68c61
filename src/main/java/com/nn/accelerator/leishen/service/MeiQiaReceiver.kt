/*
 * Turns new-message broadcasts from the chat SDK into a system notification that opens the chat
 * screen when tapped. It stays silent while a conversation is already active. onReceive stores the
 * context, looks up the message by its id and passes the text to showNotification.
 * showNotification registers the channel on Android 8.0 and later, builds the notification and
 * posts it. The notification manager is fetched lazily and cached in a field.
 */
package com.nn.accelerator.leishen.service

import account.AccountManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.meiqia.core.MQMessageManager
import com.nn.accelerator.leishen.R

class MeiQiaReceiver : BroadcastReceiver() {
    /**
     * Set on every onReceive call, and all other methods read it, so they only work after a
     * broadcast has arrived.
     */
    private var context: Context? = null
    private val channelId: String = "messageChannelId"

    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Because the ID is fixed, each new message replaces the previous notification instead of
     * stacking another one.
     */
    private val notificationId: Int = 20 // 通知的ID
    private val requestCode = 21

    private fun createNotificationChannel() {
        val channelName = "message Service"
        val channelImportance = NotificationManager.IMPORTANCE_DEFAULT

        // 创建NotificationChannel对象
        val notificationChannel =
            NotificationChannel(channelId, channelName, channelImportance)
        // 获取NotificationManager对象
        val notificationManager = getNotificationManager()
        // 注册通知渠道
        notificationManager?.createNotificationChannel(
            notificationChannel
        )
    }

    /**
     * Caches the manager after the first successful lookup; it stays null while context is null,
     * so a later call tries again.
     */
    private fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            notificationManager =
                context?.getSystemService(NotificationManager::class.java)
        }
        return notificationManager
    }

    private fun showNotification(content: String) {
        // 开启聊天界面（第三方用户系统界面）通过 CustomizedId 作为用户的标识
        val intent: Intent = AccountManager.chatIntent(context!!)
        // With the fixed requestCode, FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
        // its extras, and FLAG_ONE_SHOT lets it fire only once.
        val contentIntent =
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

        // 创建通知渠道（Android 8.0及更高版本）
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        // 构建通知内容
        notificationBuilder =
            NotificationCompat.Builder(context!!, channelId)
                .setSmallIcon(R.mipmap.ic_notify_icon) // 设置通知的小图标
                .setContentTitle("客服回复") // 设置通知的标题
                .setContentText(content) // 设置通知的文本内容
                .setPriority(NotificationCompat.PRIORITY_DEFAULT) // 可选：设置通知的优先级
                .setContentIntent(contentIntent)
                .setAutoCancel(true) //点击通知栏后移除通知


        // 显示通知
        getNotificationManager()?.notify(notificationId, notificationBuilder?.build())
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        this.context = context
        if (intent?.action == "new_msg_received_action") {
            // No notification while the user is already in a conversation.
            if (AccountManager.Instance.isConversationActive()) return
            val msgId = intent?.getStringExtra("msgId");
            val manager = MQMessageManager.getInstance(context)
            val msg = manager.getMQMessage(msgId)
            // Throws a NullPointerException when no message is found for msgId or the message has
            // no content.
            showNotification(msg?.content!!)
        }
    }


}
