/*
 * Keeps the signed-in user's session. A server user JSON object is written to default shared
 * preferences, partly as plain keys and whole as an encrypted blob, and is parsed into an
 * in-memory SessionInfo cache. loadUserInfo serves that cache first and refills it from
 * preferences. The same encryptData/decodeData pair protects a stored link table, which
 * getLinkUrl, loadPayUrl and getSavedUrl read, and a line file in the app's files directory. The
 * other members build request parameters from package and device data and add small helpers for
 * click throttling, address checks, unit conversion and launching other packages.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import androidx.preference.PreferenceManager
import app.apk.ApkCommentReader
import app.core.UserRepository.SessionInfo
import app.request.RC4Util
import codec.DefaultBase64Encoder
import com.zx.accel.sg2.ui.views.ProgressWebView
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import kotlin.random.Random
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton whose only state is the two fields below, shared by every caller in the process.
 */
object UserSession {
    /**
     * Parsed session. It is null until parseUserInfo runs and again after clearUserInfo.
     * loadUserInfo returns it directly when set, so preferences are read only on a miss.
     */
    @JvmField
    var userInfoCache: SessionInfo? = null
    /**
     * Time in milliseconds of the previous isDoubleClick call, compared against the current clock.
     */
    @JvmField
    var lastClickTime = 0L

    /**
     * 获取随机整数（支持自定义范围）
     */
    fun randomInt(minValue: Int, maxValue: Int): Int {
        require(minValue <= maxValue) { "Illegal Argument" }
        // Each call makes a fresh generator seeded from nanoTime. The upper bound is exclusive, so
        // randomInt(1, 5) yields 1 to 4.
        return Random(System.nanoTime()).nextInt(minValue, maxValue)
    }

    // ==================== 核心数据操作 ====================

    /** 保存用户信息 */
    fun saveUserInfo(context: Context, userInfo: JSONObject) {
        // A missing field throws JSONException, which is swallowed. Writes already applied stay,
        // so a missing "id" leaves the token saved but not the id or the blob.
        try {
            PreferenceManager.getDefaultSharedPreferences(context).run {
                edit().putString("pref_per_user_token", userInfo.getString("token")).apply()
                edit().putInt("pref_per_user_id", userInfo.getInt("id")).apply()
                // Newlines are removed before encryption so the blob is one JSON line, which
                // loadUserInfo later decodes.
                edit().putString("pref_per_user", encryptData(userInfo.toString().replace("\n", ""))).apply()
            }
            // The cache is refreshed only after all three preference writes have succeeded.
            parseUserInfo(userInfo)
        } catch (_: JSONException) {}
    }

    /** 解析用户信息并缓存 */
    fun parseUserInfo(userObj: JSONObject? = null) {
        // A null object stores an empty SessionInfo rather than clearing the cache to null.
        if (userObj == null) {
            userInfoCache = SessionInfo()
            return
        }
        // Every key except invited_by is required and throws when absent; invited_by falls back to
        // 0. vipTime becomes a fixed label when left_time is 0. canClaimToday is true when
        // today_retime is empty.
        userInfoCache = SessionInfo(
            token = userObj.getString("token"),
            user = userObj.getString("user"),
            username = userObj.getString("username"),
            password = userObj.getString("password"),
            vipTime =  if (userObj.getInt("left_time") == 0) "已到期" else userObj.getString("vip_time_"),
            formatTime = userObj.getString("format_time"),
            uuid = userObj.getString("uuid"),
            usertype = userObj.getInt("usertype"),
            leftTime = userObj.getInt("left_time"),
            needBind = userObj.getInt("need_bind"),
            showPay = userObj.getInt("show_pay"),
            comment = userObj.getInt("comment"),
            id = userObj.getInt("id"),
            canClaimToday = TextUtils.isEmpty(userObj.getString("today_retime")),
            invitedBy = userObj.optInt("invited_by")
        )
    }

    fun clearUserInfo() {
        userInfoCache = null
    }

