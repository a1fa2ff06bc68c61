/*
 * Binary search helpers that find which segment of an okio SegmentedByteString holds a given byte
 * position.
 */
package bytestring

import okio.SegmentedByteString

fun IntArray.binarySearchInts(key: Int, startInclusive: Int, endExclusive: Int): Int {
    var low = startInclusive
    var high = endExclusive - 1

    while (low <= high) {
        val mid = (low + high) ushr 1
        val value = this[mid]
        when {
            value < key -> low = mid + 1
            value > key -> high = mid - 1
            else -> return mid
        }
    }
    return -(low + 1)
}

// Index of the segment that holds the byte at [pos].
internal fun SegmentedByteString.segmentIndex(pos: Int): Int {
    // directory holds each segment's cumulative end offset, so searching pos + 1 finds the first
    // segment ending past pos. With ends [3, 7], pos 3 searches 4, misses with insertion point 1,
    // and inv() gives segment 1.
    val index = directory.binarySearchInts(pos + 1, 0, segments.size)
    return if (index >= 0) index else index.inv()
}
