/*
 * Base activity for payment requests that passes each result to one of three subclass hooks by
 * key. On success a hook receives code 0 and the raw body; on failure it receives the error code
 * and message.
 */
package com.zx.accel.sg2.ui

import android.os.Bundle
import app.core.UserSession
import org.json.JSONException
import org.json.JSONObject

abstract class AbsSDKPayActivity : SuperActivity() {
    abstract fun onPackageResult(code: Int, message: String)
    abstract fun onCreateOrderResult(code: Int, message: String)
    abstract fun onCheckOrderResult(code: Int, message: String)

    override fun onSuccess(key: String, result: String) {
        if ("package" == key) onPackageResult(0, result)
        if ("create_order" == key) onCreateOrderResult(0, result)
        if ("check_order" == key) {
            // For "check_order", the user info at data.userInfo is saved first. If the JSON lacks
            // it, the save is skipped, but onCheckOrderResult still runs with the body.
            try {
                val json = JSONObject(result)
                val data = json.getJSONObject("data")
                val userInfo = data.getJSONObject("userInfo")
                UserSession.saveUserInfo(this, userInfo)
            } catch (exception: JSONException) {
                
            }
            onCheckOrderResult(0, result)
        }
    }

    override fun onError(key: String, error: String, code: Int) {
        loadingDialog?.dismiss()
        if ("package" == key) onPackageResult(code, error)
        if ("create_order" == key) onCreateOrderResult(code, error)
        if ("check_order" == key) onCheckOrderResult(code, error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
