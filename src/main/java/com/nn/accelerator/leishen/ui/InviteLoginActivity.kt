/*
 * Password login screen with a back button and a single login button. The base class performs the
 * login using the phone, password and SMS-code values that the overrides here read or supply. A
 * successful login only closes the screen, which returns to whatever launched it.
 */
package com.nn.accelerator.leishen.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nn.accelerator.leishen.R
import com.zx.accel.sg2.ui.AbsLoginActivity
import app.databinding.ActivityInviteLoginBinding

class InviteLoginActivity : AbsLoginActivity() {
    lateinit var binding: ActivityInviteLoginBinding
    var visibleIcon: Drawable? = null
    var hiddenIcon: Drawable? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteLoginBinding.inflate(layoutInflater)
        val root: RelativeLayout = binding.root
        setContentView(root)

        // getDrawable can return null, and the non-null assertions below throw if either resource
        // is missing. Each icon's bounds are set to its minimum size, which setCompoundDrawables
        // needs before it can draw a drawable.
        visibleIcon = ContextCompat.getDrawable(this, R.drawable.ic_login_show_password)
        hiddenIcon = ContextCompat.getDrawable(this, R.drawable.ic_login_hide_password)
        visibleIcon!!.setBounds(0, 0, visibleIcon!!.getMinimumWidth(), visibleIcon!!.getMinimumHeight())
        hiddenIcon!!.setBounds(0, 0, hiddenIcon!!.getMinimumWidth(), hiddenIcon!!.getMinimumHeight())
        this.bindClickListeners()
    }

    fun bindClickListeners() {
        binding.btnBack.setOnClickListener(View.OnClickListener { view: View? ->
            this.onBackClick(
                view
            )
        })
        binding.tvLogin.setOnClickListener(View.OnClickListener { view: View? ->
            this.onLoginClick(
                view
            )
        })
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onLoginClick(view: View?) {
        // Login does not proceed while isDoubleClick is true.
        if (this.isDoubleClick) {
            return
        }

        // When validateInput fails, the keyboard stays open and no login request is made.
        if (this.validateInput()) {
            this.hideKeyboard(binding.tvLogin)
            this.loginWithPassword("登录中")
        }
    }

    override fun onLoginSuccess() {
        finish()
    }

    override fun getPassword(): String {
        return binding.etPassword.getText().toString()
    }

    override fun getPhone(): String {
        return binding.etPhone.getText().toString()
    }

    /**
     * The base class receives tvLogin as its send-code button, so this one view serves both roles.
     */
    override val sendCodeButton: TextView
        get() = binding.tvLogin

    override fun getAppId(): String {
        return "32"
    }

    override fun getChannel(): String {
        return "258"
    }

    /**
     * True only while tvLogin shows the register label; otherwise the login goes ahead without an
     * SMS code, and getSmsCode supplies an empty string in either case.
     */
    override fun needsSmsCode(): Boolean {
        return binding.tvLogin.getText() == "立即注册"
    }

    override fun getSmsCode(): String {
        return ""
    }
}
