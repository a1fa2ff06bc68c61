/*
 * Base activity for the update-install flow. installLauncher receives the result of an activity
 * started for install permission, and onInstallResult either asks installListener to install or
 * shows a permission dialog. That dialog's buttons lead to onEnableClick, which asks for the
 * permission again, or to onExitClick, which ends the process. Every step skips installListener
 * when it is null, so a subclass must set it before any result arrives. When a "user_info" request
 * succeeds, the response is stored through UserSession.
 */
package com.zx.accel.sg2.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.core.UserSession
import app.dialog.SystemDialog
import app.download.UpdateDownloader

abstract class AbsMoreActivity : SuperActivity() {

    var installListener: UpdateDownloader? = null
    var permissionDialog: SystemDialog? = null

    /**
     * Registered while the activity is being constructed, because the Activity Result API only
     * allows registration before the activity starts; each result from this launcher goes to
     * onInstallResult.
     */
    val installLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result: ActivityResult? ->
            this.onInstallResult(result)
        }

    fun onEnableClick(view: View?) {
        if (this.permissionDialog != null) {
            this.permissionDialog!!.dismiss()
        }
        // canRequestPackageInstalls exists only from API 26 (O), so on older releases this click
        // only dismisses the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!this.packageManager.canRequestPackageInstalls()) {
                if (this.installListener != null) {
                    this.installListener!!.requestInstallPermission()
                }
            }
        }
    }

    fun onInstallResult(result: ActivityResult?) {
        // A null result throws here because of the force-unwrap. Any code other than RESULT_OK,
        // including a cancel, builds a new dialog and replaces the stored reference.
        if (result!!.resultCode == Activity.RESULT_OK) {
            if (this.installListener != null) {
                this.installListener!!.install()
            }
        } else {
            this.permissionDialog =
                SystemDialog.Builder(this)
                    .setConfirmButton(
                        View.OnClickListener { view: View? -> this.onEnableClick(view) },
                        "现在开启"
                    )
                    .setCancelButton(
                        View.OnClickListener { view: View? -> this.onExitClick(view) },
                        "退出应用"
                    )
                    .setMessage("请允许安装未知来源后再进行软件更新")
                    .build()
            if (this.permissionDialog != null) {
                this.permissionDialog!!.show()
            }
        }
    }

    fun onExitClick(view: View?) {
        if (this.permissionDialog != null) {
            this.permissionDialog!!.dismiss()
        }
        // Ends the whole process, not only this activity.
        System.exit(0)
    }

    override fun onSuccess(key: String, result: String) {
        if (key == "user_info") {
            UserSession.saveUserInfoFromResponse(this, result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onError(key: String, error: String, code: Int) {
    }
}
