/*
 * Checks BestItemSelector. pickLabel keeps the MeasuredValue entries that pass its filters and
 * returns the best one's label. Each filter returns its whole input unchanged when no entry passes
 * it.
 */
package app.optimize

import measure.MeasuredValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// kotlin.random and android.util.Log read the Android classes, which load only under Robolectric
@RunWith(RobolectricTestRunner::class)
class BestItemSelectorTest {
    private val selector = BestItemSelector()

    @Test
    fun picksHighestPriorityAmongThoseThatPassEveryFilter() {
        val values = listOf(
            MeasuredValue("negative", 9, 5, 0, 1, -1),
            MeasuredValue("busy", 9, 5, 1, 1, 0),
            MeasuredValue("a", 1, 5, 0, 1, 1),
            MeasuredValue("low", 9, 1, 0, 1, 0),
            MeasuredValue("b", 2, 5, 0, 1, 2)
        )
        // 'a' and 'b' share the middle values 5, 0, 1. 'b' is picked over 'a' and also over every
        // entry that has 9 in front.
        assertEquals("b", selector.pickLabel(values))
    }

    @Test
    fun filtersFallBackWhenNothingPasses() {
        val values = listOf(MeasuredValue("x", 1, 0, 1, 0, -1), MeasuredValue("y", 1, 0, 2, 0, -2))
        assertEquals(values, selector.filterNegative(values))
        assertEquals(values, selector.filterZero(values))
        assertEquals(values, selector.filterOne(values))
        // With every filter falling back to the full list, 'y' is picked over 'x'. An empty list
        // gives an empty label.
        assertEquals("y", selector.pickLabel(values))
        assertEquals("", selector.pickLabel(emptyList()))
    }
}
