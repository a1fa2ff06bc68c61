/*
 * Exercises byte helpers used with okio. They cover the UTF-16 length of a UTF-8 prefix, int
 * binary search, segment lookup in a SegmentedByteString, copying a range into a Buffer, and hex
 * digit parsing.
 */
package bytestring

import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import okio.SegmentedByteString
import org.junit.Assert.assertEquals
import org.junit.Test

class ByteStringTest {
    @Test
    fun utf16Lengths() {
        val ascii = "hello".toByteArray()
        // The limit counts code points: 3 gives 3 chars, and 99 is clamped to the 5 available.
        assertEquals(3, utf16LengthOf(ascii, 3))
        assertEquals(5, utf16LengthOf(ascii, 99))
        // é is two UTF-8 bytes and one UTF-16 char; 😀 is four bytes and a surrogate pair
        assertEquals(3, utf16LengthOf("é😀x".toByteArray(), 2))
        // -1 marks rejected input. The three cases are a lone continuation byte, an overlong
        // two-byte form and a control byte.
        assertEquals(-1, utf16LengthOf(byteArrayOf(0x41, 0x80.toByte(), 0x41), 5))
        assertEquals(-1, utf16LengthOf(byteArrayOf(0xC0.toByte(), 0x81.toByte()), 5))
        assertEquals(-1, utf16LengthOf(byteArrayOf(0x41, 0x07), 5))
    }

    @Test
    fun binarySearchAndSegments() {
        val ends = intArrayOf(3, 7, 12)
        assertEquals(1, ends.binarySearchInts(7, 0, 3))
        // A miss returns -(insertion point) - 1: 8 would go at index 2, giving -3.
        assertEquals(-3, ends.binarySearchInts(8, 0, 3))
        // 8192 + 100 bytes span two 8192-byte segments. The snapshot is therefore segmented, and
        // byte 8192 is the first byte of segment 1.
        val buffer = Buffer().write(ByteArray(8192 + 100))
        val segmented = buffer.snapshot() as SegmentedByteString
        assertEquals(0, segmented.segmentIndex(8191))
        assertEquals(1, segmented.segmentIndex(8192))
    }

    @Test
    fun copyAndHex() {
        val buffer = Buffer()
        "abcdef".encodeUtf8().copyToBuffer(buffer, 1, 3)
        assertEquals("bcd", buffer.readUtf8())
        assertEquals(15, parseHexDigit('F'))
        assertEquals(10, charToHexValue('a'))
        // hexDigits uses lowercase letters.
        assertEquals('f', hexDigits()[15])
    }

    @Test(expected = IllegalArgumentException::class)
    fun badHexDigitThrows() {
        parseHexDigit('g')
    }
}
