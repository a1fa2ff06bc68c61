/*
 * Turns a single proxy outbound into a complete V2Ray JSON config. The template JSON from
 * RuntimeState is parsed, a loopback SOCKS inbound is applied, and the proxy and a "direct"
 * freedom outbound are placed first. Routing rules are then added according to the mode stored in
 * MMKV, and the result is pretty-printed. Result carries a success flag and the text; any failure
 * in buildFromServer comes back as status false with empty content.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.json.JsonHelper
import app.v2ray.RuntimeState
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.RouteMode
import com.zx.accel.sg2.bean.ServerConfig
import com.zx.accel.sg2.bean.V2rayConfig
import com.zx.accel.sg2.bean.V2rayConfig.OutboundBean
import com.zx.accel.sg2.bean.V2rayConfig.RoutingBean

/**
 * V2Ray配置构建工具类
 * 负责将代理服务器配置转换为V2Ray核心配置
 */
object V2rayConfigBuilder {

    /**
     * Opened lazily in multi-process mode so the routing mode written by another process is
     * visible here; MMKV must already be initialised before the first access.
     */
    val settingsLazy = lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }
    
    val settingsStorage: MMKV?
        get() = settingsLazy.value

    data class Result(
        var status: Boolean,
        var content: String
    )
    
    /**
     * 构建代理配置
     */
    fun buildProxyConfig(context: Context, proxyOutbound: OutboundBean?): Result {
        /**
         * Stays false and empty unless every step below completes.
         */
        val result = Result(false, "")

        /**
         * A template that does not parse returns status false straight away.
         */
        val v2rayConfig = JsonHelper().fromJson(
            RuntimeState.getTemplateJson(),
            V2rayConfig::class.java
        ) ?: return result
        
        // 设置入站配置
        applyInboundSettings(v2rayConfig)

        /**
         * Its "direct" tag is the target of the direct routing rules.
         */
        val directOutbound = OutboundBean(
            "direct",
            "freedom",
            OutboundBean.OutSettingsBean(),
            null
        )
        
        /**
         * Index 0 makes the proxy V2Ray's default outbound for traffic no rule matches. A null
         * outbound throws here, which is caught only when called through buildFromServer.
         */
        v2rayConfig.outbounds.add(0, proxyOutbound!!)
        v2rayConfig.outbounds.add(1, directOutbound)
        
        // 应用路由规则
        applyRoutingRules(v2rayConfig)
        
        result.status = true
        /**
         * The pretty-printed JSON is the config text handed back to the caller.
         */
        result.content = v2rayConfig.toPrettyPrinting()
        return result
    }

    
    /**
     * 添加GEO路由规则
     */
    fun addGeoRules(
        type: String,
        name: String,
        outbound: String,
        v: V2rayConfig
    ) {
        // Exceptions are printed and the rules already added stay in place.
        try {
            // An empty name adds no rule at all.
            if (TextUtils.isEmpty(name)) {
                return
            }
            
            // An empty type adds both rules; for example, ("", "cn", "direct") appends geoip:cn
            // and then geosite:cn.
            if (type == "ip" || type == "") {
                val rule = RoutingBean.RulesBean()
                rule.type = "field"
                rule.outboundTag = outbound
                rule.ip = ArrayList()
                rule.ip?.add("geoip:$name")
                v.routing.rules.add(rule)
            }
            if (type == "domain" || type == "") {
                val rule = RoutingBean.RulesBean()
                rule.type = "field"
                rule.outboundTag = outbound
                rule.domain = ArrayList()
                rule.domain?.add("geosite:$name")
                v.routing.rules.add(rule)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 应用入站设置
     */
    @SuppressLint("DefaultLocale")
    fun applyInboundSettings(v: V2rayConfig): Boolean {
        // Listens for SOCKS only on loopback port 10088, so other devices cannot connect.
        try {
            // 设置本地监听端口
            v.inbound.port = "10088".toInt()
            v.inbound.listen = "127.0.0.1"

            // 设置入站协议
            v.inbound.protocol = "SOCKS".lowercase()

            // 嗅探
            v.inbound.sniffing = V2rayConfig.InboundBean.SniffingBean()
            // Sniffed HTTP and TLS hosts replace the destination address, so domain rules can
            // match.
            v.inbound.domainOverride = arrayOf("http", "tls")
            v.inbound.settings = V2rayConfig.InboundBean.InboundSettingBean()
        } catch (e: Exception) {
            e.printStackTrace()
            // buildProxyConfig ignores this return value and continues regardless.
            return false
        }
        return true
    }
    
    /**
     * 应用路由规则
     * 支持三种模式:
     * - GLOBAL_PROXY: 全局代理 - 所有流量走代理
     * - BYPASS_MAINLAND: 绕过大陆 - 大陆直连,国外走代理
     * - GLOBAL_DIRECT: 全局直连 - 所有流量直连
     */
    fun applyRoutingRules(v: V2rayConfig) {
        // 获取路由模式配置,默认为全局代理
        val routeMode = settingsStorage?.decodeString("pref_routing_mode") 
            ?: RouteMode.GLOBAL_PROXY.value
        
        // google 服务走代理 - 这条规则优先级最高
        val googleRule = RoutingBean.RulesBean(
            "field",
            domain = arrayListOf("domain:googleapis.cn"),
            outboundTag = "proxy"
        )
        
        // bittorrent 协议走直连 - 这条规则优先级低于 google
        val bittorrentRule = RoutingBean.RulesBean(
            "field",
            protocol = arrayListOf("bittorrent"),
            outboundTag = "direct"
        )
        
        // An unknown mode string adds no rules, so unmatched traffic takes the first outbound, the
        // proxy.
        when (routeMode) {
            // Insertion at 0 puts the rule ahead of any template rules.
            RouteMode.GLOBAL_PROXY.value -> {
                // 全局代理: 所有流量走代理 (除了 bittorrent 走直连)
                v.routing.rules.add(0, bittorrentRule)
            }
            
            // The final order is google, bittorrent, the template rules, geoip:private, geoip:cn,
            // geosite:cn. Since V2Ray uses the first matching rule, googleapis.cn goes to the
            // proxy even if geosite:cn covers it.
            RouteMode.BYPASS_MAINLAND.value -> {
                // 绕过大陆: geoip/geosite cn 走直连,其他走代理
                addGeoRules(
                    "ip",
                    "private",
                    "direct",
                    v
                )
                addGeoRules("", "cn", "direct", v)
                
                // 添加高优先级规则
                v.routing.rules.add(0, googleRule)
                v.routing.rules.add(1, bittorrentRule)
            }
            
            // The 0-65535 port range matches all traffic, but it is appended, so any template
            // rules still come first.
            RouteMode.GLOBAL_DIRECT.value -> {
                // 全局直连: 所有流量走直连
                val allDirectRule = RoutingBean.RulesBean(
                    "field",
                    outboundTag = "direct",
                    port = "0-65535"
                )
                v.routing.rules.add(allDirectRule)
            }
        }
    }
    
    /**
     * 从ServerConfig构建配置
     */
    fun buildFromServer(context: Context, server: ServerConfig): Result {
        return try {
            // A server without an outbound fails without attempting the build.
            val proxyOutbound = server.proxyOutbound ?: return Result(false, "")
            buildProxyConfig(context, proxyOutbound)
        } catch (e: Exception) {
            // Exceptions, including a missing outbound inside buildProxyConfig, become a failed
            // Result instead of propagating.
            e.printStackTrace()
            Result(false, "")
        }
    }
}
