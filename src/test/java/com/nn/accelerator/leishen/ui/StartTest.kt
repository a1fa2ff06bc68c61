/*
 * Tests the splash screen's start-up path. It covers the all-files-access request, the
 * install-check dialog with its link to customer service, and the loader behind the check. The
 * loader fetches user URLs, config and notices and then opens either the login or the home screen.
 * Further tests cover a failed host request with its retry dialog, and the optional, forced and
 * downloading upgrade flows. splash() grants file access before starting so the check runs at
 * once, and loadBehindCheck calls fetchUserUrls directly and returns the class of the screen the
 * loader opens.
 */
package com.nn.accelerator.leishen.ui

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import androidx.preference.PreferenceManager
import app.core.AppUtils
import app.core.UserSession
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import param.RequestParam
import testing.AppTest
import testing.allFilesAccess
import testing.idleUntil
import testing.startServer
import java.io.File

class StartTest : AppTest() {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    private fun splash(): SplashActivity {
        // Access is granted before start. Without it, the splash first sends the user to the
        // settings screen, as the next test shows.
        allFilesAccess(true)
        return start(SplashActivity::class.java)
    }

    /** Behind the install check: the host request, then whatever screen the loader opens. */
    private fun loadBehindCheck(splash: SplashActivity = splash()): String {
        splash.fetchUserUrls()
        // The splash finishes once it has launched the next screen, so finishing marks the
        // loader's end.
        idleUntil { splash.isFinishing }
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun allFilesAccessIsAskedAndItsAnswerRunsTheCheckAgain() {
        allFilesAccess(false)
        val splash = start(SplashActivity::class.java)
        val ask = shadowOf(splash).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.action)
        // No dialog appears yet, because the install check waits for the settings screen's answer.
        assertTrue(dialogText().isEmpty())
        allFilesAccess(true)
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("检测到您的安装包异常,请联系客服获取正版安装包.", dialogText()[0])
    }

    @Test
    fun installCheckRefusesAndItsDialogLeadsToCustomerService() {
        val splash = splash()
        // The first tap only asks for storage permission. The chat opens on a tap made after the
        // permission is granted.
        tapDialog("联系客服")
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(splash).lastRequestedPermission.requestedPermissions)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tapDialog("联系客服")
        assertEquals(CustomizedMQConversationActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun newUserGetsUrlsConfigAndTheLoginScreen() {
        // Clearing the preferences removes any saved account, so the loader must end on the login
        // screen.
        prefs.edit().clear().apply()
        assertEquals(LoginActivity::class.java.name, loadBehindCheck())
        assertTrue(UserSession.getLinkUrl(app, "pay").endsWith("/page/pay"))
        // The config reply sets the upgrade check interval to 300.
        assertEquals(300, prefs.getInt("key.upgrade_time", 0))
        idleUntil { prefs.getString("key.notice_str", "") == "欢迎使用，每天可领取免费时长" }
    }

    @Test
    fun savedAccountsLogInAndAFailedLoginGoesToTheLoginScreen() {
        register("13800000002")
        // Each case clears the session and lets the loader sign in from what is saved. The cases
        // are a registered account, then a device login, then an account whose saved password is
        // wrong.
        UserSession.clearUserInfo()
        assertEquals(HomeActivity::class.java.name, loadBehindCheck())
        AppUtils.resetPreferences(app)
        UserSession.saveUserInfoFromResponse(app, call("login"))
        UserSession.clearUserInfo()
        assertEquals(HomeActivity::class.java.name, loadBehindCheck())
        val stale = JSONObject(call("login", RequestParam("username", "13800000002"), RequestParam("password", "pw1234")))
        // With the saved password replaced, the loader's login fails and the splash falls back to
        // the login screen.
        UserSession.saveUserInfo(app, stale.getJSONObject("data").put("password", "wrong"))
        UserSession.clearUserInfo()
        assertEquals(LoginActivity::class.java.name, loadBehindCheck())
    }

    @Test
    fun hostFailureWithNothingCachedOffersARetry() {
        // Without cached URLs and with the server stopped, the loader has nothing to fall back on
        // and must offer a retry.
        prefs.edit().remove("pref_per_user_urls").apply()
        server.stop()
        val splash = splash()
        splash.fetchUserUrls()
        idleUntil { "请求已超时,是否重试?" in dialogText() }
        assertEquals("网络连接失败,请检查网络", toast())
        // A new server is started before the retry so the second attempt succeeds.
        server = startServer()
        tapDialog("重试")
        idleUntil { splash.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** The loader's upgrade dialog, once the stand-in offers version 2. */
    private fun upgradeOffered(word: String): SplashActivity {
        server.data.getJSONObject("upgrade").put("version_code", 2)
        val splash = splash()
        splash.fetchUserUrls()
        idleUntil { word in dialogText() }
        return splash
    }

    @Test
    fun optionalUpgradeCanWaitAndAForcedOneCopiesItsAddress() {
        val splash = upgradeOffered("发现新版本，修复已知问题")
        assertTrue(dialogText().containsAll(listOf("立即升级", "暂不升级")))
        tapDialog("暂不升级")
        idleUntil { splash.isFinishing }
        // force 1, together with an installed package named by open, turns the dialog into the
        // forced form, which offers to copy the address or open that app.
        server.data.getJSONObject("upgrade").put("force", 1).put("open", "com.other.app")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.other.app" })
        upgradeOffered("复制地址")
        assertTrue("打开应用" in dialogText())
        tapDialog("复制地址")
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertTrue(clip.endsWith("/download/app.apk"))
        assertEquals("升级地址复制成功", toast())
    }

    @Test
    fun upgradeDownloadsAndAsksToAllowUnknownSources() {
        val splash = upgradeOffered("立即升级")
        tapDialog("立即升级")
        idleUntil { shadowOf(splash).peekNextStartedActivityForResult() != null }
        val ask = shadowOf(splash).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.action)
        // The downloaded package is the single file in .orange under the external files directory.
        val apk = File(app.getExternalFilesDir(null), ".orange").listFiles()!!.single()
        assertTrue(apk.length() > 0)
        // Refusing unknown sources leaves the package uninstalled and brings back the request
        // dialog.
        shadowOf(splash).receiveResult(ask, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("请允许安装未知来源后再进行软件更新" in dialogText())
    }
}
