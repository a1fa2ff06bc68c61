/*
 * Gives AbstractPlatformRandom a separate java.util.Random for each thread, created on that
 * thread's first use of impl.
 */
package random

class PlatformRandom : AbstractPlatformRandom() {

    // One java.util.Random per thread
    private val implStorage = object : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }

    override val impl: java.util.Random get() = implStorage.get()
}
