/*
 * Runs ApiRequest against a local ApiServer started for each test. setUp asks the server for the
 * host map through GetUrl and stores its data encrypted under pref_per_user_urls, the key
 * UserSession reads URLs from. Every later request then resolves its key to a server path. The
 * callback queues each reply as (key, text, code), and answer() waits for one and takes the
 * oldest.
 */
package app.request

import android.app.Activity
import androidx.preference.PreferenceManager
import app.core.AppUtils
import app.core.UserSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import param.RequestParam
import standin.ApiServer
import testing.idleUntil
import testing.startServer

@RunWith(RobolectricTestRunner::class)
class ApiRequestTest {
    private lateinit var server: ApiServer
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Replies are kept in arrival order. Success is recorded with code 0, so any other code came
     * through onError.
     */
    private val answers = mutableListOf<Triple<String, String, Int>>()
    private val callback = object : UrlCallback {
        override fun onSuccess(key: String, result: String) {
            answers.add(Triple(key, result, 0))
        }

        override fun onError(key: String, error: String, code: Int) {
            answers.add(Triple(key, error, code))
        }
    }

    @Before
    fun setUp() {
        server = startServer()
        GetUrl(activity, "32", "258", callback).startHostRequest(activity)
        // The host request's reply is JSON whose data field holds the URL map.
        val urls = JSONObject(answer().second).getString("data")
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString("pref_per_user_urls", UserSession.encryptData(urls)).apply()
    }

    @After
    fun tearDown() = server.stop()

    private fun answer(): Triple<String, String, Int> {
        // Waits through idleUntil until a reply is queued, then removes the oldest, so each call
        // consumes exactly one reply.
        idleUntil { answers.isNotEmpty() }
        return answers.removeAt(0)
    }

    @Test
    fun hostLookupGivesTheUrlsOfEveryKey() {
        assertTrue(UserSession.getSavedUrl(activity, "login").endsWith("/api/login"))
        assertTrue(UserSession.getLinkUrl(activity, "pay").endsWith("/page/pay"))
    }

    @Test
    fun requestSucceedsWithTheServersBody() {
        ApiRequest("login", activity, "32", "258", callback).execute(activity)
        val (key, body, code) = answer()
        assertEquals("login" to 0, key to code)
        // A login with no credentials succeeds with a guest account, whose name starts with the
        // guest prefix.
        assertTrue(JSONObject(body).getJSONObject("data").getString("username").startsWith("游客"))
    }

    @Test
    fun serverErrorComesWithItsMessageAndCode() {
        ApiRequest("login", activity, "32", "258", callback,
            RequestParam("username", "13800000000"), RequestParam("password", "x")).execute(activity)
        // The server's message and code reach onError unchanged.
        assertEquals(Triple("login", "账号或密码错误", 1), answer())
        ApiRequest("user_info", activity, "32", "258", callback).execute(activity)
        // user_info without a logged-in user fails with the server's own code, which comes through
        // as is.
        assertEquals(21002, answer().third)
    }

    @Test
    fun noServerIsANetworkError() {
        server.stop()
        ApiRequest("login", activity, "32", "258", callback).execute(activity)
        // A refused connection maps to ERROR_NETWORK instead of a server code.
        assertEquals(ApiRequest.ERROR_NETWORK, answer().third)
    }

    @Test
    fun eventReportsCarryTheCommonFields() {
        AppUtils.reportEvent(activity, "点击连接", "rid-1", "32", "258")
        idleUntil { server.events.isNotEmpty() }
        val event = server.events[0]
        assertEquals("点击连接", event.getString("action"))
        assertEquals("rid-1", event.getString("rid"))
        assertEquals("32", event.getString("brand_id"))
        assertEquals("258", event.getString("channel"))
        // The macid matches the one the common request params compute for the same brand and
        // channel.
        assertEquals(UserSession.buildRequestParams(activity, "32", "258").getString("macid"), event.getString("macid"))
        // comment carries the APK comment, the same value UserSessionTest reads.
        assertEquals("xzy", event.getString("comment"))
    }
}
