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
        // Fails with IllegalStateException after 15 seconds; a condition that already holds
        // returns without running the looper.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The server stand-in on the port of the app's host setting. */
fun startServer(): ApiServer {
    val host = RuntimeEnvironment.getApplication().getString(app.R.string.host_url)
    // A host url without an explicit port gives -1 here, and the server's socket address refuses
    // that port.
    return ApiServer(Uri.parse(host).port).start()
}

/** What a screen shows: the text of its visible views, in layout order. */
fun shownText(root: android.view.View): List<String> {
    val texts = mutableListOf<String>()
    fun walk(view: android.view.View) {
        // A hidden view is skipped together with all its children.
        if (view.visibility != android.view.View.VISIBLE) return
        if (view is android.widget.TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(root)
    return texts
}

/** The dialog on top, if one is showing. */
fun shownDialog(): android.app.Dialog? = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Starts the activity that [from] last asked for, as Android would. */
fun <T : android.app.Activity> next(from: android.app.Activity, cls: Class<T>): T {
    // Taking the intent removes it from the queue, so each started activity is followed only once.
    val intent = shadowOf(from).nextStartedActivity
    check(intent?.component?.className == cls.name) { "expected ${cls.simpleName}, got ${intent?.component}" }
    return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get()
}

/** Sets the all-files access that SplashActivity asks for on Android 11+ (the device's part). */
fun allFilesAccess(allowed: Boolean) {
    org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(
        android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
        if (allowed) android.app.AppOpsManager.MODE_ALLOWED else android.app.AppOpsManager.MODE_ERRORED
    )
}
