/*
 * Base for the purchase screen that handles only "user_info" results: on success it dismisses the
 * loading dialog and stores the response through UserSession, on error it shows the message and
 * dismisses the dialog, both posted to the UI thread. Results for any other action are ignored.
 */
package com.zx.accel.sg2.ui

import app.core.UserSession
import android.os.Bundle
import toast.ToastHelper

abstract class AbsBuyActivity : SuperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSuccess(action: String, response: String) {
        if (action == "user_info") {
            runOnUiThread {
                showResult(this, response)
            }
        }
    }

    override fun onError(action: String, error: String, errorCode: Int) {
        if (action == "user_info") {
            runOnUiThread {
                showError(this, error)
            }
        }
    }

    companion object {
        private fun showResult(activity: AbsBuyActivity, response: String) {
            activity.loadingDialog?.dismiss()
            UserSession.saveUserInfoFromResponse(activity, response)
        }

        private fun showError(activity: AbsBuyActivity, error: String) {
            ToastHelper.show(activity, error)
            activity.loadingDialog?.dismiss()
        }
    }
}
