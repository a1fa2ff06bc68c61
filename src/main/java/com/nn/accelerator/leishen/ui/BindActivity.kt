/*
 * Screen for binding an account using a phone number, SMS code and password. The base class
 * supplies the double-click guard, input validation, SMS request and bind call. This class feeds
 * it the field values through the overridden getters and wires the four buttons. A 60-second timer
 * relabels the code button every second and re-enables it when it ends. The eye button switches
 * the password field between masked and plain input types.
 */
package com.nn.accelerator.leishen.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nn.accelerator.leishen.R
import com.zx.accel.sg2.ui.AbsBindActivity
import app.databinding.ActivityBindBinding

class BindActivity : AbsBindActivity() {
    private lateinit var binding: ActivityBindBinding
    /**
     * Starts false and is flipped after each toggle click; it is read before the flip to choose
     * the new state.
     */
    private var passwordVisible = false
    private var hiddenIcon: Drawable? = null
    private var visibleIcon: Drawable? = null
    /**
     * Runs 60000 ms with a tick every 1000 ms; onTick shows whole seconds left, so 42700 ms left
     * shows as "42秒".
     */
    private val countDownTimer2: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // 每秒更新按钮文本
            binding.tvGet.text =
                (millisUntilFinished / 1000).toString() + "秒"
        }

        override fun onFinish() {
            // 倒计时结束后的操作
            binding.tvGet.text = "获取验证码"
            binding.tvGet.isEnabled = true // 重新启用按钮
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBindBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hiddenIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_close_eye)
        visibleIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_open_eye)
        // setCompoundDrawables draws nothing for a drawable without bounds, unlike the
        // WithIntrinsicBounds variant, so both icons get their minimum size here once.
        hiddenIcon!!.setBounds(
            0,
            0,
            hiddenIcon!!.minimumWidth,
            hiddenIcon!!.minimumHeight
        )
        visibleIcon!!.setBounds(
            0,
            0,
            visibleIcon!!.minimumWidth,
            visibleIcon!!.minimumHeight
        )
        setupListeners()
    }

    private fun setupListeners() {
        // 处理返回点击事件
        binding.btnBack.setOnClickListener { view -> finishOnClick(this, view) }

        // 处理绑定点击事件
        binding.tvBind.setOnClickListener { view -> onBindClick(this, view) }

        // 处理获取验证码点击事件
        binding.tvGet.setOnClickListener { view -> onGetCodeClick(this, view) }

        // 处理密码显示/隐藏切换点击事件
        binding.tvTogglePassword.setOnClickListener { view -> onTogglePasswordClick(this, view) }
    }

    /**
     * Uses the window token of the given view, and flag 0 hides the keyboard without extra
     * conditions.
     */
    fun hideKeyboard(view: View) {
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    /**
     * Each getter reads the widget's current text at call time, so nothing is cached between
     * calls.
     */
    override fun getSmsButton(): TextView = binding.tvGet
    override fun getVerifyCode(): String = binding.etCode.text.toString()
    override fun getPhoneNumber(): String = binding.etPhone.text.toString()
    override fun getPassword(): String = binding.etPassword.text.toString()
    override fun getAppId(): String = "32"
    override fun getChannel(): String = "258"

    companion object {
        private fun finishOnClick(activity: BindActivity, view: View) {
            activity.finish()
        }

        /**
         * Does nothing on a repeated tap; on valid input the countdown is cancelled before
         * binding, so its onFinish no longer runs.
         */
        private fun onBindClick(activity: BindActivity, view: View) {
            if (activity.isDoubleClick()) return
            if (activity.isInputValid()) {
                activity.hideKeyboard(activity.binding.tvBind)
                activity.countDownTimer2.cancel()
                // The account text is read directly here; it is not exposed through any of the
                // getters.
                activity.bindAccount(activity.binding.etAccount.text.toString())
            }
        }

        private fun onGetCodeClick(activity: BindActivity, view: View) {

            // A repeated tap is ignored before any SMS request is made.
            if (activity.isDoubleClick()) return
            activity.requestSmsCode()
        }

        private fun onTogglePasswordClick(activity: BindActivity, view: View) {
            // True means the field is showing plain text, so this branch masks it again and shows
            // the open-eye icon.
            if (activity.passwordVisible) {
                activity.binding.tvTogglePassword.setCompoundDrawables(
                    null,
                    null,
                    activity.visibleIcon,
                    null
                )
                activity.binding.etPassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                activity.binding.tvTogglePassword.setCompoundDrawables(
                    null,
                    null,
                    activity.hiddenIcon,
                    null
                )
                // VISIBLE_PASSWORD shows the characters in plain text while the field stays a text
                // field.
                activity.binding.etPassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            // Flipped last, so the flag matches what the field now shows.
            activity.passwordVisible = !activity.passwordVisible
        }
    }
}
