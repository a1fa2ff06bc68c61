/*
 * Adapts a java.util.Random, supplied by subclasses through impl, to kotlin.random.Random by
 * forwarding each generator call to it.
 */
package random

import kotlin.random.Random

/**
 * Base for [Random] implementations that delegate to a [java.util.Random].
 */
abstract class AbstractPlatformRandom : Random() {

    abstract val impl: java.util.Random

    /**
     * Keeps the top bitCount bits of a 32-bit value; for example, bitCount 8 gives value ushr 24,
     * which falls in 0..255.
     */
    override fun nextBits(bitCount: Int): Int = takeUpperBits(impl.nextInt(), bitCount)

    override fun nextInt(): Int = impl.nextInt()

    override fun nextInt(until: Int): Int = impl.nextInt(until)

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    /**
     * Fills the array in place and returns that same array, as the Kotlin signature requires.
     */
    override fun nextBytes(array: ByteArray): ByteArray {
        impl.nextBytes(array)
        return array
    }

    override fun nextFloat(): Float = impl.nextFloat()

    override fun nextDouble(): Double = impl.nextDouble()

    override fun nextLong(): Long = impl.nextLong()

}
