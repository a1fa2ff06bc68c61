/*
 * Lets a user enter a friend's invite code and submit it, then refreshes the stored user profile.
 * Submitting sends an "invite" request. On success a dialog appears, and its confirm button starts
 * a "user_info" request. When that request succeeds, the response is saved through UserRepository
 * and the screen closes. Results arrive in onSuccess and onError keyed by the request type string,
 * so the literals "invite" and "user_info" must match the ones passed to request.
 */
package com.nn.accelerator.leishen.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast
import com.zx.accel.sg2.ui.SuperActivity
import app.databinding.ActivityInputFriendCodeBinding
import app.dialog.LoadingDialog
import app.dialog.SystemDialog
import param.RequestParam
import org.json.JSONException
import org.json.JSONObject
import app.core.UserRepository

class InputFriendCodeActivity : SuperActivity() {
    lateinit var binding: ActivityInputFriendCodeBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInputFriendCodeBinding.inflate(layoutInflater)
        val root: RelativeLayout = binding.root
        setContentView(root)

        binding.btnBack.setOnClickListener(View.OnClickListener { view: View? ->
            this.onBackClick(
                view
            )
        })
        binding.tvSubmit.setOnClickListener(View.OnClickListener { view: View? ->
            this.submitInviteCode(
                view
            )
        })
    }

    private fun submitInviteCode(view: View?) {
        val inviteCode: String = binding.etInviteCode.getText().toString()
        // Empty input stops here with a toast and sends nothing.
        if (TextUtils.isEmpty(inviteCode)) {
            Toast.makeText(
                this,
                "请输入好友邀请码",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        this.hideKeyboard(binding.tvSubmit)

        // Only the loading dialog's text changes here; it is dismissed in onError and in the
        // user_info branch of onSuccess.
        var loadingDialog: LoadingDialog? = this.loadingDialog
        if (loadingDialog != null) {
            loadingDialog.setMessageText("检测邀请码")
        }

        request("invite", RequestParam("invite_code", inviteCode))
    }

    override fun onSuccess(type: String, response: String) {
        super.onSuccess(type, response)
        if ("invite" == type) {
            try {
                val jsonObject = JSONObject(response)
                // getString throws JSONException when the key is missing, which skips the dialog
                // altogether. An empty message falls back to a fixed success text, so
                // {"message":""} still shows a dialog.
                var message = jsonObject.getString("message")
                var mDialog: SystemDialog? = null
                // The confirm lambda captures the mDialog variable rather than its value, so by
                // the time the button is clicked it holds the built dialog and can dismiss it.
                mDialog = SystemDialog.Builder(this)
                    .setConfirmButton(
                        View.OnClickListener { view: View? ->
                            this.onDialogConfirmClick(
                                mDialog,
                                view
                            )
                        }, "好的"
                    )
                    .setHideCancel(true)
                    .setMessage(if (message.length == 0) "邀请码绑定成功" else message)
                    .build()
                mDialog?.show()
            } catch (e: JSONException) {
            }
        } else if ("user_info" == type) {
            // The loading dialog is dismissed here, once the refreshed profile arrives, and not
            // after the invite step.
            val loadingDialog: Dialog? = this.loadingDialog
            if (loadingDialog != null) {
                loadingDialog.dismiss()
            }
            // The profile is saved before finish, so the stored data is updated before the screen
            // closes.
            UserRepository.saveContent(this, response)
            this.finish()
        }
    }

    override fun onError(type: String, errorMsg: String, errorCode: Int) {
        super.onError(type, errorMsg, errorCode)

        // Every error dismisses the loading dialog first, whatever the request type.
        val loadingDialog: Dialog? = this.loadingDialog
        if (loadingDialog != null) {
            loadingDialog.dismiss()
        }

        if ("invite" == type) {
            // Filled in once the dialog is built; the lambda reads it at click time, so it
            // dismisses this same dialog.
            var mDialog: SystemDialog? = null
            val dialog: SystemDialog = SystemDialog.Builder(this)
                .setConfirmButton(
                    View.OnClickListener { view: View? ->
                        this.dismissDialog(
                            mDialog,
                            view
                        )
                    }, "我知道了"
                )
                .setHideCancel(true)
                .setMessage(errorMsg)
                .build()
            mDialog = dialog
            dialog.show()
        } else if ("user_info" == type) {
            // A failed profile refresh still closes the screen, without saving anything.
            this.finish()
        }
    }

    fun refreshUserInfo() {
        var loadingDialog: LoadingDialog? = this.loadingDialog
        if (loadingDialog != null) {
            loadingDialog.setMessageText("刷新用户信息")
        }

        request("user_info")
    }

    override fun getAppId(): String {
        return "32"
    }

    override fun getChannel(): String {
        return "258"
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    private fun dismissDialog(dialog: Dialog?, view: View?) {
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    /**
     * Confirming the invite result is what starts the profile refresh.
     */
    private fun onDialogConfirmClick(dialog: Dialog?, v: View?) {
        if (dialog != null) {
            dialog.dismiss()
        }
        this.refreshUserInfo()
    }

    fun hideKeyboard(anchorView: View) {
        // Passing the anchor's window token closes the soft keyboard for that window; the flag
        // value 0 asks for no special hide behaviour.
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0)
    }
}
