/*
 * Shows a searchable list of apps whose selection is saved when the screen pauses. showAppList
 * receives the apps and any earlier selection and builds the adapter. The search box then filters
 * that adapter after every edit. onPause writes the adapter's selected packages to settings
 * storage. Until showAppList has run, filtering and saving both do nothing.
 */
package com.nn.accelerator.leishen.ui

import app.line.adapter.AppListAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zx.accel.sg2.bean.AppInfo
import com.zx.accel.sg2.ui.AbsAppActivity
import app.databinding.ActivityAppBinding

class AppActivity : AbsAppActivity() {
    private lateinit var binding: ActivityAppBinding
    private var adapter: AppListAdapter? = null
    private var appList: List<AppInfo> = emptyList()

    /**
     * Filtering runs after every edit; before showAppList has set the adapter there is nothing to
     * filter.
     */
    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // 当输入框文字改变时调用
            adapter?.filter?.filter(s.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.etSearch.addTextChangedListener(searchWatcher)

        binding.rvApps.setHasFixedSize(true)
        binding.rvApps.layoutManager = LinearLayoutManager(this)
        binding.btnBack.setOnClickListener { view -> finishOnClick(this, view) }
        loadApps()
    }

    override fun onPause() {
        super.onPause()
        // With no adapter yet there is no selection to save, so any stored set is left as it was.
        val adapter = adapter ?: return
        // Written on every pause, so leaving the screen keeps the latest choices; if
        // settingsStorage is null, nothing is stored.
        settingsStorage?.encode(
            "pref_per_app_proxy_set",
            adapter.selectApps
        )
    }

    override fun getAppId(): String = "32"

    override fun getChannel(): String = "258"

    override fun showAppList(appList: List<AppInfo>, selectedPkgs: Set<String>?) {
        this.appList = appList
        // selectedPkgs may be null and is passed on as it is. A new adapter replaces any earlier
        // one, and text already typed in the search box is not applied to it until the next edit.
        adapter = AppListAdapter(this, appList, selectedPkgs)
        binding.rvApps.adapter = adapter
    }

    companion object {
        private fun finishOnClick(activity: AppActivity, view: View) {
            activity.finish()
        }
    }
}
