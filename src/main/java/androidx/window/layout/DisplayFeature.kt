/*
 * Implementations expose only where the feature lies, as one read-only rectangle.
 */
package androidx.window.layout

import android.graphics.Rect

/**
 * A physical feature of the display, such as a fold or a hinge, in window coordinates.
 */
interface DisplayFeature {
    val bounds: Rect
}
