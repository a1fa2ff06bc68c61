/*
 * Loads an app list and hands it, sorted, to a subclass through showAppList. On creation loadApps
 * shows the loading dialog, reads the package-name set saved under pref_per_app_proxy_set, fetches
 * the apps through ApiClient on the IO scheduler, sorts them there with AppSortFunction, then
 * delivers them on the main thread and dismisses the dialog.
 */
package com.zx.accel.sg2.ui

import android.os.Bundle
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.AppInfo
import mainthread.MainScheduler
import scheduler.IoScheduler
import app.download.ApiClient
import java.text.Collator

abstract class AbsAppActivity : SuperActivity() {

    /**
     * Created on first access by AppSettingsFactory; AbsLineActivity opens the same "SETTING" id
     * in multi-process mode, so both read one store.
     */
    val settingsStorage: MMKV by lazy(AppSettingsFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadApps()
    }

    fun loadApps() {
        loadingDialog?.show()
        
        // Null when the key was never written, which makes AppSortFunction sort by name instead of
        // by selection.
        val proxyList: Set<String>? = settingsStorage.decodeStringSet("pref_per_app_proxy_set", null)
        
        ApiClient.getAppList(this)
            .subscribeOn(IoScheduler.get())
            .map(AppSortFunction(proxyList))
            .observeOn(MainScheduler.get())
            .subscribe { apps ->
                showAppList(apps, proxyList)
                loadingDialog?.dismiss()
            }
    }

    abstract fun showAppList(apps: List<AppInfo>, proxyList: Set<String>?)

    /**
     * 应用排序函数
     * 1. 有代理列表时，选中的应用排在前面
     * 2. 没有代理列表时，按名称排序
     */
    private class AppSortFunction(private val proxyList: Set<String>?) : Function1<ArrayList<AppInfo>, List<AppInfo>> {
        override fun invoke(apps: ArrayList<AppInfo>): List<AppInfo> {
            proxyList?.let { proxyPackages ->
                apps.forEach { app ->
                    app.isSelect = proxyPackages.contains(app.packName)
                }
                // Selected apps come first; apps with equal isSelect compare as 0, and since
                // sortedWith is stable they keep the order ApiClient returned. Example: [A off, B
                // on, C on] becomes [B, C, A].
                return apps.sortedWith { left, right ->
                    val selectComparison = left.isSelect.compareTo(right.isSelect)
                    if (selectComparison > 0) -1 else if (left.isSelect == right.isSelect) 0 else 1
                }
            }
            // Collator.getInstance uses the default locale's collation rules, not raw character
            // codes.
            return apps.sortedWith(NameComparator())
        }
    }

    private class NameComparator : Comparator<AppInfo> {
        private val collator = Collator.getInstance()
        override fun compare(left: AppInfo, right: AppInfo): Int {
            return collator.compare(left.name, right.name)
        }
    }

    object AppSettingsFactory : Function0<MMKV> {
        override fun invoke(): MMKV = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
    }
}
