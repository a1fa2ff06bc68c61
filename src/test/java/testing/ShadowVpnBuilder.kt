/*
 * Replaces the device side of VpnService.Builder under Robolectric. The app filters are recorded
 * per builder, and establish publishes them for tests and returns a descriptor on a temporary file
 * instead of a tunnel.
 */
package testing

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File

/** The device's part of VpnService.Builder: the apps it lets through or keeps out, and an interface. */
@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    @RealObject
    lateinit var builder: VpnService.Builder
    private val allowed = mutableListOf<String>()
    private val disallowed = mutableListOf<String>()

    @Implementation
    fun addAllowedApplication(packageName: String): VpnService.Builder = builder.also { allowed.add(packageName) }

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder = builder.also { disallowed.add(packageName) }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        // The lists themselves are published, not copies, so later additions on the same builder
        // still show.
        allowedApps = allowed
        disallowedApps = disallowed
        return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)
    }

    companion object {
        var allowedApps: List<String> = emptyList()
        var disallowedApps: List<String> = emptyList()
    }
}
