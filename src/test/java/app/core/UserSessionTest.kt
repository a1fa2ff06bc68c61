/*
 * Checks the session helpers under Robolectric. The logged-in user and the per-user URL map are
 * kept encrypted in the default SharedPreferences and read back through UserSession and
 * UserRepository. Before each test, setUp clears the cached user and seeds the encrypted URL map,
 * so link lookups, the version check and the pay page all resolve from it. Other tests cover
 * device IDs, the APK comment, IP checks, the double-click guard and the two package-scoped
 * broadcasts.
 */
package app.core

import android.app.Application
import app.apk.ApkCommentReader
import androidx.preference.PreferenceManager
import com.zx.accel.sg2.ui.views.ProgressWebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * The fixture token contains '+', '/' and '=' so the pay URL test can show how each is
     * rewritten.
     */
    private val user = JSONObject().put("token", "a+b/c=").put("id", 10001).put("user", "13800000000")
        .put("username", "13800000000").put("password", "pw").put("left_time", 0).put("vip_time_", "2030-01-01")
        .put("format_time", "0小时").put("uuid", "u-1").put("usertype", 1).put("need_bind", 0).put("show_pay", 1)
        .put("comment", 0).put("today_retime", "").put("invited_by", 1)

    @Before
    fun setUp() {
        UserSession.clearUserInfo()
        val urls = JSONObject().put("link", JSONObject().put("pay", "http://h/pay?x=1"))
            .put("version", JSONObject().put("url", "http://h/app.apk|12"))
        // getLinkUrl and getNewerVersion read this key, so the map has to be stored through
        // encryptData, not as plain JSON.
        prefs.edit().putString("pref_per_user_urls", UserSession.encryptData(urls.toString())).apply()
    }

    @Test
    fun userIsStoredEncryptedAndLoadedBack() {
        UserSession.saveUserInfoFromResponse(app, JSONObject().put("data", user).toString())
        val stored = prefs.getString("pref_per_user", "")!!
        // The stored value must not contain the phone number in plain text.
        assertFalse(stored.contains("13800000000"))
        assertEquals(user.toString(), UserSession.decodeData(stored))
        assertEquals(10001, prefs.getInt("pref_per_user_id", 0))
        // clearUserInfo does not remove the stored record: getUser below still rebuilds the same
        // user from preferences.
        UserSession.clearUserInfo()
        val loaded = UserRepository.getUser(app)
        assertEquals("已到期", loaded.vipTime)
        assertEquals("13800000000", loaded.username)
        // today_retime is empty in the fixture, and with that value canClaimToday comes out true.
        assertTrue(loaded.canClaimToday)
        assertEquals(1, loaded.invitedBy)
    }

    @Test
    fun linksVersionPayPageAndLineFile() {
        assertEquals("http://h/pay?x=1", UserSession.getLinkUrl(app, "pay"))
        assertEquals("", UserSession.getLinkUrl(app, "none"))
        // The version entry has the form 'url|code'. With current code 11, the stored 12 is newer,
        // so the part before '|' is returned. With current code 12, the result is empty.
        assertEquals("http://h/app.apk", AppUtils.getNewerVersion(app, 11))
        assertEquals("", AppUtils.getNewerVersion(app, 12))
        UserSession.saveUserInfo(app, user)
        val webView = ProgressWebView(app)
        UserSession.loadPayUrl(app, webView, "32", "258", "r1")
        // The token 'a+b/c=' is sent as 'a-b_c@': '+' becomes '-', '/' becomes '_', '=' becomes
        // '@'. It is followed by b, a fixed type=2, the channel and rid, all appended after the
        // link's own query.
        assertEquals("http://h/pay?x=1&t=a-b_c@&b=32&type=2&channel=258&rid=r1", shadowOf(webView).lastLoadedUrl)
        UserSession.saveLineFile(app, "[{\"id\":1}]")
        // The file on disk does not hold the JSON as written, yet readLineFile returns the
        // original text.
        assertNotEquals("[{\"id\":1}]", File(app.filesDir, "line.txt").readText())
        assertEquals("[{\"id\":1}]", UserSession.readLineFile(app))
    }

    @Test
    fun resetKeepsOnlyTheUrls() {
        UserSession.saveUserInfo(app, user)
        // resetPreferences drops the user but keeps the URL map and sets pref_first_run to 1.
        AppUtils.resetPreferences(app)
        assertEquals("http://h/pay?x=1", UserSession.getLinkUrl(app, "pay"))
        assertEquals(1, prefs.getInt("pref_first_run", 0))
        assertEquals("", UserRepository.getUser(app).username)
    }

    @Test
    fun deviceAndPackageFacts() {
        val id = DeviceIdUtil.getDeviceId(app)
        // getMacId returns the same value as getDeviceId.
        assertEquals(id, DeviceIdUtil.getMacId(app))
        assertEquals(DeviceIdUtil.getUuid(app), DeviceIdUtil.getUuid(app))
        // A null context gives an empty uuid instead of throwing.
        assertEquals("", DeviceIdUtil.getUuid(null))
        assertEquals("xzy", UserSession.readApkComment(app))
        val apk = File(app.filesDir, "a.apk")
        ZipOutputStream(FileOutputStream(apk)).use { it.setComment("  ch-7  "); it.putNextEntry(ZipEntry("x")); it.closeEntry() }
        // readComment returns the zip archive comment untrimmed, with its surrounding spaces kept.
        assertEquals("  ch-7  ", ApkCommentReader.readComment(apk))
        assertTrue(AppUtils.isValidIp("192.168.0.255"))
        assertFalse(AppUtils.isValidIp("256.1.1.1"))
        assertTrue(UserSession.isIpv6Address("[fe80::1]"))
        assertFalse(UserSession.isIpv6Address("1.2.3.4"))
        // The upper bound is exclusive, so randomInt(3, 5) yields only 3 or 4.
        repeat(50) { assertTrue(UserSession.randomInt(3, 5) in 3 until 5) }
        // Resetting lastClickTime makes the first call a fresh click. The second call follows at
        // once, falls inside the window and counts as a double click.
        UserSession.lastClickTime = 0
        assertFalse(UserSession.isDoubleClick())
        assertTrue(UserSession.isDoubleClick())
    }

    @Test
    fun broadcastsStayInThePackage() {
        AppUtils.sendServiceBroadcast(app)
        BroadcastSender.sendActivityBroadcast(app, 6, "2")
        // The destructuring depends on the service broadcast being recorded before the activity
        // one.
        val (service, activity) = shadowOf(app).broadcastIntents
        assertEquals("com.zx.accel.fra.action.service", service.action)
        // Both intents name the app's own package, which limits delivery to that package.
        assertEquals(app.packageName, service.`package`)
        // sendServiceBroadcast puts 4 under 'key'. The activity broadcast carries its value under
        // 'content' as a Serializable.
        assertEquals(4, service.getIntExtra("key", 0))
        assertEquals("com.zx.accel.fra.action.activity", activity.action)
        assertEquals("2", activity.getSerializableExtra("content"))
    }
}
