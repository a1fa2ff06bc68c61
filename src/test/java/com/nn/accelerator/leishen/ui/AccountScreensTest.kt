/*
 * Drives the account screens against the local server that AppTest runs. Each test registers or
 * logs in through the helpers, fills the screen's views, taps, and waits with idleUntil for the
 * toast, dialog or finish that the reply brings. started() reports which activity a screen
 * launched next. Stored results are read through UserRepository, usually after clearUserInfo, so
 * they come from storage.
 */
package com.nn.accelerator.leishen.ui

import android.content.Intent
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import app.core.UserRepository
import app.core.UserSession
import com.nn.accelerator.leishen.R
import com.zx.accel.sg2.ui.AbsForgetActivity
import com.zx.accel.sg2.ui.views.ProgressWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.tap
import testing.idleUntil

class AccountScreensTest : AppTest() {
    /**
     * Returns the class name of the next activity the screen started, or null if it started none.
     * Robolectric removes each entry as it is read.
     */
    private fun started(from: android.app.Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

    @Test
    fun loginValidatesThenLogsInByPhone() {
        register("13800000003")
        UserSession.clearUserInfo()
        val login = start(LoginActivity::class.java)
        // The checks run in this order: empty phone, an invalid number, empty password, then a
        // wrong password rejected by the server.
        tap(login.binding.tvLogin)
        assertEquals("输入手机号码", toast())
        login.binding.etPhone.setText("12345")
        tap(login.binding.tvLogin)
        assertEquals("手机号码无效", toast())
        login.binding.etPhone.setText("13800000003")
        tap(login.binding.tvLogin)
        assertEquals("输入密码", toast())
        login.binding.etPassword.setText("bad")
        tap(login.binding.tvLogin)
        idleUntil { toast() == "账号或密码错误" }
        login.binding.etPassword.setText("pw1234")
        tap(login.binding.tvLogin)
        // The right password finishes the screen, opens HomeActivity and stores the user.
        idleUntil { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, started(login))
        assertEquals("13800000003", UserRepository.getUser(app).username)
    }

    @Test
    fun loginScreensOtherButtons() {
        val login = start(LoginActivity::class.java)
        tap(login.binding.tvPasswordToggle)
        // The first toggle shows the password as visible text. The second restores a password
        // input type.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, login.binding.etPassword.inputType)
        tap(login.binding.tvPasswordToggle)
        assertTrue(login.binding.etPassword.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0)
        tap(login.binding.tvForget)
        assertEquals(ForgetActivity::class.java.name, started(login))
        tap(login.binding.btnThirdPartyLogin)
        assertEquals(CustomizedMQConversationActivity::class.java.name, started(login))
        // btnCodeLogin also ends at HomeActivity, but the stored user has an empty password.
        tap(login.binding.btnCodeLogin)
        idleUntil { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, started(login))
        assertEquals("", UserRepository.getUser(app).password)
        // A fresh screen is needed because the first one finished after logging in.
        val other = start(LoginActivity::class.java)
        tap(other.binding.tvRegister)
        assertEquals(RegisterActivity::class.java.name, started(other))
    }

    @Test
    fun registerWithSmsCodeAndInviteCode() {
        val inviter = register("13800000004").getInt("id")
        val screen = start(RegisterActivity::class.java)
        screen.view<EditText>(R.id.etPhone).setText("13800000005")
        tap(screen.view(R.id.tvGet))
        idleUntil { toast() == "验证码已发送" }
        // Once a code is sent, the button shows a seconds countdown and stays disabled.
        assertTrue(screen.view<TextView>(R.id.tvGet).text.matches(Regex("\\d+秒")))
        assertFalse(screen.view<TextView>(R.id.tvGet).isEnabled)
        screen.view<EditText>(R.id.etPass).setText("pw5")
        tap(screen.view(R.id.tvEye))
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, screen.view<EditText>(R.id.etPass).inputType)
        // A wrong code is refused first. sentSms holds the code the server actually sent.
        screen.view<EditText>(R.id.etCode).setText("000000")
        tap(screen.view(R.id.tvReg))
        idleUntil { toast() == "验证码错误" }
        screen.view<EditText>(R.id.etCode).setText(server.sentSms["13800000005"])
        // The inviter's numeric id serves as the invite code, and the new user's invitedBy becomes
        // 1.
        screen.view<EditText>(R.id.et_invite_code).setText(inviter.toString())
        tap(screen.view(R.id.tvReg))
        idleUntil { screen.isFinishing }
        assertEquals(HomeActivity::class.java.name, started(screen))
        assertEquals(1, UserRepository.getUser(app).invitedBy)
    }

    @Test
    fun inviteLoginReturnsToItsCaller() {
        register("13800000006")
        val screen = start(InviteLoginActivity::class.java)
        screen.binding.etPhone.setText("13800000006")
        screen.binding.etPassword.setText("pw1234")
        tap(screen.binding.tvLogin)
        idleUntil { screen.isFinishing }
        // The screen finishes without starting another one, so control returns to whichever screen
        // opened it.
        assertEquals(null, started(screen))
    }

