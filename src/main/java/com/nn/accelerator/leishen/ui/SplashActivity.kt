/*
 * Shows the launch screen and checks storage access before loading user data. onCreate requests
 * the no-title feature before super.onCreate, styles the system bars black, inflates the progress
 * layout and then runs checkApk. On Android 11 and later without all-files access, checkApk opens
 * the system settings page through apkInstallLauncher. If AccountPermissionChecker passes, it
 * calls fetchUserUrls, and otherwise it shows a blocking dialog. A successful login opens
 * HomeActivity and a failed one opens LoginActivity, and each path finishes this activity.
 */
package com.nn.accelerator.leishen.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import account.AccountManager
import account.AccountPermissionChecker
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.zx.accel.sg2.ui.AbsLoaderActivity
import app.databinding.ProgressBinding
import app.dialog.SystemDialog
import kotlin.system.exitProcess

@SuppressLint("CustomSplashScreen")
class SplashActivity : AbsLoaderActivity() {

    private lateinit var binding: ProgressBinding
    private var alertDialog: SystemDialog? = null

    override val appId: String
        get() = "32"

    override val channel: String
        get() = "258"

    override fun enterMain() {

    }

    override fun onLoginSuccess() {
        startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
        finish()
    }

    override fun isLoggedIn(): Boolean {
        return false
    }

    override fun onLoginFailed() {
        // The loading dialog is closed before leaving, and the safe call skips it when it was
        // never created.
        loadingDialog?.dismiss()
        startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestFeature must run before any content is set, because calling it after
        // setContentView throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Content is laid out inside the system bars rather than drawn under them.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        insetsController.isAppearanceLightStatusBars = false
        // This flag is needed for the status and navigation bar colors set below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        binding = ProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        checkApk()
    }

    override fun checkApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.data = Uri.parse("package:${packageName}")
            apkInstallLauncher.launch(intent)
        } else if (AccountPermissionChecker(this).hasPermission()) {
            fetchUserUrls()
        } else {
            alertDialog = SystemDialog.Builder(this)
                .setConfirmButton(
                    View.OnClickListener {
                        // Every confirm tap checks again. While write permission is missing it
                        // requests it with request code 1, and once granted, the next tap closes
                        // the dialog, initializes AccountManager and finishes.
                        if (ContextCompat.checkSelfPermission(
                                this@SplashActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                1
                            )
                        } else {
                            alertDialog?.dismiss()
                            AccountManager.Instance.initialize(this@SplashActivity)
                            finish()
                        }
                    }, "联系客服"
                )
                .setCancelButton(
                    View.OnClickListener {
                        alertDialog?.dismiss()
                        // exitProcess(0) ends the whole process, not just this activity.
                        exitProcess(0)
                    }, "退出应用"
                )
                .setMessage("检测到您的安装包异常,请联系客服获取正版安装包.").build()
            if (alertDialog != null) alertDialog!!.show()
        }
    }
}
