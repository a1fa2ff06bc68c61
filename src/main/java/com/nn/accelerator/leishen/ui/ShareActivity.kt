/*
 * Referral screen that shows a message containing the current user's ID, with the ID drawn in red,
 * plus a link text from UserSession. Its three click targets close the screen, open
 * ShareDetailActivity, or launch a share chooser whose text is read from UserRepository under
 * "share".
 */
package com.nn.accelerator.leishen.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.zx.accel.sg2.ui.SuperActivity
import app.core.UserRepository
import app.core.UserSession
import app.databinding.StatusPanelBinding

class ShareActivity : SuperActivity() {
    private lateinit var binding: StatusPanelBinding
    override fun getAppId(): String = "32"
    override fun getChannel(): String = "258"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StatusPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.containerReality.setOnClickListener { onCloseClick(it) }
        binding.textPath.setOnClickListener { onDetailClick(it) }
        binding.textReality.setOnClickListener { onShareClick(it) }

        val user = UserRepository.getUser(this)
        // If getUser returns null, the nullable id's toString gives "null", and that text is shown
        // as the ID.
        val userId = user?.id.toString()
        val content = "好友成功安装后，填写您的ID（" + userId + "）即算推荐成功"
        binding.textExe.setText(content)
        val builder = SpannableString(content)

        // Worked example: for ID 123 the span runs from openParenIndex+1 to openParenIndex+4. The
        // end index is exclusive, so exactly the three digits after "（" turn red.
        val openParenIndex = content.indexOf("（")
        val userIdEndIndex = openParenIndex + userId.length + 1
        builder.setSpan(ForegroundColorSpan(Color.RED), openParenIndex + 1, userIdEndIndex, 0)
        binding.textExe.setText(builder)
        val welcomeMessage = UserSession.getLinkUrl(this, "share")
        binding.textStatus.setText(welcomeMessage)
    }

    private fun shareApp() {
        val shareMessage = UserRepository.readString(this, "share")
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        // The chooser wraps this intent, and the chosen app receives the text extra as its
        // EXTRA_TEXT.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // 创建一个选择器来选择合适的应用程序来处理这个分享意图
        val chooserIntent = Intent.createChooser(sendIntent, "分享应用")
        startActivity(chooserIntent)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onDetailClick(view: View) {
        val intent = Intent(this, ShareDetailActivity::class.java)
        startActivity(intent)
    }

    private fun onShareClick(view: View) {
        shareApp()
    }

}
