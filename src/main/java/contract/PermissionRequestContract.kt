/*
 * Requests a set of runtime permissions and reports whether each one was granted.
 * getSynchronousResult answers at once when every permission is already held. Otherwise
 * createIntent builds the request intent, and parseResult maps the returned names to granted
 * flags.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionRequestContract :
    ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: Context, input: Array<String>): Intent {
        return createIntent(input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): ActivityResultContract.SynchronousResult<Map<String, Boolean>>? {
        // An empty request is answered at once with an empty map.
        if (input.isEmpty()) return ActivityResultContract.SynchronousResult(mapOf())
        input.forEach {
            val granted = ContextCompat.checkSelfPermission(context, it) ==
                    PackageManager.PERMISSION_GRANTED
            // A single missing permission returns null, so the whole array is requested again,
            // including the ones already granted.
            if (!granted) {
                return null
            }
        }
        val permissionMap = input.associateWith { true }
        return ActivityResultContract.SynchronousResult(permissionMap)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled or failed request gives an empty map, not a map of false values.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return mapOf()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null)
            return mapOf()
        val granted = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip pairs names with results by position and stops at the shorter array, so three names
        // with two results give two entries.
        return permissions.filterNotNull().zip(granted).toMap()
    }

    companion object {
        /**
         * Builds the intent that requests the given permissions.
         */
        fun createIntent(input: Array<String>): Intent {
            // The permissions go in under the same extra key that parseResult reads the names back
            // from.
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }
}
