/*
 * Hashes each signing certificate of the running package with SHA-256, renders the hash as
 * uppercase hex, and passes when any certificate matches the stored digest. A missing package or a
 * null signature array fails the check.
 */
package account

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * The genuine-install check: the installed package must be signed with the release certificate.
 * Only the release signer's digest passes; a build signed otherwise is refused.
 */
class AccountPermissionChecker(private val context: Context) {
    @Suppress("DEPRECATION")
    fun hasPermission(): Boolean {
        val info = try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        val signatures = info.signatures ?: return false
        return signatures.any { signature ->
            val digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
            // %02X yields two uppercase digits per byte, so the 32-byte digest becomes 64
            // characters, compared case-sensitively.
            digest.joinToString("") { "%02X".format(it) } == RELEASE_CERT_SHA256
        }
    }

    companion object {
        private const val RELEASE_CERT_SHA256 = "RELEASE_CERT_SHA256_PLACEHOLDER"
    }
}
