// Stand-in for the V2Ray proxy core, a native engine that cannot be had here. It takes the
// configuration and the VPN interface, checks the configuration as the core would need it (it
// parses; an inbound; the "proxy" outbound with the server's address, port and user id), reports
// started and stopped, and moves no traffic.
package proxycore

import android.os.ParcelFileDescriptor
import org.json.JSONObject

class ProxyCore(private val onStatus: () -> Unit) {
    /** What the core was started with. */
    var config: JSONObject? = null
        private set
    var tun: ParcelFileDescriptor? = null
        private set
    var isRunning = false
        private set

    fun run(configJson: String, tun: ParcelFileDescriptor) {
        val json = JSONObject(configJson)
        require(json.getJSONObject("inbound").getInt("port") > 0) { "no inbound" }
        val outbounds = json.getJSONArray("outbounds")
        val proxy = (0 until outbounds.length()).map { outbounds.getJSONObject(it) }.first { it.getString("tag") == "proxy" }
        val server = proxy.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
        require(server.getString("address").isNotEmpty() && server.getInt("port") in 1..65535) { "no server" }
        require(server.getJSONArray("users").getJSONObject(0).getString("id").isNotEmpty()) { "no user id" }
        config = json
        this.tun = tun
        isRunning = true
        onStatus()
    }

    fun stop() {
        if (!isRunning) return
        isRunning = false
        onStatus()
    }
}
