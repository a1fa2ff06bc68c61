/*
 * Base home-screen activity that issues API requests for user info, upgrades, line lists, app
 * config and a few other keys, and routes every response back through onSuccess and onError by the
 * request key. Results are cached in two stores: the multi-process MMKV "SETTING" store, which
 * holds the chosen line and connection rid, and the default SharedPreferences, which hold the
 * config fetch time and raw notice and ad strings that loadCachedNotices replays on later
 * launches. onStart throttles refreshes against timestamps that start in onCreate. Upgrades run
 * from the response dialog through UpdateDownloader to installLauncher, and subclasses supply the
 * views, connect callbacks and validity check.
 */
package com.zx.accel.sg2.ui

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.preference.PreferenceManager
import app.core.AppUtils
import app.core.UserRepository
import app.core.UserSession
import app.dialog.AdDialog
import app.dialog.SystemDialog
import app.download.UpdateDownloader
import app.request.ApiRequest
import app.request.UrlCallback
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.ActBean
import com.zx.accel.sg2.bean.Line
import com.zx.accel.sg2.bean.MainViewModel
import com.zx.accel.sg2.bean.SettingViewModel
import com.zx.accel.sg2.ui.views.NoticeView
import com.zx.accel.sg2.ui.views.ProgressWebView
import toast.ToastHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID
import kotlin.system.exitProcess

abstract class AbsHomeActivity : SuperActivity() {

    /**
     * Activity-scoped view models; onSuccess reads mainViewModel.isRunning to decide whether an
     * expiry disconnect is reported.
     */
    val mainViewModel by viewModels<MainViewModel>()
    val settingViewModel by viewModels<SettingViewModel>()