    /** 加载用户信息 */
    fun loadUserInfo(context: Context): SessionInfo? {
        userInfoCache?.let { return it }
        try {
            // If the blob is missing or fails to decode, decodeData gives "" and JSONObject
            // throws. The method then returns a new empty SessionInfo without caching it, so the
            // next call rereads preferences.
            val encryptedData = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_per_user", "")
            if (!TextUtils.isEmpty(encryptedData)) {
                parseUserInfo(JSONObject(decodeData(encryptedData!!)))
                return userInfoCache
            }
        } catch (_: JSONException) {}
        return SessionInfo()
    }

    /** 加载支付网址 */
    fun loadPayUrl(context: Context, webView: ProgressWebView, brand: String, channel: String, rid: String) {
        val payUrl = getLinkUrl(context, "pay")
        // Makes the token fit in a query string by swapping Base64 characters, e.g. "ab+/="
        // becomes "ab-_@".
        val encodedToken = loadUserInfo(context)?.token?.replace("=", "@")?.replace("+", "-")?.replace("/", "_")
        if (!TextUtils.isEmpty(payUrl)) {
            // Uses & when the stored URL already carries a query, so a URL ending in "?x=1" gets
            // "&t=...".
            val params = if (payUrl.contains("?")) "&" else "?"
            webView.loadUrl("${payUrl}${params}t=$encodedToken&b=$brand&type=2&channel=$channel&rid=$rid")
        }
    }

    /** 读取链接 */
    fun getLinkUrl(context: Context, key: String): String {
        val encryptedUrls = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_per_user_urls", "")
        if (!TextUtils.isEmpty(encryptedUrls)) {
            try {
                // Links sit under the decoded JSON's "link" object. A missing key and undecodable
                // data both end in "".
                val links = JSONObject(decodeData(encryptedUrls!!)).getJSONObject("link")
                if (links.has(key)) return links.getString(key)
            } catch (_: JSONException) {}
        }
        return ""
    }

    fun saveUserInfoFromResponse(context: Context, content: String) {
        try {
            // Expects the user object wrapped under "data". Malformed content is ignored and
            // nothing is saved.
            val userObj = JSONObject(content).getJSONObject("data")
            saveUserInfo(context, userObj)
        } catch (_: JSONException) {}
    }

    /** 获取保存的数据 */
    fun getSavedUrl(context: Context, key: String): String {
        val encryptedData = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_per_user_urls", "")
        try {
            // Reads the same stored JSON as getLinkUrl but at the top level, where each key maps
            // to an object holding a "url" string.
            val userObj = JSONObject(decodeData(encryptedData!!))
            if (userObj.has(key)) {
                return userObj.getJSONObject(key).getString("url")
            }
        } catch (_: JSONException) {}
        return ""
    }

    // ==================== 加密/解码/文件操作 ====================

    /** Base64 编码后再 RC4 加密 */
    fun encryptData(source: String): String {
        return try {
            // RC4Util encrypts the Base64 text of the UTF-8 bytes. On any failure the result is
            // "", which callers store as is.
            RC4Util.encryptRC4(DefaultBase64Encoder().encode(source.toByteArray(Charsets.UTF_8)), "RC4_KEY_PLACEHOLDER")
        } catch (e: Exception) {
            ""
        }
    }

    // 解码（Base64 解码、RC4 解密后再 Base64 解码）
    fun decodeData(source: String): String {
        return try {
            // Undoes encryptData in reverse: the outer Base64 layer, then RC4, then the inner
            // Base64 text. Any exception gives "".
            val firstDec= RC4Util.decryptRC4(Base64.decode(source, Base64.DEFAULT), "RC4_KEY_PLACEHOLDER")
            String(Base64.decode(String(firstDec, Charsets.UTF_8), Base64.DEFAULT), Charsets.UTF_8)
        } catch (_: Exception) {
            ""
        }
    }

