/*
 * Random source backed by ThreadLocalRandom. Each call fetches the current thread's generator, so
 * no generator instance is shared between threads. Upper bounds are exclusive, and invalid bounds
 * throw IllegalArgumentException.
 */
package random

import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()

    override fun nextLong(bound: Long): Long = ThreadLocalRandom.current().nextLong(bound)

    override fun nextLong(from: Long, bound: Long): Long =
        ThreadLocalRandom.current().nextLong(from, bound)

    override fun nextDouble(bound: Double): Double = ThreadLocalRandom.current().nextDouble(bound)

    override fun nextInt(from: Int, bound: Int): Int = ThreadLocalRandom.current().nextInt(from, bound)
}