    /**
     * Wall-clock millis of the last user-info and upgrade requests; onCreate sets both to now, so
     * the onStart that follows creation is inside the interval and sends neither request.
     */
    private var lastUpdateTime = 0L
    private var lastUpgradeTime = 0L
    private var permissionDialog: SystemDialog? = null
    /**
     * Non-null from the moment a download starts until its onError clears it, which keeps onStart
     * from offering another upgrade meanwhile.
     */
    private var apkDownloader: UpdateDownloader? = null
    private var adDialog: AdDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lastUpdateTime = System.currentTimeMillis()
        lastUpgradeTime = lastUpdateTime
    }

    override fun onStart() {
        super.onStart()
        val userInfoTime = settingsStorage.decodeInt("key.user_info_time")
        // MMKV returns 0 for a missing int, so 0 means the 180-second default; a stored 60 gives a
        // 60000 ms interval.
        val userInfoApiTime = if (userInfoTime == 0) 180 else userInfoTime
        if (System.currentTimeMillis() - lastUpdateTime > userInfoApiTime * 1000) {
            lastUpdateTime = System.currentTimeMillis()
            loadingDialog?.setMessageText("加载信息")
            loadingDialog?.show()
            requestUserInfo()
        }

        // Upgrade interval in seconds, default 300, so with no stored value at least five minutes
        // pass between checks.
        val upTime = defaultSharedPreferences.getInt("key.upgrade_time", 300)
        // The upgrade check keeps its own timestamp, so the user-info refresh above does not delay
        // it; a non-null apkDownloader blocks it until a download fails.
        if (apkDownloader == null && System.currentTimeMillis() - lastUpgradeTime > upTime * 1000) {
            lastUpgradeTime = System.currentTimeMillis()
            requestUpgrade()
        }
    }

    /**
     * The key is the first argument given to ApiRequest, so each branch answers one request method
     * below.
     */
    override fun onSuccess(key: String, result: String) {
        when (key) {
            "user_info" -> {
                loadingDialog?.dismiss()
                UserSession.saveUserInfoFromResponse(this, result)
                onUserInfoUpdated()
                val state = UserSession.loadUserInfo(this)
                // A null state gives null, not 0, and skips this block; with 0 left time the
                // service broadcast is sent even when nothing is running, and the event is
                // reported only while running.
                if (state?.leftTime == 0) {
                    if (mainViewModel.isRunning.value == true) {
                        // A blank or missing stored rid falls back to a fresh UUID that is used
                        // for this report only and not saved.
                        val savedConnRid = settingsStorage.decodeString("pref_conn_rid").takeUnless { it.isNullOrEmpty() }
                            ?: UUID.randomUUID().toString()
                        AppUtils.reportEvent(this, "到期断开", savedConnRid, getAppId(), getChannel())
                    }
                    AppUtils.sendServiceBroadcast(this)
                }
            }
            "line_list" -> {
                // The data array is saved as text before processing; if parsing fails,
                // processLineList still runs on whatever line file was saved earlier.
                try {
                    JSONObject(result).also { json ->
                        val array = json.getJSONArray("data")
                        val text = array.toString()
                        UserSession.saveLineFile(this, text)
                        processLineList()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    processLineList()
                }
            }
            "upgrade" -> {
                try {
                    loadingDialog?.dismiss()
                    val json = JSONObject(result)
                    json.getJSONObject("data").also { data ->
                        if (data.getInt("up") == 0) return
                        // An empty open string means there is no package to launch, so the dialog
                        // offers a download.
                        val open = if (data.has("open")) data.getString("open") else ""
                        val upDown = data.getString("down_load_url")
                        val upText = data.getString("summary")
                        val upForce = data.getInt("force")
                        // A missing required field throws JSONException, and the empty catch below
                        // drops the whole upgrade response without showing anything.
                        showUpgradeDialog(upDown, upText, upForce, open)
                    }
                } catch (e: JSONException) {
                }
            }
            "check_order" -> {
                loadingDialog?.dismiss()
                UserSession.saveUserInfoFromResponse(this, result)
                onUserInfoUpdated()
            }
            "app_config" -> {
                try {
                    // The fetch time is written first, so fetchAppConfigIfStale counts this
                    // response as fetched even if a later field throws.
                    JSONObject(result).getJSONObject("data").also { json ->
                        defaultSharedPreferences.edit()
                            .putLong("pref_app_config_fetch_time", System.currentTimeMillis())
                            .apply()
                        // Each raw JSON string is cached so loadCachedNotices can show the same
                        // content on the next launch before a new fetch.
                        if (json.has("ad")) {
                            val bottomAd = json.getJSONObject("ad")
                            showActBanners(bottomAd)
                            defaultSharedPreferences.edit().putString("key.bottomAd_str", json.getString("ad")).apply()
                        }
                        if (json.has("notice")) {
                            val notice = json.getString("notice")
                            showNotice(notice)
                            defaultSharedPreferences.edit().putString("key.notice_str", json.getString("notice")).apply()
                        }
                        if (json.has("sys_ad")) {
                            defaultSharedPreferences.edit().putString("key.sysAd_str", json.getString("sys_ad")).apply()
                            // While an ad dialog is showing no second one is shown; the sys_ad
                            // string is cached before the check either way.
                            if (adDialog?.isShowing != true) {
                                val sysAd = json.getJSONObject("sys_ad")
                                showSysAd(sysAd)
                            }
                        }
                        // getString throws when cover_ad is absent; the catch below absorbs it
                        // after the earlier fields are already applied.
                        defaultSharedPreferences.edit().putString("key.cover_str", json.getString("cover_ad")).apply()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Keys not listed here, such as upgrade and app_config, fail silently, and for user_info only
     * code 21002 shows the exit dialog.
     */
    override fun onError(key: String, error: String, code: Int) {
        when (key) {
            "check_order" -> loadingDialog?.dismiss()
            "line_list" -> {
                // With no line file cached the error is shown; otherwise the cached lines are
                // processed as if the request had succeeded.
                if (TextUtils.isEmpty(UserSession.readLineFile(this))) {
                    loadingDialog?.dismiss()
                    ToastHelper.show(this, error)
                } else {
                    processLineList()
                }
            }
            "user_info" -> {
                loadingDialog?.dismiss()
                if (code == 21002) {
                    showExitDialog(error)
                }
            }
        }
    }

    fun requestUpgrade() {
        ApiRequest("upgrade", this, getAppId(), getChannel(), this).execute(this)
    }

    /**
     * dialogRef is captured by the button lambdas before the dialog exists and is assigned after
     * build, so a click dismisses the real dialog.
     */
    fun showUpgradeDialog(apkUrl: String, message: String, upForce: Int, open: String) {
        var dialogRef: SystemDialog? = null
        // The chosen title also selects the action later, because startDownloadOnClick compares
        // against this exact string.
        val btTitle = when {
            open.isNotEmpty() && UserSession.isPackageInstalled(open, this) -> "打开应用"
            else -> "开始升级"
        }
        // With upForce equal to 1 the cancel button is hidden, so the user can only launch or
        // download.
        val dialog = SystemDialog.Builder(this)
            .setHideCancel(upForce == 1)
            .setConfirmButton({ startDownloadOnClick(dialogRef, btTitle, open, apkUrl) }, btTitle)
            .setCancelButton({ onDelayUpgradeClick(dialogRef) }, "暂不升级")
            .setMessage(message)
            .build()
        dialogRef = dialog
        dialog.show()
    }

    private fun startDownloadOnClick(
        dialogRef: SystemDialog?,
        btTitle: String,
        open: String,
        upDown: String
    ) {
        dialogRef?.dismiss()
        // exitProcess never returns, so the open-app path never reaches the download below.
        if (btTitle == "打开应用") {
            UserSession.launchApp(open, this)
            exitProcess(0)
        }
        loadingDialog?.setMessageText("开始下载")
        loadingDialog?.show()
        // A new downloader is built for each click and given installLauncher, so the finished
        // download's install result comes back to that launcher.
        apkDownloader = UpdateDownloader(this)
        apkDownloader?.setInstallLauncher(installLauncher)
        apkDownloader?.setListener(object : UpdateDownloader.Listener {
            override fun onProgress(percent: Int) {
                // Listener callbacks are moved onto the UI thread because they touch the loading
                // dialog; at 99 percent or more the dialog is closed ahead of installation.
                runOnUiThread {
                    loadingDialog?.setMessageText("已下载 $percent%")
                    if (percent >= 99) {
                        loadingDialog?.dismiss()
                    }
                }
            }

            override fun onError() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    // Clearing the field lets the next onStart offer the upgrade again once its
                    // interval has passed.
                    apkDownloader = null
                    ToastHelper.show(this@AbsHomeActivity, "下载失败")
                }
            }
        })
        apkDownloader?.download(upDown)
    }

    private fun onDelayUpgradeClick(dialogRef: SystemDialog?) {
        dialogRef?.dismiss()
    }

    /**
     * The contact button does not dismiss the dialog, so the user stays in it until they exit.
     */
    fun showExitDialog(message: String) {
        var dialogRef: SystemDialog? = null
        val dialog = SystemDialog.Builder(this)
            .setConfirmButton({ exitOnDialogClick(dialogRef) }, "退出程序")
            .setCancelButton({ onServiceContact() }, "联系客服")
            .setMessage(message)
            .build()
        dialogRef = dialog
        dialog.show()
    }

    private fun exitOnDialogClick(dialogRef: SystemDialog?) {
        dialogRef?.dismiss()
        exitProcess(0)
    }

    private fun onServiceContact() {
        onContactServiceClick()
    }

    // Installs the downloaded APK, or asks for the "install unknown apps" permission when it was refused.
    private val installLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode != RESULT_OK) {
            // A non-OK result means the install did not go ahead; the dialog offers the permission
            // screen or quitting.
            val enableDialog = SystemDialog.Builder(this)
                .setConfirmButton({
                    permissionDialog?.dismiss()
                    // The permission is only requested on Android 8.0 and above when installs are
                    // still not allowed; otherwise the confirm button just closes the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        !packageManager.canRequestPackageInstalls()
                    ) {
                        apkDownloader?.requestInstallPermission()
                    }
                }, "现在开启")
                .setCancelButton({
                    permissionDialog?.dismiss()
                    exitProcess(0)
                }, "退出应用")
                .setMessage("请允许安装未知来源后再进行软件更新")
                .build()
            permissionDialog = enableDialog
            enableDialog.show()
        } else {
            apkDownloader?.install()
        }
    }

    /**
     * Uses its own callback, so this user_info response skips the leftTime check and
     * onUserInfoUpdated in onSuccess and goes straight to the connect hooks.
     */
    protected fun connectUserInfo() {
        loadingDialog?.setMessageText("准备连接")
        loadingDialog?.show()
        ApiRequest(
            "user_info", this, getAppId(), getChannel(),
            object : UrlCallback {
                override fun onSuccess(key: String, result: String) {
                    loadingDialog?.dismiss()
                    UserSession.saveUserInfoFromResponse(this@AbsHomeActivity, result)
                    // Both outcomes reuse the stored rid, or a fresh unsaved UUID when it is
                    // blank, so the non-null assertion cannot fail.
                    var rid = settingsStorage.decodeString("pref_conn_rid")
                    if (TextUtils.isEmpty(rid)) {
                        rid = UUID.randomUUID().toString()
                    }
                    onConnectStart(rid!!)
                }

                override fun onError(key: String, error: String, code: Int) {
                    loadingDialog?.dismiss()
                    var rid = settingsStorage.decodeString("pref_conn_rid")
                    if (TextUtils.isEmpty(rid)) {
                        rid = UUID.randomUUID().toString()
                    }
                    onConnectFailed(rid!!, error, code)
                }
            }
        ).execute(this)
    }

    /**
     * A line is picked only when nothing is stored or the stored line has port 0; an existing
     * choice is kept across refreshes.
     */
    private fun processLineList() {
        try {
            val lineFile = UserSession.readLineFile(this)
            if (!TextUtils.isEmpty(lineFile)) {
                val current = settingsStorage.decodeParcelable("pref_per_line", Line::class.java, Line())
                if (current == null || current.linePort == 0) {
                    val array = JSONArray(lineFile)
                    if (array.length() > 0) {
                        saveBestLine(array)
                    }
                }
            } else {
                loadingDialog?.dismiss()
                // An empty line file clears the stored line hash, and a parse error does the same
                // in the catch below.
                defaultSharedPreferences.edit().putString("pref_per_line_hash", "").apply()
                return
            }
            loadingDialog?.dismiss()
        } catch (e: JSONException) {
            e.printStackTrace()
            loadingDialog?.dismiss()
            defaultSharedPreferences.edit().putString("pref_per_line_hash", "").apply()
        }
    }

    // Picks a random Hong Kong line as the preferred line.
    private fun saveBestLine(array: JSONArray) {
        val lines = mutableListOf<Line>()
        // Only entries whose title contains 香港 are kept, each using the first ip_list entry; a
        // missing field throws out to processLineList's catch.
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val title = item.getString("title")
            if (title.indexOf("香港") >= 0) {
                val ipInfo = item.getJSONArray("ip_list").getJSONObject(0)
                val ip = ipInfo.getString("ip")
                val port = ipInfo.getInt("port")
                val id = item.getInt("id")
                lines.add(Line(title, ip, port, "", id))
            }
        }
        if (lines.isNotEmpty()) {
            // The index comes from UserSession.randomInt with 0 and the list size as bounds, so a
            // single match is returned directly.
            val value = UserSession.randomInt(0, lines.size)
            val line = lines[value]
            // Stored under pref_per_line, so selectedLine and later processLineList calls see this
            // choice.
            settingsStorage.encode("pref_per_line", line)
            onLineSelected(line)
        }
    }

    /**
     * The same rid goes to the event report and the pay URL, which ties the two together.
     */
    protected fun handleWebAction(webView: ProgressWebView, actionStr: String, rid: String) {
        AppUtils.reportEvent(this, actionStr, rid, getAppId(), getChannel())
        UserSession.loadPayUrl(this, webView, getAppId(), getChannel(), rid)
    }

    protected fun openAboutPage() {
        val url = UserSession.getLinkUrl(this, "about")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    protected fun requestTodayRetime() {
        ApiRequest("today_retime", this, getAppId(), getChannel(), this).execute(this)
    }

    /**
     * Shown only when show is 1, and the image URL is optional; keeping adDialog lets the
     * app_config branch avoid stacking a second dialog.
     */
    private fun showSysAd(sysAd: JSONObject) {
        if (sysAd.getInt("show") == 1) {
            val imageUrl = if (sysAd.has("image_url")) sysAd.getString("image_url") else ""
            val dialog = AdDialog.Builder(this)
                .setTitle(sysAd.getString("title"))
                .setContent(sysAd.getString("content"))
                .setImageUrl(imageUrl)
                .create()
            adDialog = dialog
            dialog.show()
        }
    }

    /**
     * Every list item needs all four fields; duration and width are always read, while height
     * falls back to 1 when the list is empty.
     */
    private fun showActBanners(json: JSONObject) {
        val bannerList = mutableListOf<ActBean>()
        val array = json.getJSONArray("list")
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            ActBean().apply {
                adId = item.getInt("id")
                eventType = item.getInt("act_type")
                imageUrl = item.getString("image_url")
                targetUrl = item.getString("act_url")
                bannerList.add(this)
            }
        }
        val height = if (array.length() > 0) json.getInt("height") else 1
        showBanner(bannerList, json.getLong("duration"), json.getInt("width"), height)
    }

    private fun showNotice(text: String) {
        noticeView.setData(text)
    }

    fun requestUserInfo() {
        ApiRequest("user_info", this, getAppId(), getChannel(), this).execute(this)
    }

    /**
     * Replays the raw strings cached by the app_config branch; an empty notice clears the view
     * through the no-argument setData.
     */
    private fun loadCachedNotices() {
        val notice = defaultSharedPreferences.getString("key.notice_str", "")
        if (TextUtils.isEmpty(notice)) {
            noticeView.setData()
        } else {
            showNotice(notice!!)
        }
        val bottomAd = defaultSharedPreferences.getString("key.bottomAd_str", "")
        if (!TextUtils.isEmpty(bottomAd)) {
            showActBanners(JSONObject(bottomAd!!))
        }
        val sysAd = defaultSharedPreferences.getString("key.sysAd_str", "")
        if (!TextUtils.isEmpty(sysAd)) {
            showSysAd(JSONObject(sysAd!!))
        }
    }

    protected fun loadLineList() {
        loadingDialog?.show()
        ApiRequest("line_list", this, getAppId(), getChannel(), this).execute(this)
    }

    /**
     * Interval in seconds, default 180; a missing fetch time of 0 always counts as stale, so the
     * first call always fetches.
     */
    protected fun fetchAppConfigIfStale() {
        val lastFetchTime = defaultSharedPreferences.getLong("pref_app_config_fetch_time", 0L)
        val adTime = defaultSharedPreferences.getInt("key.sys_ad_time", 180)
        if (System.currentTimeMillis() - lastFetchTime > adTime * 1000) {
            ApiRequest("app_config", this, getAppId(), getChannel(), this).execute(this)
        }
    }

    // Refuses to continue when the installed package fails verification.
    protected fun checkAppIntegrity() {
        // On success cached notices and ads are shown before the line list is requested; otherwise
        // the dialog offers only exit or contacting support.
        if (isSubscriptionValid()) {
            loadCachedNotices()
            loadLineList()
        } else {
            var dialogRef: SystemDialog? = null
            val dialog = SystemDialog.Builder(this)
                .setConfirmButton({ exitOnDialogClick(dialogRef) }, "退出应用")
                .setCancelButton({ onServiceContact() }, "联系客服")
                .setMessage("检测到您的安装包异常,请联系客服获取正版安装包.")
                .build()
            dialogRef = dialog
            dialog.show()
        }
    }

    /**
     * Read from MMKV on each access, with an empty Line as the decode default.
     */
    protected val selectedLine: Line?
        get() = settingsStorage.decodeParcelable("pref_per_line", Line::class.java, Line())
    /**
     * The non-null assertion throws when no user info has been saved yet, so call this only after
     * a user_info response.
     */
    protected val cachedAccount: UserRepository.SessionInfo
        get() = UserSession.loadUserInfo(this)!!

    /**
     * Created lazily in multi-process mode, so other processes opening the same ID see the same
     * values.
     */
    protected val settingsStorage: MMKV by lazy {
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
    }
    protected val defaultSharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    /**
     * Hooks for subclasses: banner display, connect results, user-info and line changes, support
     * contact, the validity check, and the notice view that showNotice writes to.
     */
    abstract fun showBanner(list: List<ActBean>, quitTime: Long, x: Int, y: Int)
    abstract fun onConnectStart(rid: String)
    abstract fun onConnectFailed(rid: String, error: String, code: Int)
    abstract fun onUserInfoUpdated()
    abstract fun onLineSelected(line: Line?)
    abstract fun onContactServiceClick()
    abstract fun isSubscriptionValid(): Boolean
    abstract val noticeView: NoticeView
}
