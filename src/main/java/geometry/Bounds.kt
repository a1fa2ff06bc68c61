/*
 * Converts a Rect into plain edge values and back. toRect builds a new Rect on every call, so
 * changing that Rect does not change the Bounds.
 */
package geometry

import android.graphics.Rect

/**
 * The edges of a rectangle as plain values, so that two bounds compare by their edges.
 */
data class Bounds(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    constructor(rect: Rect) : this(rect.left, rect.top, rect.right, rect.bottom)

    fun toRect(): Rect = Rect(left, top, right, bottom)
}
