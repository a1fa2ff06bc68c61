/*
 * Common base for the app's screens. onCreate sets up an edge-to-edge window with no title, a
 * transparent status bar with dark icons and a black navigation bar, then builds the shared
 * loadingDialog. request shows that dialog and sends a keyed ApiRequest whose reply comes back
 * through onSuccess or onError. The base versions of those callbacks do nothing, so the dialog
 * stays up unless an override dismisses it. Subclasses supply the app id and channel sent with
 * every request.
 */
package com.zx.accel.sg2.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.dialog.LoadingDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat as InsetsControllerCompat
import param.RequestParam
import app.request.ApiRequest
import app.request.UrlCallback

abstract class SuperActivity : AppCompatActivity(), UrlCallback {

    var loadingDialog: LoadingDialog? = null
    var insetsController: InsetsControllerCompat? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // 1. 设置无标题栏
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE)

        // The feature request stays ahead of this call because window features must be requested
        // before any content is added.
        super.onCreate(savedInstanceState)

        // 2. 设置沉浸式模式（内容延伸到系统栏下方）
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false)

        // 3. 获取 InsetsController 并配置
        this.insetsController =
            WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView())

        // 4. 设置状态栏文字颜色为深色
        if (this.insetsController != null) {
            this.insetsController!!.setAppearanceLightStatusBars(true)
        }

        // 5. 绘制系统栏背景并设置状态栏、导航栏颜色
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The transparent color combines with setDecorFitsSystemWindows(false) so that content
        // shows through beneath the status bar.
        this.getWindow().setStatusBarColor(Color.TRANSPARENT)
        this.getWindow().setNavigationBarColor(Color.BLACK)

        this.loadingDialog = LoadingDialog.Builder(this).setTitle("正在加载").build()
    }

    fun request(key: String, vararg requestParams: RequestParam) {
        if (this.loadingDialog != null) {
            this.loadingDialog!!.show()
        }
        ApiRequest(key, this, getAppId(), getChannel(), this, *requestParams).execute(this)
    }

    override fun finish() {
        super.finish()
    }

    abstract fun getAppId(): String

    abstract fun getChannel(): String

    override fun onError(key: String, error: String, code: Int) {
    }

    override fun onSuccess(key: String, result: String) {
    }
}
