/*
 * Runs a startup sequence for subclasses. A geturl result stores the encrypted address list and
 * the interval settings, then fires the app_config and upgrade requests. The upgrade answer either
 * goes on to enterMain or checkLoginState, or shows a dialog that opens an installed app or
 * downloads an APK. Every network reply arrives through the UrlCallback methods onSuccess and
 * onError, keyed by the request name string, so each request's key must match a branch there.
 * loadingDialog is built in onCreate, so requests should start only after super.onCreate has run.
 */
package com.zx.accel.sg2.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.tencent.mmkv.MMKV
import app.core.UserSession
import app.dialog.LoadingDialog
import app.dialog.SystemDialog
import app.download.PhoneValidator
import app.download.UpdateDownloader
import org.json.JSONException
import org.json.JSONObject
import param.RequestParam
import app.request.ApiRequest
import app.request.GetUrl
import app.request.UrlCallback
import toast.ToastHelper
import kotlin.system.exitProcess

abstract class AbsLoaderActivity : AppCompatActivity(), UrlCallback {

    /**
     * Default SharedPreferences hold what onSuccess writes: the notice and ad strings, the config
     * fetch time, the encrypted user URLs and two interval values.
     */
    val sharedPrefs by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    /**
     * Null until onCreate builds it, and every use goes through ?., so a call made before then
     * does nothing; only this class can replace it.
     */
    var loadingDialog: LoadingDialog? = null
        private set
    /**
     * Separate MMKV store; only user_info_interval from the geturl config is written here, while
     * the other two intervals go to sharedPrefs.
     */
    val settingsStorage: MMKV by lazy { MMKV.mmkvWithID("SETTING", 2) }
    /**
     * Replaced each time the user confirms a download; the permission result callback later calls
     * install on whichever downloader was created last.
     */
    private var apkDownloader: UpdateDownloader? = null

