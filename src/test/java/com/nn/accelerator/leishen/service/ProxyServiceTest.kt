/*
 * Starts ProxyService under Robolectric with the VpnService builder shadowed, after AppTest has
 * registered a user against the local server. The chosen line, routing mode and per-app settings
 * are written to the SETTING MMKV store beforehand, because the service reads them when it starts.
 * The tests then check the core's config, the shared RuntimeState.isActive flag, the status
 * broadcasts, and which apps the builder allows or excludes.
 */
package com.nn.accelerator.leishen.service

import android.content.pm.PackageInfo
import android.os.Looper
import app.core.AppUtils
import app.v2ray.RuntimeState
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.Line
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import proxy.ProxyManager
import testing.AppTest
import testing.ShadowVpnBuilder

@Config(shadows = [ShadowVpnBuilder::class])
class ProxyServiceTest : AppTest() {
    /**
     * A getter, so each use opens the store again.
     */
    private val settings get() = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)

    /**
     * create followed by a single start command with flags 0 and start id 1.
     */
    private fun startService() = Robolectric.buildService(ProxyService::class.java).create().startCommand(0, 1)

    @Test
    fun theCoreRunsWithTheChosenLineUserAndModeUntilTheStopBroadcast() {
        val uuid = register("13800000020").getString("uuid")
        settings.encode("pref_per_line", Line("日本01", "127.0.1.3", 10087, "", 3))
        // Mode '1' is the one whose config carries the geosite:cn rule checked below.
        settings.encode("pref_routing_mode", "1")
        val service = startService()
        val config = ProxyManager.Instance.core!!.config!!
        val server = config.getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings")
            .getJSONArray("vnext").getJSONObject(0)
        assertEquals("127.0.1.3:10087", server.getString("address") + ":" + server.getInt("port"))
        assertEquals(uuid, server.getJSONArray("users").getJSONObject(0).getString("id"))
        assertTrue(config.getJSONObject("routing").toString().contains("geosite:cn"))
        assertTrue(RuntimeState.isActive)
        // After starting, the last broadcast carries true as its content. After the stop broadcast
        // it carries false.
        assertEquals(true, shadowOf(app).broadcastIntents.last().getSerializableExtra("content"))
        AppUtils.sendServiceBroadcast(app)
        // The stop broadcast is handled on the main looper, which has to run before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(RuntimeState.isActive)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertEquals(false, shadowOf(app).broadcastIntents.last().getSerializableExtra("content"))
        service.destroy()
    }

    @Test
    fun perAppModeLetsOnlyTheChosenAppsThrough() {
        register("13800000021")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.chosen.app" })
        settings.encode("pref_per_line", Line("香港01", "127.0.1.1", 10086, "", 1))
        settings.encode("pref_per_app_proxy", true)
        settings.encode("pref_per_app_proxy_set", setOf("com.chosen.app"))
        startService().destroy()
        // With per-app proxy on, only the selected package is allowed.
        assertEquals(listOf("com.chosen.app"), ShadowVpnBuilder.allowedApps)
        assertFalse(RuntimeState.isActive)
        settings.encode("pref_per_app_proxy", false)
        startService().destroy()
        // With per-app proxy off, nothing is allow-listed and the app's own package is excluded.
        assertEquals(emptyList<String>(), ShadowVpnBuilder.allowedApps)
        assertEquals(listOf(app.packageName), ShadowVpnBuilder.disallowedApps)
    }

    @Test
    fun noLineChosenStartsNothing() {
        register("13800000022")
        val service = startService()
        // Without pref_per_line, the service stops itself and the core never becomes active.
        assertFalse(RuntimeState.isActive)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
    }
}
