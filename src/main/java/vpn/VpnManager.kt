/*
 * Starts ProxyService with an explicit intent. Nothing here checks or requests VPN consent.
 */
package vpn

import android.app.Activity
import android.content.Intent
import com.nn.accelerator.leishen.service.ProxyService

/**
 * Starts the VPN service once the user has given VPN consent.
 */
object VpnManager {
    fun startVpn(activity: Activity) {
        activity.startService(Intent(activity, ProxyService::class.java))
    }
}
