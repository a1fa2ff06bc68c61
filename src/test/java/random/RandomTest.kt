/*
 * Checks the random generators: equal seeds repeat, an all-zero xorwow state is refused, the bit
 * and range helpers give the expected values, and the platform-backed sources stay within their
 * bounds.
 */
package random

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// kotlin.random and android.util.Log read the Android classes, which load only under Robolectric
@RunWith(RobolectricTestRunner::class)
class RandomTest {
    @Test
    fun sameSeedGivesSameSequence() {
        val a = Random(42L)
        val b = Random(42L)
        assertEquals(List(5) { a.nextInt() }, List(5) { b.nextInt() })
        // Each element builds a new generator, so each list holds one seed's first value five
        // times.
        assertTrue(List(5) { Random(1L).nextInt() } != List(5) { Random(2L).nextInt() })
    }

    @Test(expected = IllegalArgumentException::class)
    fun allZeroStateIsRefused() {
        XorWowRandom(0, 0, 0, 0, 0, 1)
    }

    @Test
    fun upperBitsAndRanges() {
        // -1 has all 32 bits set, so taking 0 upper bits gives 0, taking 8 gives 255, and taking
        // all 32 gives -1 back.
        assertEquals(0, takeUpperBits(-1, 0))
        assertEquals(255, takeUpperBits(-1, 8))
        assertEquals(-1, takeUpperBits(-1, 32))
        assertEquals(3, floorLog2(8))
        // Four bits hold at most 15.
        repeat(100) { assertTrue(XorWowRandom(7, 9).nextBits(4) in 0..15) }
    }

    @Test
    fun platformRandomsDelegate() {
        val bytes = ByteArray(8)
        assertSame(bytes, PlatformRandom().nextBytes(bytes))
        // Eight random bytes are all zero with a chance of 2^-64, so this shows the array was
        // filled.
        assertTrue(bytes.any { it != 0.toByte() })
        val source = ThreadLocalRandomSource()
        repeat(100) {
            assertTrue(source.nextInt(5, 10) in 5 until 10)
            assertTrue(source.nextLong(3L) in 0L until 3L)
            assertTrue(PlatformRandom().nextInt(4) in 0 until 4)
        }
        assertArrayEquals(ByteArray(0), source.nextBytes(ByteArray(0)))
    }

    @Test(expected = IllegalArgumentException::class)
    fun emptyRangeIsRefused() {
        checkRangeInt(3, 3)
    }
}
