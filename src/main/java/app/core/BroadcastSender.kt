/*
 * Wraps Context.sendBroadcast so that callers pass only an integer key and a Serializable payload.
 * The two convenience methods fix the action to either the service channel or the activity
 * channel.
 */
package app.core

import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * 广播发送工具类
 * 封装常用的广播发送操作
 */
object BroadcastSender {
    
    /**
     * 发送广播
     * @param ctx 上下文
     * @param action 广播动作
     * @param key 广播键
     * @param value 广播值
     */
    fun sendBroadcast(
        ctx: Context,
        action: String,
        key: Int,
        value: Serializable
    ) {
        try {
            val intent = Intent()
            intent.action = action
            // Restricting to this package keeps the broadcast inside the app.
            intent.setPackage(ctx.packageName)
            // Receivers read the extras "key" and "content".
            intent.putExtra("key", key)
            intent.putExtra("content", value)
            ctx.sendBroadcast(intent)
        } catch (e: Exception) {
            // Failures are only printed; the sender is not told.
            e.printStackTrace()
        }
    }
    
    /**
     * 发送Service广播
     */
    fun sendServiceBroadcast(
        ctx: Context,
        key: Int,
        value: Serializable
    ) {
        sendBroadcast(ctx, "com.zx.accel.fra.action.service", key, value)
    }
    
    /**
     * 发送Activity广播
     */
    fun sendActivityBroadcast(
        ctx: Context,
        key: Int,
        value: Serializable
    ) {
        sendBroadcast(ctx, "com.zx.accel.fra.action.activity", key, value)
    }
}
