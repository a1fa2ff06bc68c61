/*
 * Runs the acceleration service and passes its lifecycle on to ProxyManager. On create, the
 * service attaches itself to the manager. On each start command, the manager is started before
 * acceleration. On destroy, the manager is released before acceleration stops.
 */
package com.nn.accelerator.leishen.service

import android.content.Intent
import android.os.StrictMode
import com.zx.accel.sg2.service.ZXAccelService
import java.lang.ref.SoftReference
import proxy.ProxyManager

class ProxyService : ZXAccelService() {

    override fun onProxyEvent() {
        ProxyManager.Instance.onProxyEvent()
    }


    override fun appId(): String {
        return "32"
    }

    override fun channel(): String {
       return "258"
    }

    override fun onCreate() {
        super.onCreate()
        // permitAll lifts the StrictMode thread checks, so disk or network work on this service's
        // main thread is not flagged.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .permitAll().build()
        )
        ProxyManager.Instance.attachService(SoftReference(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ProxyManager.Instance.start()
        startAccel()
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        ProxyManager.Instance.release()
        stopAccel()
    }
}
