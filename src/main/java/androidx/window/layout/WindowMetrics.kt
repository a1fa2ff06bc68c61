/*
 * Wraps window bounds in a Bounds value so that equality, hashing and printing work on that
 * wrapper, while the bounds property turns it back into a Rect each time it is read.
 */
package androidx.window.layout

import android.graphics.Rect
import geometry.Bounds

class WindowMetrics(_bounds: Bounds) {
    val boundsWrapper: Bounds = _bounds

    /**
     * Converts the Rect through Bounds, so both constructors end up storing the same kind of
     * wrapper.
     */
    constructor(bounds: Rect) : this(Bounds(bounds))

    val bounds: Rect
        get() = boundsWrapper.toRect()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as WindowMetrics

        return boundsWrapper == other.boundsWrapper
    }

    override fun hashCode(): Int {
        return boundsWrapper.hashCode()
    }

    override fun toString(): String {
        return "WindowMetrics { bounds: $bounds }"
    }
}
