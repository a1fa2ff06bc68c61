/*
 * Adds phone-based sign-in on top of SuperActivity. Subclasses expose the phone, password and SMS
 * code values and the send-code button; this class checks the input and builds the get_sms, login
 * and register requests. Replies come back through onSuccess and onError keyed by request name. A
 * success stores the response as user info and, for login or register, calls onLoginSuccess. A
 * 60-second countdown locks the send-code button after each SMS request, is reset early when that
 * request fails and is cancelled on destroy.
 */
package com.zx.accel.sg2.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.core.UserSession
import app.download.PhoneValidator
import param.RequestParam
import app.request.ApiRequest
import toast.ToastHelper

abstract class AbsLoginActivity : SuperActivity() {

    /**
     * Ticks once a second for 60 seconds and shows whole seconds left, so 45500 ms left shows 45;
     * onFinish restores the label and enables the button again.
     */
    private val smsCountDown: CountDownTimer = object : CountDownTimer(60_000, 1_000) {
        override fun onTick(millisUntilFinished: Long) {
            sendCodeButton.text = "${millisUntilFinished / 1000}秒"
        }

        override fun onFinish() {
            sendCodeButton.text = "获取验证码"
            sendCodeButton.isEnabled = true
        }
    }

    abstract fun getPhone(): String

    abstract fun getPassword(): String

    abstract fun getSmsCode(): String

    abstract val sendCodeButton: TextView

    abstract fun needsSmsCode(): Boolean

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onError(key: String, error: String, i: Int) {
        loadingDialog?.dismiss()
        ToastHelper.show(this, error)
        if (key == "get_sms") {
            smsCountDown.cancel()
            // Calling onFinish directly after cancel restores the button at once, so a failed SMS
            // request can be retried without waiting out the countdown.
            smsCountDown.onFinish()
        }
    }

    override fun onSuccess(key: String, result: String) {
        loadingDialog?.dismiss()
        // The response is saved as user info for every key, get_sms included, before the key is
        // dispatched.
        UserSession.saveUserInfoFromResponse(this, result)
        when (key) {
            "get_sms" -> ToastHelper.show(this, "验证码已发送")
            "login", "register" -> onLoginSuccess()
        }
    }

    // 子类实现:处理登录成功
    abstract fun onLoginSuccess()

    val isDoubleClick: Boolean
        get() = UserSession.isDoubleClick()

    fun sendSmsCode() {
        val phone = getPhone()
        if (phone.isEmpty()) {
            ToastHelper.show(this, "手机号码未输入")
            return
        }
        if (!PhoneValidator.isValid(phone)) {
            ToastHelper.show(this, "请输入正确的手机号码")
            return
        }

        // The countdown starts and the button is disabled before the request is sent, so repeated
        // taps during the call cannot send a second SMS.
        smsCountDown.start()
        sendCodeButton.isEnabled = false
        ApiRequest("get_sms", this, getAppId(), getChannel(), this, RequestParam("username", phone))
            .execute(this)
    }

    fun registerAccount(tips: String, inviteCode: String?) {
        loadingDialog?.setMessageText(tips)
        loadingDialog?.show()

        val phone = getPhone()
        val password = getPassword()
        val smsCode = getSmsCode()

        // invite_code is sent only for a non-empty code; null and empty strings both take the
        // shorter request.
        val request = if (inviteCode.isNullOrEmpty()) {
            ApiRequest(
                "register",
                this,
                getAppId(),
                getChannel(),
                this,
                RequestParam("username", phone),
                RequestParam("password", password),
                RequestParam("code", smsCode)
            )
        } else {
            ApiRequest(
                "register",
                this,
                getAppId(),
                getChannel(),
                this,
                RequestParam("username", phone),
                RequestParam("password", password),
                RequestParam("code", smsCode),
                RequestParam("invite_code", inviteCode)
            )
        }
        request.execute(this)
    }

    fun loginWithPassword(tips: String) {
        loadingDialog?.setMessageText(tips)
        loadingDialog?.show()
        val phone = getPhone()
        val password = getPassword()

        ApiRequest(
            "login",
            this,
            getAppId(),
            getChannel(),
            this,
            RequestParam("username", phone),
            RequestParam("password", password)
        ).execute(this)
    }

    fun loginWithCode(tips: String) {
        loadingDialog?.setMessageText(tips)
        loadingDialog?.show()

        // Sends login with no parameters, so neither the phone nor the SMS code field is included.
        ApiRequest("login", this, getAppId(), getChannel(), this).execute(this)
    }

    fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun validateInput(): Boolean {
        val phone = getPhone()

        if (phone.isEmpty()) {
            ToastHelper.show(this, "输入手机号码")
            return false
        }

        if (!PhoneValidator.isValid(phone)) {
            ToastHelper.show(this, "手机号码无效")
            return false
        }

        // The code field is checked only when the subclass says it is needed; checks stop at the
        // first failing field, each with its own toast.
        if (needsSmsCode() && getSmsCode().isEmpty()) {
            ToastHelper.show(this, "验证码未输入")
            return false
        }

        if (getPassword().isEmpty()) {
            ToastHelper.show(this, "输入密码")
            return false
        }

        return true
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from touching the button after the activity is destroyed.
        smsCountDown.cancel()
    }
}
