/*
 * Each task is posted through a new Handler on the main looper. All of them share the main message
 * queue, so tasks run in the order they were posted.
 */
package mainthread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Where results reach the screens: the main thread. */
object MainScheduler {
    fun get(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
