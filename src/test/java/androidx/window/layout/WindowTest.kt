/*
 * Robolectric tests that WindowMetrics and WindowLayoutInfo have value equality. Metrics built
 * from equal Rects are equal and have equal hash codes, and moving the bottom edge by one pixel
 * breaks equality. Layout infos compare by their feature lists.
 */
package androidx.window.layout

import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric provides a working Rect on the JVM, and the bounds comparisons depend on its equals.
 */
@RunWith(RobolectricTestRunner::class)
class WindowTest {
    @Test
    fun metricsCompareByBounds() {
        val metrics = WindowMetrics(Rect(0, 0, 100, 200))
        assertEquals(WindowMetrics(Rect(0, 0, 100, 200)), metrics)
        assertEquals(WindowMetrics(Rect(0, 0, 100, 200)).hashCode(), metrics.hashCode())
        assertNotEquals(WindowMetrics(Rect(0, 0, 100, 201)), metrics)
        assertEquals(Rect(0, 0, 100, 200), metrics.bounds)
    }

    @Test
    fun layoutInfoComparesByFeatures() {
        val fold = object : DisplayFeature {
            // A zero-width vertical strip at x 50.
            override val bounds = Rect(50, 0, 50, 200)
        }
        // The same fold object is on both sides, so this passes even if features are compared by
        // identity.
        assertEquals(WindowLayoutInfo(listOf(fold)), WindowLayoutInfo(listOf(fold)))
        assertNotEquals(WindowLayoutInfo(listOf(fold)), WindowLayoutInfo(emptyList()))
    }
}
