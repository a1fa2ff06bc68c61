/*
 * Ties the numeric resource IDs that the app's code uses as literals to the names they must
 * resolve to. A resource change that shifts one of them then fails here. It also checks that the
 * white color resolves and that two more literal IDs load.
 */
package com.nn.accelerator.leishen

import android.view.animation.AnimationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun theIdsTheCodeUsesAsLiteralsKeepTheirResources() {
        val app = RuntimeEnvironment.getApplication()
        val names = mapOf(
            2130772009 to "anim/slide_in_from_left", 2130772012 to "anim/slide_out_to_right",
            2131558445 to "mipmap/ico_lianjiebg1", 2131558409 to "mipmap/ic_conn_state2",
            2131100342 to "color/white", 2131100337 to "color/txt_orange",
            2131492902 to "layout/activity_main", 2131297063 to "id/webView"
        )
        // getResourceName returns 'package:type/name', hence the package prefix on every expected
        // name.
        for ((id, name) in names) assertEquals("$packageName:$name", app.resources.getResourceName(id))
        // White resolves to fully opaque white, 0xFFFFFFFF read as a signed Int.
        assertEquals(0xFFFFFFFF.toInt(), app.getColor(2131100342))
        assertNotNull(AnimationUtils.loadAnimation(app, 2130772010))
        assertNotNull(app.getDrawable(2131558447))
    }

    /**
     * Declared after the test method but initialized in the constructor, so it is set before any
     * test runs.
     */
    private val packageName = "com.nn.accelerator.leishen"
}
