/*
 * Base activity for changing the password. A subclass supplies the old password and two input
 * fields, calls validateInputs and then submitPasswordChange, which shows loadingDialog and sends
 * a "change_password" request with this activity as the callback. Both onSuccess and onError close
 * the dialog. On success the stored user info is read from default shared preferences and decoded,
 * its password is replaced with the new input, and it is saved back before the screen finishes.
 */
package com.zx.accel.sg2.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.preference.PreferenceManager
import app.core.UserSession
import org.json.JSONException
import org.json.JSONObject
import param.RequestParam
import app.request.ApiRequest
import toast.ToastHelper

abstract class AbsPasswordActivity : SuperActivity() {

    abstract fun getOldPassword(): String?

    abstract fun getNewPasswordInput(): EditText

    abstract fun getConfirmPasswordInput(): EditText

    override fun onSuccess(key: String, result: String) {
        loadingDialog?.dismiss()
        if (key == "change_password") {
            try {
                // 原密码验证成功后保存新密码
                val userInfoJson =
                    PreferenceManager.getDefaultSharedPreferences(this).getString("pref_per_user", "")
                // When no user info is stored, the request still counts as a success, but nothing
                // is saved, no toast appears and the activity stays open.
                if (!userInfoJson.isNullOrEmpty()) {
                    val decoded = UserSession.decodeData(userInfoJson!!)
                    val json = JSONObject(decoded)
                    // 更新密码
                    json.put("password", getNewPasswordInput().text.toString())
                    // 保存更新后的用户信息
                    UserSession.saveUserInfo(this, json)
                    ToastHelper.show(this, "密码修改成功")
                    this.finish()
                }
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing exactly one toast. For
     * example, old "a", new "x" and an empty confirm field fail at the confirm check, before the
     * mismatch check is reached.
     */
    fun validateInputs(): Boolean {
        if (TextUtils.isEmpty(getOldPassword())) {
            ToastHelper.show(this, "请输入原始密码")
            return false
        }
        val newPassword = getNewPasswordInput().text.toString()
        if (newPassword.isEmpty()) {
            ToastHelper.show(this, "请输入新密码")
            return false
        }
        val confirmPassword = getConfirmPasswordInput().text.toString()
        if (confirmPassword.isEmpty()) {
            ToastHelper.show(this, "再次输入信息密码")
            return false
        }
        if (newPassword != confirmPassword) {
            ToastHelper.show(this, "密码不一致")
            return false
        }

        return true
    }

    override fun onError(key: String, error: String, code: Int) {
        loadingDialog?.dismiss()
        ToastHelper.show(this, error)
    }

    fun submitPasswordChange() {
        this.loadingDialog?.setMessageText("正在提交")
        this.loadingDialog?.show()
        val oldPwd = getOldPassword()
        val newPwd = getNewPasswordInput().text.toString()
        val param1 = RequestParam("password_new", newPwd)
        val param2 = RequestParam("password_old", oldPwd)
        // The activity is passed both as the context and as the callback, so the reply arrives in
        // onSuccess or onError above.
        ApiRequest("change_password", this, getAppId(), getChannel(), this, param1, param2)
            .execute(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun isDoubleClick(): Boolean {
        return UserSession.isDoubleClick()
    }
}