    @Test
    fun forgetPageCarriesTheIdsAndItsBridge() {
        val token = register("13800000007").getString("token")
        val screen = start(ForgetActivity::class.java)
        val url = shadowOf(screen.binding.webView).lastLoadedUrl
        // The URL carries the token with '=' as '@', '+' as '-' and '/' as '_'. It is followed by
        // b, type, channel, a macid and a 36-character rid.
        val t = token.replace("=", "@").replace("+", "-").replace("/", "_")
        assertTrue(url, Regex(".*/page/forget\\?t=\\Q$t\\E&b=32&type=2&channel=258&macid=[^&]+&rid=[-0-9a-f]{36}").matches(url))
        val client = shadowOf(screen.binding.webView as ProgressWebView).webViewClient
        // Both a path under the forget page and a foreign link are intercepted. The foreign link
        // is handed to an external ACTION_VIEW activity.
        assertTrue(client.shouldOverrideUrlLoading(screen.binding.webView, url.substringBefore("?") + "/next"))
        assertTrue(client.shouldOverrideUrlLoading(screen.binding.webView, "https://elsewhere.example/x"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).nextStartedActivity.action)
        val bridge = AbsForgetActivity.PasswordJsBridge(screen)
        bridge.doneError("链接已失效")
        // The bridge posts its work to the main looper, which has to be idled before the toast or
        // dialog appears.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("链接已失效", toast())
        bridge.doneSuccess("newpw")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Success shows a dialog that includes the new password. Its OK button finishes the
        // screen.
        assertEquals("恭喜您，您的密码已修改成功。请妥善保管您的密码 newpw", dialogText()[0])
        tapDialog("确定")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun deviceAccountBindsAPhone() {
        // Saves the guest account returned by a login with no credentials, so there is an account
        // for BindActivity to bind a phone to.
        UserSession.saveUserInfoFromResponse(app, call("login"))
        val screen = start(BindActivity::class.java)
        screen.view<EditText>(R.id.etPhone).setText("13800000008")
        tap(screen.view(R.id.tvGet))
        idleUntil { toast() == "验证码已发送" }
        screen.view<EditText>(R.id.etCode).setText(server.sentSms["13800000008"])
        tap(screen.view(R.id.tvBind))
        // A valid code without a password is refused locally, with no network wait.
        assertEquals("输入密码", toast())
        screen.view<EditText>(R.id.etPass).setText("pw8")
        tap(screen.view(R.id.tvEye))
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, screen.view<EditText>(R.id.etPass).inputType)
        tap(screen.view(R.id.tvBind))
        idleUntil { screen.isFinishing }
        UserSession.clearUserInfo()
        // The bound phone and its password replace the stored account.
        assertEquals("13800000008", UserRepository.getUser(app).username)
        assertEquals("pw8", UserRepository.getUser(app).password)
    }

    @Test
    fun passwordChangeChecksInputAndStoresTheNewPassword() {
        register("13800000009")
        val screen = start(ModifyPasswordActivity::class.java)
        screen.view<EditText>(R.id.et_pass_old).setText("pw1234")
        screen.view<EditText>(R.id.et_pass1).setText("new1")
        screen.view<EditText>(R.id.et_pass2).setText("new2")
        tap(screen.view(R.id.tv_modify))
        // Mismatched new passwords are refused before any request is sent.
        assertEquals("密码不一致", toast())
        screen.view<EditText>(R.id.et_pass2).setText("new1")
        tap(screen.view(R.id.tv_modify))
        idleUntil { screen.isFinishing }
        assertEquals("密码修改成功", toast())
        UserSession.clearUserInfo()
        // Success stores the new password, read back here from storage.
        assertEquals("new1", UserRepository.getUser(app).password)
    }

    @Test
    fun friendCodeIsBoundOnceThenUserInfoIsRefreshed() {
        val inviter = register("13800000010").getInt("id")
        // The last register leaves this second user as the current one, so its own id is the
        // self-invite that gets rejected.
        val own = register("13800000011").getInt("id")
        val screen = start(InputFriendCodeActivity::class.java)
        screen.binding.etInviteCode.setText(own.toString())
        tap(screen.binding.tvSubmit)
        idleUntil { "不能填写自己的邀请码" in dialogText() }
        tapDialog("我知道了")
        screen.binding.etInviteCode.setText(inviter.toString())
        tap(screen.binding.tvSubmit)
        idleUntil { "邀请码绑定成功" in dialogText() }
        tapDialog("好的")
        idleUntil { screen.isFinishing }
        // After binding, the refreshed user info shows invitedBy as 1.
        assertEquals(1, UserRepository.getUser(app).invitedBy)
    }
}
