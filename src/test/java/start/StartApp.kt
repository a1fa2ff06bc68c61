package start

import android.Manifest
import android.app.Activity
import android.widget.EditText
import com.nn.accelerator.leishen.R
import android.os.Looper
import android.widget.TextView
import com.nn.accelerator.leishen.ui.HomeActivity
import com.nn.accelerator.leishen.ui.LoginActivity
import com.nn.accelerator.leishen.ui.RegisterActivity
import com.nn.accelerator.leishen.ui.SplashActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ApiServer
import testing.allFilesAccess
import testing.idleUntil
import testing.next
import testing.shownDialog
import testing.shownText
import testing.startServer

/**
 * Starts the app in its host, Robolectric, against the server stand-in, and prints what each
 * screen shows on the way from the splash screen to the home screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val server: ApiServer = startServer()

    @After
    fun tearDown() = server.stop()

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName}: ${shownText(activity.window.decorView)}")
        shownDialog()?.let { println("   dialog: ${shownText(it.window!!.decorView)}") }
    }

    @Test
    fun walk() {
        allFilesAccess(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        // the all-files access screen answers: granted
        allFilesAccess(true)
        shadowOf(splash).receiveResult(shadowOf(splash).nextStartedActivity, Activity.RESULT_OK, null)
        show(splash)
        // the genuine-install check refuses here; the run goes on behind it, as the check would let it
        splash.fetchUserInfo()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val login = next(splash, LoginActivity::class.java)
        show(login)
        login.binding.tvRegister.performClick()
        val register = next(login, RegisterActivity::class.java)
        register.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        register.findViewById<TextView>(R.id.tvGet).performClick()
        idleUntil { server.sentSms["13800000001"] != null }
        register.findViewById<EditText>(R.id.etCode).setText(server.sentSms["13800000001"])
        register.findViewById<EditText>(R.id.etPass).setText("secret1")
        Thread.sleep(1100)
        register.findViewById<TextView>(R.id.tvReg).performClick()
        show(register)
        idleUntil { shadowOf(register).peekNextStartedActivity() != null }
        val home = next(register, HomeActivity::class.java)
        show(home)
    }
}
