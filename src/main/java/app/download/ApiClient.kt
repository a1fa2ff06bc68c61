/*
 * Lists every installed application except this app as AppInfo entries, each with its label,
 * package name, icon and false. Nothing is queried until the returned Stream is subscribed, and
 * the query then runs on whatever executor subscribeOn chose.
 */
package app.download

import android.content.Context
import com.zx.accel.sg2.bean.AppInfo

object ApiClient {
    /** The installed apps other than this one, for the per-app proxy list. */
    fun getAppList(context: Context): Stream<ArrayList<AppInfo>> = Stream({
        val pm = context.packageManager
        pm.getInstalledApplications(0).filter { it.packageName != context.packageName }.mapTo(ArrayList()) {
            AppInfo(it.loadLabel(pm).toString(), it.packageName, it.loadIcon(pm), false)
        }
    })
}
