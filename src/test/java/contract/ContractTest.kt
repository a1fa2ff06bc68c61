/*
 * Checks two activity-result contracts under Robolectric: the permission request answers at once
 * only when every permission is held and otherwise maps grant codes to booleans, while the
 * start-for-result contract hands its intent and result through untouched.
 */
package contract

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContractTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val contract = PermissionRequestContract()

    @Test
    fun permissionsAnsweredAtOnceOnlyWhenNothingIsMissing() {
        // An empty request is answered at once with an empty map.
        assertEquals(emptyMap<String, Boolean>(), contract.getSynchronousResult(app, arrayOf())!!.value)
        val wanted = arrayOf(Manifest.permission.CAMERA)
        // While the camera is not granted there is no synchronous answer; null means the request
        // has to be launched.
        assertNull(contract.getSynchronousResult(app, wanted))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals(mapOf(Manifest.permission.CAMERA to true), contract.getSynchronousResult(app, wanted)!!.value)
    }

    @Test
    fun permissionResultParsing() {
        // The names come back from the intent that createIntent built and pair in order with the
        // added codes: a with GRANTED, b with DENIED.
        val intent = contract.createIntent(app, arrayOf("a", "b"))
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals(mapOf("a" to true, "b" to false), contract.parseResult(Activity.RESULT_OK, intent))
        // A cancelled result, or a missing intent, gives an empty map rather than failing.
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_CANCELED, intent))
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_OK, null))
    }

    @Test
    fun startActivityForResultPassesThrough() {
        val start = StartActivityForResultContract()
        val intent = Intent("x")
        assertSame(intent, start.createIntent(app, intent))
        val result = start.parseResult(Activity.RESULT_OK, intent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertSame(intent, result.data)
    }
}
