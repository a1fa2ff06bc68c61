/*
 * Inflates RailItemView in a MaterialComponents-themed context. It checks how the view measures
 * and that library resource IDs resolve under the app's package.
 */
package app.rail

import android.view.ContextThemeWrapper
import android.view.View.MeasureSpec
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RailItemViewTest {
    @Test
    fun inflatesAndTakesTheUnspecifiedHeight() {
        // The view is built inside a MaterialComponents light theme instead of the bare
        // application context.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val view = RailItemView(context)
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(500, MeasureSpec.UNSPECIFIED))
        // With an UNSPECIFIED height, 500 is only a hint, yet the view takes exactly that as its
        // height.
        assertEquals(500, view.measuredHeight)
        assertTrue(view.childCount > 0)
        val resources = context.resources
        // The fragment library's ID resolves under the app package name, so library resources are
        // merged into the app's own resource table.
        assertEquals("com.nn.accelerator.leishen:id/fragment_container_view_tag",
            resources.getResourceName(androidx.fragment.`R$id`.fragment_container_view_tag))
    }
}
