/*
 * One shared cached pool, which makes threads as needed, reuses idle ones and has no upper limit.
 */
package scheduler

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Where slow work (I/O, package queries) runs: a pool of background threads. */
object IoScheduler {
    private val executor = Executors.newCachedThreadPool()

    fun get(): Executor = executor
}