    /** 保存线路文件 */
    fun saveLineFile(context: Context, content: String) {
        try {
            val file = File(context.filesDir, "line.txt")
            // The file is recreated and overwritten whole, so it holds exactly one encryptData
            // result.
            if (file.exists()) file.delete()
            file.createNewFile()
            val fileWriter = FileWriter(file, false)
            fileWriter.write(encryptData(content))
            fileWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 读取线路文件 */
    fun readLineFile(context: Context): String {
        try {
            val file = File(context.filesDir, "line.txt")
            if (file.exists()) {
                val fileInputStream = FileInputStream(file)
                val inputStreamReader = InputStreamReader(fileInputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                val stringBuilder = StringBuilder()
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
                bufferedReader.close()
                inputStreamReader.close()
                fileInputStream.close()
                return decodeData(stringBuilder.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing file or a read error returns "".
        return ""
    }

    // ==================== 应用管理 ====================

    /** 获取包信息 */
    fun getAppPackageInfo(context: Context): PackageInfo {
        return context.packageManager.getPackageInfo(context.packageName, 0)
    }

    /** 构建请求参数 */
    fun buildRequestParams(context: Context, brand: String, channel: String): JSONObject {
        val params = JSONObject()
        try {
            val packageInfo = getAppPackageInfo(context)
            val macid = DeviceIdUtil.getMacId(context)
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The token comes from its own preference key, not from the session cache, and is sent
            // only when non-empty.
            val token = sharedPreferences.getString("pref_per_user_token", "")
            params.put("type", "2")
            params.put("brand_id", brand)
            params.put("channel", channel)
            params.put("macid", macid)
            if (!TextUtils.isEmpty(token)) params.put("token", token)
            // longVersionCode exists from API 28; older releases use the int versionCode.
            if (Build.VERSION.SDK_INT >= 28) params.put("version", packageInfo.longVersionCode)
            else params.put("version", packageInfo.versionCode)
            params.put("sys_version", Build.VERSION.RELEASE)
            params.put("device", "${Build.BRAND} ${Build.MODEL}")
            params.put("comment", readApkComment(context))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    // ==================== 其他工具方法 ====================

    /** 判断是否为IPv6地址 */
    fun isIpv6Address(value: String): Boolean {
        val trimmed = if (value.indexOf("[") == 0 && value.lastIndexOf("]") > 0) {
            // Strips a bracketed host and anything after the closing bracket. For "[::1]:80",
            // drop(1) is "::1]:80" (length 7, "]" at 3), so dropLast(4) leaves "::1".
            value.drop(1).dropLast(value.drop(1).length - value.drop(1).lastIndexOf("]"))
        } else value
        // Accepts either a compressed form with one "::" and optional hex groups on each side, or
        // a full eight-group form. matches requires the whole string to fit.
        return Regex(
            "^((?:[0-9A-Fa-f]{1,4}))?((?::[0-9A-Fa-f]{1,4}))*::((?:[0-9A-Fa-f]{1,4}))?((?::[0-9A-Fa-f]{1,4}))*|((?:[0-9A-Fa-f]{1,4}))((?::[0-9A-Fa-f]{1,4})){7}$"
        ).matches(trimmed)
    }

    /** 判断一秒内的重复点击 */
    fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        // The stamp updates on every call, fast or not, so clicks spaced 800 ms then 900 ms apart
        // both report true.
        val isFastClick = currentTime - lastClickTime < 1000
        lastClickTime = currentTime
        return isFastClick
    }

    /** dp 转像素 */
    fun dpToPx(context: Context, dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so
        // 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /** 读取APK注释 */
    fun readApkComment(context: Context): String {
        try {
            val apkPath = context.packageCodePath
            val comment = ApkCommentReader.readComment(File(apkPath))
            // The APK comment is trimmed and cut to 32 characters. An empty or unreadable comment
            // falls back to "xzy".
            if (!TextUtils.isEmpty(comment)) return comment.trim().take(32)
        } catch (_: Exception) {}
        return "xzy"
    }

    /** 检查应用是否已安装 */
    fun isPackageInstalled(packageName: String, context: Context): Boolean {
        // The lookup throws NameNotFoundException for an absent package, which maps to false.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun launchApp(packageName: String, context: Context) {
        // Packages without a launchable activity are skipped silently.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        // NEW_TASK lets this start from a context that is not an Activity.
        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        context.startActivity(launchIntent)
    }
}
