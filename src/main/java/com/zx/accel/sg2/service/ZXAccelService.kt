/*
 * Subclasses supply appId, channel and onProxyEvent. The stop receiver is registered in onCreate
 * and removed in onDestroy. startAccel reads the chosen line and the per-app settings from the
 * multi-process SETTING store and reloads the template into RuntimeState. It then builds the
 * configuration, establishes the VPN interface, and passes both to the shared ProxyManager.
 * stopAccel stops the core and closes the interface.
 */
package com.zx.accel.sg2.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.ParcelFileDescriptor
import androidx.core.content.ContextCompat
import app.core.UserSession
import app.core.V2rayConfigBuilder
import app.v2ray.RuntimeState
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.Line
import com.zx.accel.sg2.bean.ServerConfig
import proxy.ProxyManager
import java.net.InetAddress

/**
 * The VPN service: builds the V2Ray configuration from the chosen line, the user's id and the
 * routing mode, opens the VPN interface and hands both to the proxy core. The service broadcast
 * with key 4 stops it.
 */
abstract class ZXAccelService : VpnService() {
    private var vpnInterface: ParcelFileDescriptor? = null

    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getIntExtra("key", 0) == KEY_STOP) {
                stopAccel()
                stopSelf()
            }
        }
    }

    /** The proxy core's state changed. */
    abstract fun onProxyEvent()

    abstract fun appId(): String

    abstract fun channel(): String

    override fun onCreate() {
        super.onCreate()
        ContextCompat.registerReceiver(this, stopReceiver,
            IntentFilter("com.zx.accel.fra.action.service"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. Nothing starts
     * here, so acceleration only begins through startAccel.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        unregisterReceiver(stopReceiver)
        super.onDestroy()
    }

    fun startAccel() {
        // isActive is set from the core's reports, so calling this again while the core runs does
        // nothing.
        if (RuntimeState.isActive) return
        val settings = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
        // When no line is saved, decoding falls back to a new Line().
        val line = settings.decodeParcelable("pref_per_line", Line::class.java, Line())!!
        val user = UserSession.loadUserInfo(this)!!
        // The template is reloaded on every start, before the configuration is built.
        RuntimeState.loadTemplate(this)
        val config = V2rayConfigBuilder.buildFromServer(this, ServerConfig(line.lineIp, line.linePort, user.uuid))
        // A failed build stops the service before any interface is opened.
        if (!config.status) {
            stopSelf()
            return
        }
        val builder = Builder()
            .setSession(line.lineName)
            .setMtu(1500)
            .addAddress(InetAddress.getByName("10.8.0.2"), 32)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
        // Per-app mode routes only the saved packages. Otherwise every app except this one is
        // routed, which keeps the core's own traffic out of the tunnel. An absent or empty set
        // adds no allowed apps, and that leaves every app, this one included, routed. The allowed
        // and disallowed Builder calls cannot be mixed, which is why only one branch runs.
        if (settings.decodeBool("pref_per_app_proxy")) {
            settings.decodeStringSet("pref_per_app_proxy_set", null)?.forEach { builder.addAllowedApplication(it) }
        } else {
            builder.addDisallowedApplication(packageName)
        }
        // establish returns null when the app is not prepared for VPN use, and the service then
        // stops itself.
        val tun = builder.establish()
        if (tun == null) {
            stopSelf()
            return
        }
        // Kept so that stopAccel can close it later.
        vpnInterface = tun
        ProxyManager.Instance.runCore(config.content, tun)
    }

    fun stopAccel() {
        // The core is stopped before its interface is closed. The field is then cleared, so a
        // second call has nothing to close.
        ProxyManager.Instance.stopCore()
        vpnInterface?.close()
        vpnInterface = null
    }

    companion object {
        const val KEY_STOP = 4
    }
}
