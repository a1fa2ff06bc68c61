/*
 * Writes messages to logcat at debug level under the given tag.
 */
package log

import android.util.Log

object Logger {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
