/*
 * The fields are var so the parsed template can be edited in place. toPrettyPrinting then writes
 * the whole tree back out as indented JSON. Null fields are left out of that output, because the
 * Gson it builds does not serialize nulls.
 */
package com.zx.accel.sg2.bean

import com.google.gson.GsonBuilder

/**
 * The V2Ray core configuration, read from the template with Gson: one inbound, the outbounds and
 * the routing rules.
 */
data class V2rayConfig(
    var inbound: InboundBean = InboundBean(),
    var outbounds: MutableList<OutboundBean> = mutableListOf(),
    var routing: RoutingBean = RoutingBean()
) {
    /**
     * The defaults describe a socks inbound; port 0 and the empty listen and protocol stay unless
     * the template sets them.
     */
    data class InboundBean(
        var tag: String = "socks",
        var port: Int = 0,
        var listen: String = "",
        var protocol: String = "",
        var sniffing: SniffingBean? = null,
        var domainOverride: Array<String>? = null,
        var settings: InboundSettingBean? = null
    ) {
        /**
         * Sniffing is on by default and looks at HTTP and TLS traffic to override the destination.
         */
        data class SniffingBean(var enabled: Boolean = true, var destOverride: List<String> = listOf("http", "tls"))

        data class InboundSettingBean(var auth: String = "noauth", var udp: Boolean = true)
    }

    /**
     * This class has no defaults, so each outbound is built in code, as ServerConfig does, or read
     * from the template.
     */
    data class OutboundBean(
        var tag: String,
        var protocol: String,
        var settings: OutSettingsBean?,
        var streamSettings: Any?
    ) {
        data class OutSettingsBean(var vnext: List<VnextBean>? = null)

        data class VnextBean(var address: String, var port: Int, var users: List<UserBean>)

        data class UserBean(var id: String, var alterId: Int = 0, var security: String = "auto")
    }

    /**
     * With IPIfNonMatch, rules are first matched by domain. If none match, the domain is resolved
     * and the rules are tried again by IP.
     */
    data class RoutingBean(
        var domainStrategy: String = "IPIfNonMatch",
        var rules: MutableList<RulesBean> = mutableListOf()
    ) {
        /**
         * Every field left null is omitted when the rule is written out.
         */
        data class RulesBean(
            var type: String = "",
            var ip: ArrayList<String>? = null,
            var domain: ArrayList<String>? = null,
            var outboundTag: String = "",
            var port: String? = null,
            var protocol: ArrayList<String>? = null
        )
    }

    /**
     * A new Gson is built on every call.
     */
    fun toPrettyPrinting(): String = GsonBuilder().setPrettyPrinting().create().toJson(this)
}
