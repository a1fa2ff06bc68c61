/*
 * Builds an ApiRequest with the key "geturl" and no extra params, points it at the host_url string
 * resource, and sends it so that the answer arrives on the given activity's UI thread.
 */
package app.request

import android.app.Activity
import app.R

/**
 * Asks the host (the app's setting `host_url`) for the per-user urls; the answer comes back
 * under the key "geturl".
 */
class GetUrl(
    private val context: Activity,
    private val appId: String,
    private val channel: String,
    private val callback: UrlCallback
) {
    fun startHostRequest(activity: Activity) {
        val request = ApiRequest("geturl", context, appId, channel, callback)
        request.url = context.getString(R.string.host_url)
        request.execute(activity)
    }
}
