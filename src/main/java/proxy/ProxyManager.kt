/*
 * One shared instance owns at most one ProxyCore. The expected order is attachService, then start,
 * then runCore. The core's callback reaches the service through a SoftReference, so the event is
 * dropped once the service has been collected. release stops the core and forgets both the core
 * and the service.
 */
package proxy

import android.content.Context
import android.os.ParcelFileDescriptor
import app.core.BroadcastSender
import app.v2ray.RuntimeState
import com.zx.accel.sg2.bean.MainViewModel
import com.zx.accel.sg2.service.ZXAccelService
import proxycore.ProxyCore
import java.lang.ref.SoftReference

/**
 * Drives the proxy core for the VPN service: the core's started and stopped reports reach the
 * service as [ZXAccelService.onProxyEvent], which publishes the state ([onProxyEvent]).
 */
class ProxyManager private constructor() {
    private var service: SoftReference<out ZXAccelService>? = null

    var core: ProxyCore? = null
        private set

    fun attachService(service: SoftReference<out ZXAccelService>) {
        this.service = service
    }

    fun start() {
        // Only the first start creates a core, and later calls keep that core until release clears
        // it.
        if (core == null) core = ProxyCore { service?.get()?.onProxyEvent() }
    }

    fun runCore(config: String, tun: ParcelFileDescriptor) {
        // Before start, core is null and this does nothing.
        core?.run(config, tun)
    }

    fun stopCore() {
        core?.stop()
    }

    /** Publishes the core's state: RuntimeState and the activity broadcast (key 1). */
    fun onProxyEvent() {
        // A null core counts as not running.
        val running = core?.isRunning == true
        RuntimeState.isActive = running
        // RuntimeState is updated even when the service is gone; only the broadcast needs a
        // context.
        val context: Context = service?.get() ?: return
        BroadcastSender.sendActivityBroadcast(context, MainViewModel.KEY_STATE, running)
    }

    fun release() {
        stopCore()
        core = null
        service = null
    }

    companion object {
        @JvmField
        val Instance = ProxyManager()
    }
}
