package testing

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.UserSession
import app.request.ApiRequest
import app.request.UrlCallback
import app.v2ray.RuntimeState
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import param.RequestParam
import standin.ApiServer

/** A screen test against the server stand-in, with the per-user urls saved as the loader saves them. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application = RuntimeEnvironment.getApplication()
    lateinit var server: ApiServer

    @Before
    fun startStandIn() {
        freshProcess()
        server = startServer()
        // Clears any login an earlier test saved, so each test starts logged out and inactive.
        UserSession.clearUserInfo()
        RuntimeState.isActive = false
        val urls = JSONObject(call("geturl", host = true)).getString("data")
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("pref_per_user_urls", UserSession.encryptData(urls)).apply()
    }

    @After
    fun stopStandIn() = server.stop()

    /** Sends a request as the app does and returns the body; an error answer throws. */
    fun call(key: String, vararg params: RequestParam, host: Boolean = false): String {
        var answer: Pair<String, Int>? = null
        val callback = object : UrlCallback {
            override fun onSuccess(key: String, result: String) { answer = result to 0 }
            override fun onError(key: String, error: String, code: Int) { answer = error to code }
        }
        val request = ApiRequest(key, app, "32", "258", callback, *params)
        if (host) request.url = app.getString(com.nn.accelerator.leishen.R.string.host_url)
        request.send()
        // The answer is awaited by running the main looper, for up to the 15 seconds of idleUntil.
        idleUntil { answer != null }
        // Code 0 marks success; any other code throws IllegalStateException with the key and the
        // error text.
        check(answer!!.second == 0) { "$key: ${answer!!.first}" }
        return answer!!.first
    }

    /** Registers a phone account on the stand-in and keeps it as the logged-in user. */
    fun register(phone: String, password: String = "pw1234"): JSONObject {
        call("get_sms", RequestParam("username", phone))
        val body = call("register", RequestParam("username", phone), RequestParam("password", password),
            RequestParam("code", server.sentSms[phone]))
        UserSession.saveUserInfoFromResponse(app, body)
        return JSONObject(body).getJSONObject("data")
    }

    fun <T : Activity> start(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The text of the dialog on top, if one shows. */
    fun dialogText(): List<String> = shownDialog()?.let { shownText(it.window!!.decorView) } ?: emptyList()

    /** Taps the dialog's button that reads [word]. */
    fun tapDialog(word: String) {
        fun find(v: View): View? = if (v is TextView && v.text == word) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Fails with a null-pointer exception when no dialog shows or when no such button exists.
        tap(find(shownDialog()!!.window!!.decorView)!!)
    }
}

/** Taps a view as a user would: the app ignores a second tap within a second. */
fun tap(view: View) {
    // A last click time of 0 lies far in the past, so a tap right after another one still counts.
    UserSession.lastClickTime = 0
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Each test is a new process: singletons that the process would make anew are made anew. */
fun freshProcess() {
    // Robolectric makes a new Application per test; without this, the cached factory and broadcast
    // manager would keep the previous one.
    org.robolectric.util.ReflectionHelpers.setStaticField(
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
    org.robolectric.util.ReflectionHelpers.setStaticField(
        androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java, "mInstance", null)
}

/** Calls a member that the activity keeps to itself or its subclasses (tests begin behind the install check). */
fun Any.callHidden(name: String, owner: Class<*> = javaClass.superclass) {
    // Finds only no-argument methods declared on owner itself, which by default is the direct
    // superclass; isAccessible lets a private one be called.
    owner.getDeclaredMethod(name).apply { isAccessible = true }.invoke(this)
}
