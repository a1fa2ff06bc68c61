/*
 * Holds a list of display features as a value object: equality and hashing depend only on that
 * list, and toString prints the features joined by commas inside brackets.
 */
package androidx.window.layout

class WindowLayoutInfo(displayFeatures: List<DisplayFeature>) {
    val displayFeatures: List<DisplayFeature> = displayFeatures

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means a subclass instance never equals this one, even when it
        // holds the same list.
        if (other == null || javaClass != other.javaClass) return false

        other as WindowLayoutInfo

        return displayFeatures == other.displayFeatures
    }

    override fun hashCode(): Int {
        return displayFeatures.hashCode()
    }

    override fun toString(): String {
        return "WindowLayoutInfo" +
            "{ DisplayFeatures[" +
            displayFeatures.joinToString(", ") +
            "] }"
    }
}
