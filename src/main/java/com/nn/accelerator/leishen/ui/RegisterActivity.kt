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
import z.ContextCompat

class RegisterActivity : AbsLoginActivity() {
    private lateinit var binding: SettingsFormBinding

    private var passwordVisible = false
    private var showIcon: Drawable? = null
    private var hideIcon: Drawable? = null

    /**
     * Returning true makes the base login flow require an SMS code.
     */
    override fun needsSmsCode(): Boolean {
        return true
    }

    override val password: String
        get() = binding.thirdInput.getText().toString()
    override val smsCode: String
        get() = binding.firstInput.getText().toString()
    override val sendCodeButton: TextView
        get() = binding.tvGet
    override val phone: String
        get() = binding.fourthInput.getText().toString()
    override val appId: String
        get() = "32"
    override val channel: String
        get() = "258"

    /**
     * finish() keeps the back button from returning to registration.
     */
    override fun onLoginSuccess() {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setCompoundDrawables draws using each drawable's own bounds. Without these setBounds
        // calls the icons would have zero size and not appear.
        hideIcon = ContextCompat.getDrawable(this, R.drawable.icon_hide)
        showIcon = ContextCompat.getDrawable(this, R.drawable.icon_view)
        hideIcon!!.setBounds(0, 0, hideIcon!!.minimumWidth, hideIcon!!.minimumHeight)
        showIcon!!.setBounds(0, 0, showIcon!!.minimumWidth, showIcon!!.minimumHeight)
        bindListeners()
    }


    private fun bindListeners() {
        binding.panel.setOnClickListener { onLoginLinkClick(it) }
        binding.thirdLabel.setOnClickListener { onRegisterClick(it) }
        binding.tvGet.setOnClickListener { onGetCodeClick(it) }
        binding.firstLabel.setOnClickListener { onTogglePasswordClick(it) }
    }

    private fun onLoginLinkClick(view: View) {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun onRegisterClick(view: View) {
        // Registration stops here when isAgreementAccepted is true. Otherwise input is validated
        // first.
        if (this.isAgreementAccepted) {
            return
        }
        if (this.validateInput()) {
            hideKeyboard(binding.thirdLabel)
            // The second field's text is passed along with the progress message.
            registerAccount(
                "注册中",
                this.binding.secondInput.getText().toString()
            )
        }
    }

    private fun onGetCodeClick(view: View) {
        // The same isAgreementAccepted check gates sending the SMS code.
        if (this.isAgreementAccepted) {
            return
        }
        this.sendSmsCode()
    }

    /**
     * passwordVisible is flipped after the change, so it always names the state just applied. true
     * means masked input with the show icon.
     */
    private fun onTogglePasswordClick(view: View) {
        if (this.passwordVisible) {
            binding.firstLabel.setCompoundDrawables(null, null, showIcon, null)
            binding.thirdInput.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        } else {
            binding.firstLabel.setCompoundDrawables(null, null, hideIcon, null)
            binding.thirdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        }
        this.passwordVisible = !this.passwordVisible
    }
}