    // 由实现类提供
    abstract val appId: String
    abstract val channel: String

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = LoadingDialog.Builder(this).setTitle("加载配置").build()
    }

    // 请求应用配置
    fun requestAppConfig() {
        // The first argument is the key passed back to onSuccess and onError, so it must stay
        // equal to the when branch names there.
        ApiRequest("app_config", this, appId, channel, this)
            .execute(this)
    }

    // 获取用户地址列表
    fun fetchUserUrls() {
        GetUrl(this, appId, channel, this).startHostRequest(activity = this)
    }

    // 请求登录
    fun requestLogin() {
        // Sends login with no username or password parameters, unlike the phone branch of
        // checkLoginState.
        ApiRequest("login", this, appId, channel, this).execute(this)
    }

    // 请求升级
    fun requestUpgrade() {
        ApiRequest("upgrade", this, appId, channel, this).execute(this)
    }

    override fun onSuccess(key: String, result: String) {
        when (key) {
            "app_config" -> {
                try {
                    // A missing field throws JSONException, which stops the remaining writes and
                    // is swallowed, so earlier keys may be updated while the fetch time stays
                    // unchanged.
                    val jsonResult = JSONObject(result).getJSONObject("data")
                    sharedPrefs.edit().putString("key.notice_str", jsonResult.getString("notice")).apply()
                    sharedPrefs.edit().putString("key.bottomAd_str", jsonResult.getString("ad")).apply()
                    sharedPrefs.edit().putString("key.sysAd_str", jsonResult.getString("sys_ad")).apply()
                    // Written last, so the fetch time only moves forward when all three strings
                    // were stored.
                    sharedPrefs.edit().putLong("pref_app_config_fetch_time", System.currentTimeMillis()).apply()
                } catch (ignored: JSONException) {
                }
            }

            "login" -> {
                // The session is stored before the subclass callback runs, so onLoginSuccess can
                // read the saved user.
                loadingDialog?.dismiss()
                UserSession.saveUserInfoFromResponse(this, result)
                onLoginSuccess()
            }

            "upgrade" -> {
                try {
                    val json = JSONObject(result).getJSONObject("data")
                    val isUp = json.getInt("up")
                    // Any nonzero up value, such as 1, skips this branch and reads the download
                    // fields instead.
                    if (isUp == 0) {
                        // 不需要升级,进入下一步
                        if (isLoggedIn()) {
                            enterMain()
                        } else {
                            checkLoginState()
                        }
                    } else {
                        // open is optional; an empty string makes showUpgradeDialog offer a
                        // download rather than launching another package.
                        val packageName = if (json.has("open")) json.getString("open") else ""
                        val apkUrl = json.getString("down_load_url")
                        val summary = json.getString("summary")
                        val forceUpgrade = json.getInt("force")
                        showUpgradeDialog(apkUrl, summary, forceUpgrade, packageName)
                    }
                } catch (e: JSONException) {
                    // A malformed or incomplete upgrade reply does not stop startup; it falls
                    // through to the login check.
                    checkLoginState()
                }
            }

            "geturl" -> {
                try {
                    val jsonResult = JSONObject(result)
                    val urls = jsonResult.getString("data")

                    // data is read as a string and encrypted before storage; the geturl branch of
                    // onError reads this key to decide whether a cached list exists.
                    sharedPrefs.edit().putString("pref_per_user_urls", UserSession.encryptData(urls)).apply()

                    // config is optional, but once present all three interval fields are required;
                    // a missing one aborts the rest through the swallowed exception.
                    if (jsonResult.has("config")) {
                        val config = jsonResult.getJSONObject("config")
                        settingsStorage.encode("key.user_info_time", config.getInt("user_info_interval"))
                        sharedPrefs.edit().putInt("key.sys_ad_time", config.getInt("sys_ad")).apply()
                        sharedPrefs.edit().putInt("key.upgrade_time", config.getInt("upgrade_interval")).apply()
                    }
                } catch (ignored: JSONException) {
                }

                // Runs even when parsing failed, so the config and upgrade requests always follow
                // a geturl success.
                requestAppConfig()
                requestUpgrade()
            }
        }
    }

    // 显示升级对话框
    fun showUpgradeDialog(apkUrl: String, summary: String, forceUpgrade: Int, open: String) {
        // The button label also selects the action below: the open branch is taken only when a
        // package name was given and that package is installed.
        val okTitle = if (open.isNotEmpty() && UserSession.isPackageInstalled(open, this))
            "打开应用" else "立即升级"

        // Declared before building so the click lambdas can capture and dismiss the dialog that is
        // assigned afterwards.
        var dialog: SystemDialog? = null
        dialog = SystemDialog.Builder(this)
            .setConfirmButton({
                dialog?.dismiss()
                loadingDialog?.setMessageText("开始下载")
                if (loadingDialog?.isShowing != true) {
                    loadingDialog?.show()
                }
                when (okTitle) {
                    "打开应用" -> {
                        UserSession.launchApp(open, this)
                        // The process ends right after launching the other app, so nothing after
                        // this runs.
                        exitProcess(0)
                    }
                    else -> {
                        loadingDialog?.takeIf { !it.isShowing }?.apply {
                            setMessageText("开始下载")
                            show()
                        }
                        apkDownloader = UpdateDownloader(this)
                        // Hands over unknownSourcesLauncher, whose result callback below chooses
                        // between installing and asking for the unknown-sources permission.
                        apkDownloader?.setInstallLauncher(unknownSourcesLauncher)
                        apkDownloader?.setListener(object : UpdateDownloader.Listener {
                            override fun onProgress(progress: Int) {
                                // Dialog text is changed only on the UI thread, through
                                // runOnUiThread.
                                runOnUiThread {
                                    loadingDialog?.setMessageText("已下载 $progress%")
                                    // At exactly 99 the percentage text is replaced at once by the
                                    // prepare-to-install message; other values, for example 42,
                                    // show as the percentage.
                                    if (progress == 99) {
                                        loadingDialog?.setMessageText("准备安装")
                                    }
                                }
                            }

                            override fun onError() {
                                runOnUiThread {
                                    loadingDialog?.dismiss()
                                    ToastHelper.show(this@AbsLoaderActivity, "下载失败")
                                }
                            }
                        })
                        apkDownloader?.download(apkUrl)
                    }
                }
            }, okTitle)
            .setCancelButton({
                // With force equal to 1 the cancel button copies the download URL and leaves the
                // dialog open, so the upgrade cannot be skipped; any other value dismisses it and
                // continues to the login check.
                if (forceUpgrade == 1) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", apkUrl))
                    ToastHelper.show(this, "升级地址复制成功")
                } else {
                    dialog?.dismiss()
                    checkLoginState()
                }
            }, if (forceUpgrade == 1) "复制地址" else "暂不升级")
            .setMessage(summary)
            .build()
        dialog?.show()
    }
    // 检查未知来源安装权限
    private var unknownSourcesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            apkDownloader?.install()
        } else {
            var dialog: SystemDialog? = null
            dialog = SystemDialog.Builder(this)
                .setConfirmButton({
                    dialog?.dismiss()
                    if (loadingDialog != null && loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }
                    // canRequestPackageInstalls exists only from API 26; below that, the confirm
                    // button just closes the dialogs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val packageManager = packageManager
                        if (!packageManager.canRequestPackageInstalls()) {
                            apkDownloader?.requestInstallPermission()
                        }
                    }
                }, "现在开启")
                .setCancelButton({
                    dialog?.dismiss()
                    if (loadingDialog != null && loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }
                    // Declining the permission ends the process.
                    exitProcess(0)
                }, "退出应用")
                .setMessage("请允许安装未知来源后再进行软件更新")
                .build()
            dialog?.show()
        }
    }

    // 检查登录状态
    fun checkLoginState() {
        val userInfo = UserSession.loadUserInfo(this)
        val username = userInfo?.username
        // No stored user, or a blank username, goes straight to onLoginFailed.
        if (TextUtils.isEmpty(username)) {
            onLoginFailed()
        } else if (PhoneValidator.isValid(username!!)) {
            val phone = UserSession.loadUserInfo(this)?.username!!
            val password = userInfo?.password!!
            ApiRequest(
                "login",
                this,
                appId,
                channel,
                this,
                RequestParam("username", phone),
                RequestParam("password", password)
            )
                .execute(this)
        } else {
            requestLogin()
        }
    }

    /**
     * Every error first dismisses the loader, whichever request failed; keys other than the three
     * below get no further handling.
     */
    override fun onError(key: String, error: String, i: Int) {
        loadingDialog?.dismiss()
        when (key) {
            "upgrade" -> {
                var mDialog: SystemDialog? = null
                mDialog = SystemDialog.Builder(this)
                    .setConfirmButton({
                        mDialog?.dismiss()
                        requestUpgrade()
                    }, "重试")
                    .setHideCancel(true)
                    .setCancelButton({
                        mDialog?.dismiss()
                        exitProcess(0)
                    }, "退出")
                    .setMessage("$error 是否重试?")
                    .build()
                mDialog?.show()
            }

            "login" -> {
                onLoginFailed()
            }

            "geturl" -> {
                ToastHelper.show(this, error)
                // With no cached URL list the user can only retry or exit; with one, the error
                // goes on to onLoginFailed.
                if (TextUtils.isEmpty(sharedPrefs.getString("pref_per_user_urls", ""))) {
                    var dialog: SystemDialog? = null
                    dialog = SystemDialog.Builder(this)
                        .setConfirmButton({
                            dialog?.dismiss()
                            fetchUserUrls()
                        }, "重试")
                        .setCancelButton({
                            dialog?.dismiss()
                            exitProcess(0)
                        }, "退出")
                        .setMessage("请求已超时,是否重试?")
                        .build()
                    dialog?.show()
                } else {
                    onLoginFailed()
                }
            }
        }
    }

    // 由实现类提供 - 判断是否已登录
    abstract fun isLoggedIn(): Boolean

    // 由实现类提供 - 登录成功回调
    abstract fun onLoginSuccess()

    // 由实现类提供 - 登录失败回调
    abstract fun onLoginFailed()

    // 由实现类提供 - 进入主页面
    abstract fun enterMain()

    // 检查APK
    abstract fun checkApk()

    // APK安装结果回调
    val apkInstallLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        checkApk()
    }
}
