/*
 * Holds five 32-bit state words plus an addend that grows with each call. Each nextInt shifts x
 * through w down one place, builds a new v from the old x and v with shifts and xors, and returns
 * v plus the addend. nextBits takes the top bits of that result.
 */
package random

import java.io.Serializable
import kotlin.random.Random

/**
 * Implements Marsaglia's xorwow pseudorandom number generator.
 */
class XorWowRandom(
    private var x: Int,
    private var y: Int,
    private var z: Int,
    private var w: Int,
    private var v: Int,
    private var addend: Int
) : Random(), Serializable {

    /**
     * The remaining state is derived from the two seeds: z and w start at zero, v is seed1's
     * complement, and addend mixes both seeds.
     */
    constructor(seed1: Int, seed2: Int) : this(seed1, seed2, 0, 0, seed1.inv(), (seed1 shl 10) xor (seed2 ushr 4))

    init {
        // An all-zero xorshift state would stay zero forever; addend is not part of this check.
        require((x or y or z or w or v) != 0) { "Initial state must have at least one non-zero element." }
        // Sixty-four outputs are discarded so the state is mixed before first use.
        repeat(64) { nextInt() }
    }


    override fun nextBits(bitCount: Int): Int = takeUpperBits(nextInt(), bitCount)

    override fun nextInt(): Int {
        var t = x
        t = t xor (t ushr 2)
        x = y
        y = z
        z = w
        val v0 = v
        w = v0
        t = (t xor (t shl 1)) xor v0 xor (v0 shl 4)
        v = t
        // The addend grows by 362437 on each call and wraps on overflow.
        addend += 362437
        return t + addend
    }

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
