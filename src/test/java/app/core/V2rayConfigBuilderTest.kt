/*
 * Builds client configs from a ServerConfig and checks the JSON produced for each routing mode.
 * setUp initializes MMKV and loads the config template, both needed by buildFromServer. rulesFor
 * writes the mode into the SETTING store, builds the config and verifies the fixed parts: the
 * proxy outbound carrying the server, the direct outbound and the inbound port. It then flattens
 * the routing rules so whole rule lists can be compared. Further tests cover the failure results
 * and MMKV's round trip of Parcelables and string sets.
 */
package app.core

import android.app.Application
import app.v2ray.RuntimeState
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.Line
import com.zx.accel.sg2.bean.RouteMode
import com.zx.accel.sg2.bean.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class V2rayConfigBuilderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = ServerConfig("127.0.1.1", 10086, "user-uuid")

    @Before
    fun setUp() {
        MMKV.initialize(app)
        RuntimeState.loadTemplate(app)
    }

    /**
     * Each rule becomes its outboundTag, a colon, then the JSON text of whichever of domain, ip,
     * protocol and port it has, joined with ", ". A protocol-only direct rule therefore reads
     * direct:["bittorrent"], with brackets and quotes kept.
     */
    private fun rulesFor(mode: String): List<String> {
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).encode("pref_routing_mode", mode)
        val result = V2rayConfigBuilder.buildFromServer(app, server)
        val config = JsonParser.parseString(result.content).asJsonObject
        val proxy = config.getAsJsonArray("outbounds")[0].asJsonObject
        assertEquals("proxy", proxy["tag"].asString)
        val vnext = proxy.getAsJsonObject("settings").getAsJsonArray("vnext")[0].asJsonObject
        assertEquals("127.0.1.1", vnext["address"].asString)
        assertEquals(10086, vnext["port"].asInt)
        assertEquals("user-uuid", vnext.getAsJsonArray("users")[0].asJsonObject["id"].asString)
        assertEquals("direct", config.getAsJsonArray("outbounds")[1].asJsonObject["tag"].asString)
        // The inbound port is 10088 regardless of the server's port.
        assertEquals(10088, config.getAsJsonObject("inbound")["port"].asInt)
        return config.getAsJsonObject("routing").getAsJsonArray("rules").map { rule ->
            val r = rule.asJsonObject
            r["outboundTag"].asString + ":" + listOf("domain", "ip", "protocol", "port").mapNotNull { r[it]?.toString() }.joinToString()
        }
    }

    @Test
    fun theThreeRoutingModes() {
        // Global proxy keeps a single direct rule, for BitTorrent traffic.
        assertEquals(listOf("direct:[\"bittorrent\"]"), rulesFor(RouteMode.GLOBAL_PROXY.value))
        // Bypass mainland first sends one domain through the proxy. It then sends BitTorrent,
        // private geoip, mainland geoip and mainland geosite traffic direct. Rules are compared as
        // a list, so their order matters.
        assertEquals(
            listOf("proxy:[\"domain:googleapis.cn\"]", "direct:[\"bittorrent\"]", "direct:[\"geoip:private\"]",
                "direct:[\"geoip:cn\"]", "direct:[\"geosite:cn\"]"),
            rulesFor(RouteMode.BYPASS_MAINLAND.value)
        )
        // Global direct is one rule that sends every port from 0 to 65535 direct. The port is a
        // JSON string, hence the quotes.
        assertEquals(listOf("direct:\"0-65535\""), rulesFor(RouteMode.GLOBAL_DIRECT.value))
    }

    @Test
    fun noLineOrABadTemplateGivesNoConfig() {
        // An empty address with port 0 gives status false and empty content.
        assertEquals(V2rayConfigBuilder.Result(false, ""), V2rayConfigBuilder.buildFromServer(app, ServerConfig("", 0, "u")))
        // Overwrites the private static template through reflection with text that is not valid
        // JSON. setUp calls loadTemplate again before every test.
        RuntimeState::class.java.getDeclaredField("templateJson").apply { isAccessible = true }.set(null, "{oops")
        assertFalse(V2rayConfigBuilder.buildFromServer(app, server).status)
    }

    @Test
    fun mmkvKeepsValuesAndParcelables() {
        val settings = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
        // A missing key returns the default Parcelable that was passed in.
        assertEquals(Line("x"), settings.decodeParcelable("pref_per_line", Line::class.java, Line("x")))
        val line = Line("香港01", "127.0.1.1", 10086, "", 1, isSelected = true)
        settings.encode("pref_per_line", line)
        settings.encode("pref_per_app_proxy_set", setOf("a", "b"))
        // A second handle opened with the same ID sees what the first one wrote.
        val reopened = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
        assertEquals(line, reopened.decodeParcelable("pref_per_line", Line::class.java, Line()))
        assertEquals(setOf("a", "b"), reopened.decodeStringSet("pref_per_app_proxy_set", null))
        // Missing keys give null for strings and false for booleans.
        assertEquals(null, reopened.decodeString("missing"))
        assertFalse(reopened.decodeBool("pref_per_app_proxy"))
    }
}
