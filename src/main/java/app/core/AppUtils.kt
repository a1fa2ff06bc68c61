/*
 * Stateless helpers grouped around Android system services and app storage: a version check
 * against a saved "url|code" string, screen and battery queries, IPv4 validation, the assets path,
 * and reporting events through ApiRequest. The object holds no state of its own. Anything shared
 * lives in UserSession, the default SharedPreferences or RuntimeState. None of the methods must be
 * called in a particular order.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.WindowManager
import androidx.preference.PreferenceManager
import param.RequestParam
import app.request.ApiRequest
import app.request.UrlCallback
import app.v2ray.RuntimeState

/**
 * 应用工具类
 * 提供应用级别的工具函数
 */
object AppUtils {

    /**
     * Returns the download URL only when the saved "version" entry is "url|code" and code is above
     * versionCode. For example, "x|42" with versionCode 40 gives "x", while versionCode 42 gives
     * "". A code part that is not numeric throws NumberFormatException to the caller.
     */
    fun getNewerVersion(ctx: Context, versionCode: Int): String {
        var newVersionUrl = ""
        val vCode = UserSession.getSavedUrl(ctx, "version")
        if (!TextUtils.isEmpty(vCode)) {
            val s = vCode.split("|")
            // Exactly two parts are required, so "a|b|c" or a value with no "|" yields the empty
            // string.
            if (s.size == 2 && s[1].toInt() > versionCode) {
                newVersionUrl = s[0]
            }
        }
        return newVersionUrl
    }

    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width: Int
        // API 30 and above reads the current window bounds; older releases fall back to the
        // default display's size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            val bounds = windowMetrics.bounds
            width = bounds.width()
        } else {
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            width = size.x
        }
        return width
    }

    fun isBatteryOptimizationIgnored(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The answer is for this app's own package name.
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun isValidIp(value: String): Boolean {
        val IPADDRESS_PATTERN: String =
            "^([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\." +
                    "([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\." +
                    "([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\." +
                    "([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])$"
        return Regex(IPADDRESS_PATTERN).matches(value)
    }


    fun getPackageInfo(context: Context): PackageInfo {
        val manager: PackageManager = context.getPackageManager()
        // Flags 0 request only the basic package fields.
        val info: PackageInfo = manager.getPackageInfo(context.getPackageName(), 0)
        return info
    }

    /**
     * Any failure to start the system dialog, such as no activity handling the intent, is printed
     * and swallowed, so callers get no signal.
     */
    fun requestIgnoreBatteryOptimization(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null context gives "". When external storage is unavailable, the path falls back to a
     * private internal "assets" directory.
     */
    fun getAssetsDir(context: Context?): String {
        var assetsDir = ""
        if (context != null) {
            val extDir = context.getExternalFilesDir("assets")
            assetsDir = extDir?.absolutePath
                ?: context.getDir("assets", Context.MODE_PRIVATE).absolutePath
        }
        return assetsDir
    }

    /**
     * Sends a "point" request carrying the action and rid parameters; the ActionCallback discards
     * the outcome, so this is fire-and-forget.
     */
    fun reportEvent(context: Context, actionStr: String, rid: String, brand: String, channel: String) {
        val params = RequestParam(
            "action",
            actionStr
        )
        val rparams = RequestParam("rid", rid)
        val request = ApiRequest(
            "point",
            context,
            brand, channel, ActionCallback(), params, rparams
        )
        request.send()
    }

    /**
     * Wipes every default preference except "pref_per_user_urls", then flags the next start as a
     * first run.
     */
    fun resetPreferences(context: Context) {
        val settingsStorage = PreferenceManager.getDefaultSharedPreferences(context)
        val perUserUrls = settingsStorage.getString("pref_per_user_urls", "")

        // The clear must come before the puts, because separate applies run in order and a later
        // clear would remove the restored values.
        settingsStorage.edit().clear().apply()

        settingsStorage.edit().putString("pref_per_user_urls", perUserUrls).apply()
        settingsStorage.edit().putInt("pref_first_run", 1).apply()
        // The session is cleared as well as the preferences, so getUser would then hit its
        // non-null assertion.
        UserSession.clearUserInfo()
    }

    /**
     * 检查代理是否运行中
     */
    fun isRunning(): Boolean = RuntimeState.isActive

    /**
     * No-op callback that lets reportEvent ignore both success and error responses.
     */
    class ActionCallback : UrlCallback {
        override fun onSuccess(key: String, result: String) {
        }

        override fun onError(key: String, error: String, statusCode: Int) {
        }
    }

    /**
     * 获取当前用户信息
     */
    fun getUser(context: Context): UserRepository.SessionInfo = UserSession.loadUserInfo(context)!!

    /**
     * 发送服务广播
     */
    fun sendServiceBroadcast(context: Context) {
        // Key 4 with an empty string payload on the service action.
        BroadcastSender.sendServiceBroadcast(context, 4, "")
    }

}
