package testing

import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiServer

/** Runs the main looper until [done] holds (the server's answers arrive from other threads). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The server stand-in on the port of the app's host setting. */
fun startServer(): ApiServer {
    val host = RuntimeEnvironment.getApplication().getString(app.R.string.host_url)
    return ApiServer(Uri.parse(host).port).start()
}
