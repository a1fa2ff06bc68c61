/*
 * Turns a line's address, port and user id into the vmess outbound tagged "proxy". The user takes
 * alterId 0 and security "auto" from the UserBean defaults, and the outbound has no stream
 * settings. The getter builds a new bean on every access.
 */
package com.zx.accel.sg2.bean

/**
 * The server of the chosen line and the user id it knows the user by. A line with no address
 * gives no proxy outbound.
 */
class ServerConfig(val address: String, val port: Int, val userId: String) {
    val proxyOutbound: V2rayConfig.OutboundBean?
        get() = if (address.isEmpty()) null else V2rayConfig.OutboundBean(
            "proxy",
            "vmess",
            V2rayConfig.OutboundBean.OutSettingsBean(
                listOf(V2rayConfig.OutboundBean.VnextBean(address, port, listOf(V2rayConfig.OutboundBean.UserBean(userId))))
            ),
            null
        )
}
