package start

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.nn.accelerator.leishen.R
import com.nn.accelerator.leishen.service.ProxyService
import com.nn.accelerator.leishen.ui.HomeActivity
import com.nn.accelerator.leishen.ui.LineActivity
import com.nn.accelerator.leishen.ui.LoginActivity
import com.nn.accelerator.leishen.ui.RegisterActivity
import com.nn.accelerator.leishen.ui.SplashActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ApiServer
import testing.ShadowVpnBuilder
import testing.allFilesAccess
import testing.freshProcess
import testing.idleUntil
import testing.next
import testing.shownDialog
import testing.shownText
import testing.startServer
import testing.tap

/**
 * Starts the app in its host, Robolectric, against the server stand-in, and prints what each
 * screen shows: splash, login, register, home; then a line is chosen, the VPN connects and
 * disconnects.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class StartApp {
    /**
     * JUnit builds a new instance per test, so every test starts its own server and resets the
     * process singletons.
     */
    private val server: ApiServer = startServer().also { freshProcess() }

    /**
     * The server holds the port of the host setting, and stopping it frees that port for the next
     * test's server.
     */
    @After
    fun tearDown() = server.stop()

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName}: ${shownText(activity.window.decorView)}")
        // Prints only a showing dialog that belongs to this activity, directly or through a
        // context that wraps it.
        shownDialog()?.takeIf { it.ownerActivity == activity || (it.context as? android.content.ContextWrapper)?.baseContext == activity }
            ?.let { println("   dialog: ${shownText(it.window!!.decorView)}") }
    }

    @Test
    fun walk() {
        allFilesAccess(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        println("   asks for all-files access; the user allows it")
        allFilesAccess(true)
        shadowOf(splash).receiveResult(shadowOf(splash).nextStartedActivity, Activity.RESULT_OK, null)
        show(splash)
        println("   the genuine-install check refuses here; the run goes on behind it (the host request)")
        splash.fetchUserUrls()
        // The urls arrive from the server's thread, so the looper runs until the splash has moved
        // on and finished.
        idleUntil { splash.isFinishing }
        val login = next(splash, LoginActivity::class.java)
        show(login)
        tap(login.binding.tvRegister)
        val register = next(login, RegisterActivity::class.java)
        register.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        tap(register.findViewById<TextView>(R.id.tvGet))
        idleUntil { server.sentSms["13800000001"] != null }
        register.findViewById<EditText>(R.id.etCode).setText(server.sentSms["13800000001"])
        register.findViewById<EditText>(R.id.etPass).setText("secret1")
        show(register)
        tap(register.findViewById<TextView>(R.id.tvReg))
        idleUntil { register.isFinishing }
        val home = next(register, HomeActivity::class.java)
        show(home)
        println("   claims today's free time on the account panel")
        tap(home.findViewById(R.id.fl_receive))
        idleUntil { home.findViewById<TextView>(R.id.tv_receive).text == "今日已领取" }
        show(home)
        tap(home.findViewById(R.id.tvLine))
        val lines = next(home, LineActivity::class.java)
        idleUntil { lines.lineAdapter?.itemCount ?: 0 > 0 }
        // Measures and lays out the list by hand so that a view holder exists for position 2;
        // without a layout the lookup returns null.
        lines.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1000, 3000) }
        show(lines)
        tap(lines.binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView)
        lines.onPause()
        println("   chose ${lines.lineAdapter!!.currentLine!!.lineName}")
        tap(home.findViewById(R.id.fl1))
        idleUntil { shadowOf(home).peekNextStartedActivityForResult() != null }
        show(home)
        println("   asks for VPN consent; the user allows it")
        // Grants the VPN consent that home asked for with the intent it started for a result.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // The service is built from the intent home started, and it is created and started by
        // hand.
        val service = Robolectric.buildService(ProxyService::class.java, shadowOf(app()).nextStartedService).create().startCommand(0, 1)
        Thread.sleep(1100)
        idleUntil { home.findViewById<TextView>(R.id.tvState).text == "已连接" }
        show(home)
        tap(home.findViewById(R.id.fl1))
        idleUntil { home.findViewById<TextView>(R.id.tvState).text == "点击连接" }
        show(home)
        service.destroy()
    }

    private fun app() = org.robolectric.RuntimeEnvironment.getApplication()
}
