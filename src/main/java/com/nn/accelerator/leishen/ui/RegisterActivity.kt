/*
 * Registration screen built on the login base class. It maps phone, SMS code, password and the
 * send-code button to form views, and requires an SMS code. onCreate prepares the show/hide eye
 * icons, then wires clicks for going to login, registering, requesting a code and toggling
 * password visibility. Success, reported through onLoginSuccess, opens HomeActivity and finishes
 * this screen.
 */
package com.nn.accelerator.leishen.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.TextView
import com.nn.accelerator.leishen.R
import com.zx.accel.sg2.ui.AbsLoginActivity
import app.databinding.SettingsFormBinding
import androidx.core.content.ContextCompat

class RegisterActivity : AbsLoginActivity() {
    private lateinit var binding: SettingsFormBinding

    /**
     * Starts false; the two icons are loaded once in onCreate and swapped by
     * onTogglePasswordClick.
     */
    private var passwordVisible = false
    private var showIcon: Drawable? = null
    private var hideIcon: Drawable? = null

    override fun needsSmsCode(): Boolean {
        return true
    }

    override fun getPassword(): String = binding.appType.getText().toString()
    override fun getSmsCode(): String = binding.appName.getText().toString()
    override val sendCodeButton: TextView
        get() = binding.textTypeNameNumber
    override fun getPhone(): String = binding.appTypeNumber.getText().toString()
    override fun getAppId(): String = "32"
    override fun getChannel(): String = "258"

    override fun onLoginSuccess() {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        hideIcon = ContextCompat.getDrawable(this, R.drawable.icon_hide)
        showIcon = ContextCompat.getDrawable(this, R.drawable.icon_view)
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is sized
        // to its own minimum width and height here.
        hideIcon!!.setBounds(0, 0, hideIcon!!.minimumWidth, hideIcon!!.minimumHeight)
        showIcon!!.setBounds(0, 0, showIcon!!.minimumWidth, showIcon!!.minimumHeight)
        bindListeners()
    }


    private fun bindListeners() {
        binding.containerForm.setOnClickListener { onLoginLinkClick(it) }
        binding.textTypePackage.setOnClickListener { onRegisterClick(it) }
        binding.textTypeNameNumber.setOnClickListener { onGetCodeClick(it) }
        binding.textTypeName.setOnClickListener { onTogglePasswordClick(it) }
    }

    private fun onLoginLinkClick(view: View) {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun onRegisterClick(view: View) {
        // Registration stops here when isDoubleClick is true. Otherwise input is validated
        // first.
        if (this.isDoubleClick) {
            return
        }
        if (this.validateInput()) {
            hideKeyboard(binding.textTypePackage)
            registerAccount(
                "注册中",
                this.binding.appPackage.getText().toString()
            )
        }
    }

    private fun onGetCodeClick(view: View) {
        // The same isDoubleClick check gates sending the SMS code.
        if (this.isDoubleClick) {
            return
        }
        this.sendSmsCode()
    }

    private fun onTogglePasswordClick(view: View) {
        // Inverts the current state. For example, the first tap sees false, shows plain text with
        // hideIcon and sets the flag to true; the next tap masks the text again with showIcon. The
        // text class is combined with the password variation because a variation alone is not a
        // full input type.
        if (this.passwordVisible) {
            binding.textTypeName.setCompoundDrawables(null, null, showIcon, null)
            binding.appType.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        } else {
            binding.textTypeName.setCompoundDrawables(null, null, hideIcon, null)
            binding.appType.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        }
        this.passwordVisible = !this.passwordVisible
    }
}
