/*
 * Provides UTF-8 helpers: counting the UTF-16 chars that come before a given code point in a UTF-8
 * byte array, copying ByteString bytes into a Buffer, and converting hex digits. The counting is a
 * single pass that dispatches on lead-byte width, validates each sequence and stops once the
 * target code point is reached. The hex helpers share one lowercase digit table.
 */
package bytestring

import okio.Buffer
import okio.ByteString

internal val HEX_DIGITS =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * If codePointCount lies past the last code point, the result is the UTF-16 length of the whole
 * valid array.
 */
fun utf16LengthOf(utf8: ByteArray, codePointCount: Int): Int = utf16LengthUpTo(utf8, codePointCount)

// Returns the UTF-16 index of the code point at [targetCodePoints], or -1 when the bytes are
// malformed UTF-8 or hold control characters other than '\n' and '\r'.
private fun utf16LengthUpTo(utf8: ByteArray, targetCodePoints: Int): Int {
    val utf8Size = utf8.size
    var utf8Pos = 0
    var utf16Length = 0
    var codePoints = 0

    while (utf8Pos < utf8Size) {
        val b0 = utf8[utf8Pos].toInt()
        if (b0 >= 0) {
            // The count is checked before the byte is validated, so a control character sitting
            // exactly at the target still returns the length reached so far. Trace for "a"
            // followed by the two-byte "é", with target 1: "a" adds 1 and the count becomes 1,
            // then the check on "é" matches and 1 is returned.
            if (codePoints++ == targetCodePoints) return utf16Length

            val cp = b0
            if ((cp !in 0..31 && cp !in 127..159 || cp == '\n'.code || cp == '\r'.code) &&
                cp != 0xFFFD
            ) {
                utf16Length += if (cp < 0x10000) 1 else 2
                utf8Pos += 1

                // Consecutive ASCII bytes are consumed here without going back through the
                // lead-byte dispatch.
                while (utf8Pos < utf8Size && utf8[utf8Pos] >= 0) {
                    val next = utf8[utf8Pos].toInt()
                    utf8Pos += 1
                    if (codePoints++ == targetCodePoints) return utf16Length
                    if ((next !in 0..31 && next !in 127..159 || next == '\n'.code || next == '\r'.code) &&
                        next != 0xFFFD
                    ) {
                        utf16Length += if (next < 0x10000) 1 else 2
                    } else {
                        return -1
                    }
                }
            } else {
                return -1
            }
        } else if (b0 shr 5 == -2) {
            // A truncated or malformed sequence counts as success only when it sits exactly at the
            // target index; otherwise the result is -1.
            if (utf8Size <= utf8Pos + 1) {
                return if (codePoints == targetCodePoints) utf16Length else -1
            }
            val b1 = utf8[utf8Pos + 1].toInt()
            if (b1 and 192 != 128) return if (codePoints == targetCodePoints) utf16Length else -1
            val cp = b1 xor 3968 xor (b0 shl 6)
            // A value below 128 is an overlong encoding and is rejected the same way as a bad
            // continuation byte.
            if (cp < 128) return if (codePoints == targetCodePoints) utf16Length else -1
            if (codePoints++ == targetCodePoints) return utf16Length

            utf16Length += if ((cp !in 0..31 && cp !in 127..159 || cp == '\n'.code || cp == '\r'.code) &&
                cp != 0xFFFD
            ) {
                if (cp < 0x10000) 1 else 2
            } else {
                return -1
            }

            utf8Pos += 2
        } else if (b0 shr 4 == -2) {
            if (utf8Size <= utf8Pos + 2) {
                return if (codePoints == targetCodePoints) utf16Length else -1
            }
            val b1 = utf8[utf8Pos + 1].toInt()
            if (b1 and 192 != 128) return if (codePoints == targetCodePoints) utf16Length else -1
            val b2 = utf8[utf8Pos + 2].toInt()
            if (b2 and 192 != 128) return if (codePoints == targetCodePoints) utf16Length else -1
            val cp = b2 xor -123008 xor (b1 shl 6) xor (b0 shl 12)
            if (cp < 2048) return if (codePoints == targetCodePoints) utf16Length else -1
            // Code points in the surrogate range are not valid in UTF-8 and are treated as
            // malformed.
            if (cp in 55296..57343) return if (codePoints == targetCodePoints) utf16Length else -1
            if (codePoints++ == targetCodePoints) return utf16Length

            utf16Length += if ((cp !in 0..31 && cp !in 127..159 || cp == '\n'.code || cp == '\r'.code) &&
                cp != 0xFFFD
            ) {
                if (cp < 0x10000) 1 else 2
            } else {
                return -1
            }

            utf8Pos += 3
        } else if (b0 shr 3 == -2) {
            if (utf8Size <= utf8Pos + 3) {
                return if (codePoints == targetCodePoints) utf16Length else -1
            }
            val b1 = utf8[utf8Pos + 1].toInt()
            if (b1 and 192 != 128) return if (codePoints == targetCodePoints) utf16Length else -1
            val b2 = utf8[utf8Pos + 2].toInt()
            if (b2 and 192 != 128) return if (codePoints == targetCodePoints) utf16Length else -1
            val b3 = utf8[utf8Pos + 3].toInt()
            if (b3 and 192 != 128) return if (codePoints == targetCodePoints) utf16Length else -1
            val cp = b3 xor 3678080 xor (b2 shl 6) xor (b1 shl 12) xor (b0 shl 18)
            // A value above the Unicode maximum, a surrogate, or one below 65536 (overlong) ends
            // decoding as malformed.
            if (cp > 1114111) return if (codePoints == targetCodePoints) utf16Length else -1
            if (cp in 55296..57343) return if (codePoints == targetCodePoints) utf16Length else -1
            if (cp < 65536) return if (codePoints == targetCodePoints) utf16Length else -1
            if (codePoints++ == targetCodePoints) return utf16Length

            utf16Length += if ((cp !in 0..31 && cp !in 127..159 || cp == '\n'.code || cp == '\r'.code) &&
                cp != 0xFFFD
            ) {
                if (cp < 0x10000) 1 else 2
            } else {
                return -1
            }

            utf8Pos += 4
        } else {
            return if (codePoints == targetCodePoints) utf16Length else -1
        }
    }
    return utf16Length
}

/**
 * number is passed as the start index into data and offset as the byte count, following
 * Buffer.write(source, offset, byteCount).
 */
internal fun ByteString.copyToBuffer(buffer: Buffer, number: Int, offset: Int) {
    buffer.write(data, number, offset)
}

/**
 * Accepts both cases, so 'B' and 'b' both give 11; any other char throws.
 */
internal fun parseHexDigit(c: Char): Int = when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $c")
}

internal fun charToHexValue(value: Char): Int = parseHexDigit(value)

/**
 * Returns the shared table itself, so a caller that writes into the array changes HEX_DIGITS for
 * every user.
 */
internal fun hexDigits(): CharArray = HEX_DIGITS
