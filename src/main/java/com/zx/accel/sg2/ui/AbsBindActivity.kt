/*
 * Base for the phone-binding screen: a subclass supplies the phone, password, code and SMS button,
 * and this class validates them, sends "get_sms" and "user_bind" requests through ApiRequest with
 * itself as the callback, and handles the results. Requesting a code starts a 60-second countdown
 * that disables the SMS button and shows the seconds left; onFinish restores the label and
 * re-enables it.
 */
package com.zx.accel.sg2.ui

import app.core.UserSession
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.TextView
import param.RequestParam
import app.request.ApiRequest
import toast.ToastHelper
import app.download.PhoneValidator

abstract class AbsBindActivity : SuperActivity() {

    override fun onSuccess(action: String, response: String) {
        loadingDialog?.dismiss()
        when (action) {
            "user_bind" -> {
                UserSession.saveUserInfoFromResponse(this, response)
                finish()
            }
            "get_sms" -> ToastHelper.show(this, "验证码已发送")
        }
    }

    /**
     * Every action, including get_sms, ends with the dialog closed and the server message shown.
     * A failed get_sms also ends the countdown, so the code can be asked for again.
     */
    override fun onError(action: String, error: String, errorCode: Int) {
        loadingDialog?.dismiss()
        ToastHelper.show(this, error)
        if (action == "get_sms") {
            // CountDownTimer.cancel does not call onFinish, so it is called directly to put the
            // button back.
            countDownTimer.cancel()
            countDownTimer.onFinish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 获取手机号
     */
    abstract fun getPhoneNumber(): String

    /**
     * 获取密码
     */
    abstract fun getPassword(): String

    /**
     * 获取验证码
     */
    abstract fun getVerifyCode(): String

    /**
     * 获取短信按钮
     */
    abstract fun getSmsButton(): TextView

    /**
     * The callbacks reach getSmsButton on every tick, so the subclass's button must exist whenever
     * the timer runs. Example: 45500 ms left shows "45秒", since the division drops the fraction.
     */
    var countDownTimer: CountDownTimer = object : CountDownTimer(60000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            getSmsButton().setText("${millisUntilFinished / 1000}秒")
        }

        override fun onFinish() {
            getSmsButton().setText("获取验证码")
            getSmsButton().setEnabled(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks from touching the button after the activity is destroyed.
        countDownTimer.cancel()
    }

    fun isDoubleClick(): Boolean = UserSession.isDoubleClick()

    fun requestSmsCode() {
        val phoneNumber = getPhoneNumber()
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastHelper.show(this, "输入手机号码")
            return
        }
        if (!PhoneValidator.isValid(phoneNumber)) {
            ToastHelper.show(this, "手机号码无效")
            return
        }

        // The countdown starts and the button is disabled before the request is sent, so a
        // disabled button takes no second tap; onError resets both on failure.
        countDownTimer.start()
        getSmsButton().setEnabled(false)

        val requestParams = mutableListOf<RequestParam>()
        requestParams.add(RequestParam("username", phoneNumber))
        ApiRequest("get_sms", this, getAppId(), getChannel(), this, *requestParams.toTypedArray()).execute(this)
    }

    /**
     * Sends whatever the getters return with no checks of its own; isInputValid holds the checks.
     * The dialog is closed in onSuccess or onError.
     */
    fun bindAccount(inviteCode: String) {
        loadingDialog?.setMessageText("正在绑定")
        loadingDialog?.show()

        val phoneNumber = getPhoneNumber()
        val password = getPassword()
        val verifyCode = getVerifyCode()

        val requestParams = mutableListOf<RequestParam>()
        requestParams.add(RequestParam("username", phoneNumber))
        requestParams.add(RequestParam("password", password))
        requestParams.add(RequestParam("code", verifyCode))
        
        // invite_code is sent only when non-empty.
        if (!TextUtils.isEmpty(inviteCode)) {
            requestParams.add(RequestParam("invite_code", inviteCode))
        }

        ApiRequest("user_bind", this, getAppId(), getChannel(), this, *requestParams.toTypedArray()).execute(this)
    }

    /**
     * Checks in order phone present, phone valid, code present, password present; the first
     * failure shows its toast and returns false, so only one message appears.
     */
    fun isInputValid(): Boolean {
        val phoneNumber = getPhoneNumber()
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastHelper.show(this, "输入手机号码")
            return false
        }
        if (!PhoneValidator.isValid(phoneNumber)) {
            ToastHelper.show(this, "手机号码无效")
            return false
        }

        val verifyCode = getVerifyCode()
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.show(this, "输入验证码")
            return false
        }

        val password = getPassword()
        if (TextUtils.isEmpty(password)) {
            ToastHelper.show(this, "输入密码")
            return false
        }

        return true
    }
}
