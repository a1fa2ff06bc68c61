/*
 * Password change screen that hands the base class the old password text plus the new and confirm
 * fields from an edit form. Tapping labelPackage runs validateInputs, hides the keyboard and calls
 * submitPasswordChange; tapping labelName closes the screen.
 */
package com.nn.accelerator.leishen.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.zx.accel.sg2.ui.AbsPasswordActivity
import app.databinding.EditFormBinding

class ModifyPasswordActivity : AbsPasswordActivity() {

    override fun getAppId(): String = "32"
    override fun getChannel(): String = "258"
    /**
     * These getters read binding, so they are usable only after onCreate has inflated it; before
     * that the lateinit access throws.
     */
    override fun getOldPassword(): String = binding.actionType.getText().toString()
    private lateinit var binding: EditFormBinding
    override fun getNewPasswordInput(): EditText {
        return binding.actionName
    }

    override fun getConfirmPasswordInput(): EditText {
        return binding.actionPackage
    }

    /**
     * Returns without validating when isDoubleClick() is true. On valid input the keyboard is
     * hidden before the change is submitted.
     */
    private fun onConfirmClick(view: View) {
        if (isDoubleClick()) {
            return
        }
        if (this.validateInputs()) {
            this.hideKeyboard(binding.labelPackage)
            this.submitPasswordChange()
        }
    }

    fun hideKeyboard(view: View) {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard unconditionally; the passed view only supplies the window
        // token.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindListeners()
    }

    private fun bindListeners() {
        binding.labelPackage.setOnClickListener { onConfirmClick(it) }
        binding.labelName.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
