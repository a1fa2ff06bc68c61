/*
 * Main sign-in screen offering password login, code login and third-party login, with links to
 * registration and password recovery and a show/hide toggle for the password field. The login
 * requests run in AbsLoginActivity, using the phone and password that the overrides read from the
 * fields. A successful login opens HomeActivity and closes this screen. passwordVisible and the
 * two icons are shared between onCreate, which sizes the icons, and the toggle handler, which
 * swaps them.
 */
package com.nn.accelerator.leishen.ui

import account.AccountManager
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nn.accelerator.leishen.R
import com.zx.accel.sg2.ui.AbsLoginActivity
import app.databinding.ActivityLoginBinding

class LoginActivity : AbsLoginActivity() {
    lateinit var binding: ActivityLoginBinding
    /**
     * Starts false, so the first toggle click reveals the password.
     */
    var passwordVisible: Boolean = false
    var visibleIcon: Drawable? = null
    var hiddenIcon: Drawable? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState as Bundle?)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        val root: RelativeLayout = binding.root
        setContentView(root)

        this.visibleIcon = ContextCompat.getDrawable(this, R.drawable.ic_login_show_password)
        this.hiddenIcon = ContextCompat.getDrawable(this, R.drawable.ic_login_hide_password)
        // setCompoundDrawables, used by the toggle, draws a drawable only within the bounds it
        // already has, so the bounds are set here once.
        this.visibleIcon!!.setBounds(
            0,
            0,
            this.visibleIcon!!.getMinimumWidth(),
            this.visibleIcon!!.getMinimumHeight()
        )
        this.hiddenIcon!!.setBounds(
            0,
            0,
            this.hiddenIcon!!.getMinimumWidth(),
            this.hiddenIcon!!.getMinimumHeight()
        )
        this.bindClickListeners()
    }

    fun bindClickListeners() {
        binding.tvLogin.setOnClickListener(View.OnClickListener { view: View? ->
            this.onLoginClick(
                view
            )
        })
        binding.tvRegister.setOnClickListener(View.OnClickListener { view: View? ->
            this.onRegisterClick(view)
        })
        binding.btnCodeLogin.setOnClickListener(View.OnClickListener { view: View? ->
            this.onSubmitClick(
                view
            )
        })
        binding.btnThirdPartyLogin.setOnClickListener(View.OnClickListener { view: View? ->
            this.onThirdPartyLoginClick(view)
        })
        binding.tvForget.setOnClickListener(View.OnClickListener { view: View? ->
            this.onForgetClick(
                view
            )
        })
        binding.tvPasswordToggle.setOnClickListener(View.OnClickListener { view: View? ->
            this.onPasswordToggleClick(
                view
            )
        })
    }

    private fun onLoginClick(view: View?) {
        // Password login, code login and third-party login all return early while
        // isDoubleClick is true.
        if (this.isDoubleClick) {
            return
        }

        if (this.validateInput()) {
            this.hideKeyboard(binding.tvLogin)
            this.loginWithPassword("登录中")
        }
    }

    private fun onRegisterClick(view: View?) {
        this.startActivity(Intent(this, RegisterActivity::class.java))
        // Because this screen finishes, pressing back from registration does not return here.
        finish()
    }

    private fun onSubmitClick(view: View?) {
        if (this.isDoubleClick) {
            return
        }

        this.loginWithCode("登录中")
    }

    private fun onThirdPartyLoginClick(view: View?) {
        if (this.isDoubleClick) {
            return
        }

        AccountManager.startThirdPartyLogin(this)
    }

    private fun onForgetClick(view: View?) {
        // Unlike registration, this screen stays open, so pressing back from recovery comes back
        // here.
        startActivity(Intent(this, ForgetActivity::class.java))
    }

    private fun onPasswordToggleClick(view: View?) {
        // Example: with passwordVisible false, a click shows the visible icon and the plain-text
        // input type, and the flag becomes true; the next click restores the hidden icon and the
        // masked type, and the flag returns to false.
        if (this.passwordVisible) {
            binding.tvPasswordToggle.setCompoundDrawables(null, null, this.hiddenIcon, null)
            // The password variation is combined with the TYPE_CLASS_TEXT bit, because a variation
            // only applies within an input class.
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
        } else {
            binding.tvPasswordToggle.setCompoundDrawables(null, null, this.visibleIcon, null)
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        }

        this.passwordVisible = !this.passwordVisible
    }

    override fun onLoginSuccess() {
        // HomeActivity is started before finish, so the user lands on home and pressing back does
        // not reach login.
        this.startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    override fun getPassword(): String {
        return binding.etPassword.getText().toString()
    }

    override fun getPhone(): String {
        return binding.etPhone.getText().toString()
    }

    /**
     * tvLogin doubles as the send-code button for the base class.
     */
    override val sendCodeButton: TextView
        get() = binding.tvLogin

    override fun getAppId(): String {
        return "32"
    } //getAppId

    override fun getChannel(): String {
        return "258"
    } //getChannel

    /**
     * This screen never asks for an SMS code, and getSmsCode returns an empty string to match.
     */
    override fun needsSmsCode(): Boolean {
        return false
    }

    override fun getSmsCode(): String {
        return ""
    }
}
