/*
 * Drives the line, mode and app-selection screens against the local server. Line and per-app
 * choices reach the SETTING MMKV store only when the screen pauses. Mode taps are written at once
 * and broadcast. While RuntimeState.isActive is set, the screens refuse changes with a dialog.
 * rows() lays the list out and reads each row's title and delay text, so tests can compare lists
 * and tap rows.
 */
package com.nn.accelerator.leishen.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.UserSession
import app.v2ray.RuntimeState
import com.nn.accelerator.leishen.R
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.Line
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.tap
import testing.idleUntil
import testing.next

class ConnectScreensTest : AppTest() {
    private val settings get() = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)

    /**
     * Measures and lays out for every row so that a view holder exists for each position within
     * the 1000×5000 area. tv_delay may be missing, in which case its text reads "null".
     */
    private fun RecyclerView.rows(): List<List<String>> = (0 until adapter!!.itemCount).map { i ->
        measure(0, 0); layout(0, 0, 1000, 5000)
        val row = findViewHolderForAdapterPosition(i)!!.itemView
        listOf(row.findViewById<TextView>(R.id.tv1).text.toString(), row.findViewById<TextView?>(R.id.tv_delay)?.text.toString())
    }

    /**
     * Needs the list to be laid out first, which is why the tests call rows() before tapping.
     */
    private fun RecyclerView.tapRow(i: Int) = tap(findViewHolderForAdapterPosition(i)!!.itemView)

    @Test
    fun linesLoadAndTheChosenUsableLineIsSavedOnPause() {
        register("13800000030")
        settings.encode("pref_per_line", Line("香港01", "127.0.1.1", 10086, "", 1))
        val screen = Robolectric.buildActivity(LineActivity::class.java).setup()
        val list = screen.get().binding.recyclerView
        idleUntil { list.adapter?.itemCount == 4 }
        val rows = list.rows()
        assertEquals(listOf("香港01", "香港02", "日本01", "美国01"), rows.map { it[0] })
        // Every delay is shown with one decimal place and ' ms', and lies between 11 and 22.
        assertTrue(rows.all { Regex("(1[1-9]|2[0-2])\\.0 ms").matches(it[1]) })
        // Tapping the fourth row leaves 香港01 as the current line, so that row cannot be chosen.
        list.tapRow(3)
        assertEquals("香港01", screen.get().lineAdapter!!.currentLine!!.lineName)
        list.tapRow(2)
        // The choice reaches settings only when the screen pauses.
        screen.pause()
        assertEquals("日本01", settings.decodeParcelable("pref_per_line", Line::class.java, null)!!.lineName)
    }

    @Test
    fun leavingTheLineScreenWithoutAChoiceSavesNothing() {
        register("13800000032")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals("请选择线路", home.get().view<TextView>(R.id.tvLine).text)
        tap(home.get().view(R.id.tvLine))
        // Home is paused and stopped, as it would be while LineActivity covers it.
        home.pause().stop()
        val screen = next(home.get(), LineActivity::class.java)
        idleUntil { screen.binding.recyclerView.adapter?.itemCount == 4 }
        // Back without a tap finishes the screen. The explicit onPause is where a choice would be
        // saved, and there is none.
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        screen.onPause()
        home.restart().resume()
        assertEquals("请选择线路", home.get().view<TextView>(R.id.tvLine).text)
        // pref_per_line stays unset, and home still shows its no-line text.
        assertNull(settings.decodeParcelable("pref_per_line", Line::class.java, null))
    }

    @Test
    fun lineListFallsBackToTheCacheAndTellsWhenThereIsNone() {
        server.stop()
        start(LineActivity::class.java)
        // With no server and no cached file, only the network error toast appears.
        idleUntil { toast() == "网络连接失败,请检查网络" }
        // With the server still down, the cached line file is read instead, giving one row.
        UserSession.saveLineFile(app, "[{\"id\":9,\"title\":\"缓存01\",\"usable\":1,\"ip_list\":[{\"ip\":\"127.0.1.9\",\"port\":1}]}]")
        val list = start(LineActivity::class.java).binding.recyclerView
        idleUntil { list.adapter?.itemCount == 1 }
        assertEquals("缓存01", list.rows()[0][0])
    }

    @Test
    fun choosingALineWhileConnectedOffersToDisconnect() {
        register("13800000031")
        settings.encode("pref_conn_rid", "rid-7")
        val list = start(LineActivity::class.java).binding.recyclerView
        idleUntil { list.adapter?.itemCount == 4 }
        list.rows()
        // Set directly so the screen behaves as if a connection is up.
        RuntimeState.isActive = true
        list.tapRow(1)
        assertEquals("选择线路前请断开当前连接", dialogText()[0])
        tapDialog("断开连接")
        // Disconnect sends the service broadcast with key 4. It also reports a disconnect event
        // carrying the rid from pref_conn_rid.
        assertEquals(4, shadowOf(app).broadcastIntents.last().getIntExtra("key", 0))
        idleUntil { server.events.isNotEmpty() }
        assertEquals(listOf("点击断开", "rid-7"), server.events[0].let { listOf(it.getString("action"), it.getString("rid")) })
    }

    @Test
    fun modesAreSavedAndBroadcastButNotWhileConnected() {
        val screen = start(ModeActivity::class.java)
        tap(screen.view(R.id.flLan))
        // flLan saves mode '1' and broadcasts '2' as the content.
        assertEquals("1", settings.decodeString("pref_routing_mode"))
        assertEquals("2", shadowOf(app).broadcastIntents.last().getSerializableExtra("content"))
        tap(screen.view(R.id.flApp))
        // flApp saves mode '0' and turns per-app proxy on. Only its own indicator gets a
        // background.
        assertEquals("0" to true, settings.decodeString("pref_routing_mode") to settings.decodeBool("pref_per_app_proxy"))
        assertNotNull(screen.view<android.view.View>(R.id.iv3).background)
        assertNull(screen.view<android.view.View>(R.id.iv2).background)
        RuntimeState.isActive = true
        tap(screen.view(R.id.flGlobal))
        // While connected, a mode tap only shows a dialog and leaves the settings unchanged.
        assertEquals("请断开当前连接后再选择加速模式", dialogText()[0])
        assertEquals(true, settings.decodeBool("pref_per_app_proxy"))
        tap(screen.view(R.id.tv_app))
        assertEquals(AppActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    private fun install(pkg: String, label: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    })

    @Test
    fun appListOrdersFiltersTogglesAndSavesTheSelection() {
        install("com.c", "Charlie"); install("com.a", "Alpha"); install("com.b", "Bravo")
        val first = Robolectric.buildActivity(AppActivity::class.java).create().get()
        // 'A' matches all three labels regardless of case, and the list comes back sorted by name.
        first.view<EditText>(R.id.etSearch).setText("A")
        val byName = first.view<RecyclerView>(R.id.listView)
        idleUntil { byName.adapter?.itemCount == 3 }
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), byName.rows().map { it[0] })
        settings.encode("pref_per_app_proxy_set", setOf("com.c"))
        val screen = Robolectric.buildActivity(AppActivity::class.java).setup()
        val list = screen.get().view<RecyclerView>(R.id.listView)
        idleUntil { list.adapter?.itemCount == 3 }
        // Packages already in the saved set are listed first.
        assertEquals("Charlie", list.rows()[0][0])
        // performFiltering only computes the results. Without publishResults, the adapter still
        // shows 3 items.
        android.widget.Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java)
            .apply { isAccessible = true }.invoke((list.adapter as android.widget.Filterable).filter, "Bra")
        assertEquals(3, list.adapter!!.itemCount)
        screen.get().view<EditText>(R.id.etSearch).setText("Bra")
        // Typing runs the full filter, leaving only Bravo.
        idleUntil { list.adapter!!.itemCount == 1 }
        list.rows()
        list.tapRow(0)
        screen.pause()
        // The tap adds com.b to the saved set, which is written when the screen pauses.
        assertEquals(setOf("com.c", "com.b"), settings.decodeStringSet("pref_per_app_proxy_set", null))
    }
}
