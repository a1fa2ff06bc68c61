package random

import kotlin.random.Random

/**
 * Creates a [Random] instance using the specified [seed].
 */
public fun Random(seed: Long): Random = XorWowRandom(seed.toInt(), (seed shr 32).toInt())

// Common helper functions

internal fun invalidRangeMessage(from: Any, until: Any) = "Random range is empty: [$from, $until)."

/**
 * Checks if the range from [from] (inclusive) to [until] (exclusive) is not empty.
 *
 * This check is applicable to floating-point ranges.
 *
 * @throws IllegalArgumentException if [from] >= [until]
 */
internal fun checkRangeDouble(from: Double, until: Double): Unit {
    // Also rejects NaN bounds, because any comparison with NaN is false.
    require(until > from) { invalidRangeMessage(from, until) }
}

/**
 * Checks if the range from [from] (inclusive) to [until] (exclusive) is not empty.
 *
 * This check is applicable to integer ranges.
 *
 * @throws IllegalArgumentException if [from] >= [until]
 */
internal fun checkRangeInt(from: Int, until: Int): Unit {
    require(until > from) { invalidRangeMessage(from, until) }
}

/**
 * Checks if the range from [from] (inclusive) to [until] (exclusive) is not empty.
 *
 * This check is applicable to long ranges.
 *
 * @throws IllegalArgumentException if [from] >= [until]
 */
internal fun checkRangeLong(from: Long, until: Long): Unit {
    require(until > from) { invalidRangeMessage(from, until) }
}


/**
 * A shift distance of 32 wraps to 0, so the mask is 0 for `bitCount` 0 and all ones for 1 to 32.
 * For example, a `bitCount` of 8 gives 0..255.
 */
internal fun takeUpperBits(value: Int, bitCount: Int): Int =
    (value ushr (32 - bitCount)) and (-bitCount shr 31)

/**
 * 8 and 9 both give 3; 0 gives -1.
 */
internal fun floorLog2(value: Int): Int = 31 - value.countLeadingZeroBits()
