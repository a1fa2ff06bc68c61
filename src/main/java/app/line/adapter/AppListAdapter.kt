/*
 * Shows a list of apps in a RecyclerView where the user can filter by name and tick apps on or
 * off. The full list stays in apps, and filterApps holds the rows currently shown; the Filter
 * builds a new list, assigns it to filterApps and redraws. Ticked apps are kept by package name in
 * selectApps. View holders read that set when they bind and change it when clicked, so a choice
 * survives filtering and view recycling.
 */
package app.line.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.ImageTextItemBinding
import com.nn.accelerator.leishen.ui.AppActivity
import com.zx.accel.sg2.bean.AppInfo

/**
 *
 * 功能描述：可筛选、可勾选的应用列表
 */
class AppListAdapter(
    val context: AppActivity,
    private val apps: List<AppInfo>,
    select: Set<String>?
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>(), Filterable {
    /**
     * Copies the given names into a new set, so ticking never changes the caller's set; a null set
     * starts with nothing selected.
     */
    val selectApps = if (select == null) {
        hashSetOf()
    } else {
        hashSetOf<String>().apply {
            addAll(select)
        }
    }


    /**
     * Starts as the full list; filtering only reassigns this field and never edits apps.
     */
    var filterApps = apps

    override fun onBindViewHolder(holder: AppListAdapter.AppViewHolder, position: Int) {
        holder.bind(filterApps[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppListAdapter.AppViewHolder {
        val binding = ImageTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppViewHolder(binding)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * An empty constraint returns apps itself. Otherwise matching is a case-sensitive
             * substring test on the name, so "Ma" keeps "Maps" but drops "maps".
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val text = constraint.toString()
                val filterList = if (text.isEmpty()) {
                    apps
                } else {
                    val filterList = arrayListOf<AppInfo>()
                    for (info in apps) {
                        if (info.name.contains(text)) {
                            filterList.add(info)
                        }
                    }
                    filterList
                }
                val result = FilterResults()
                result.values = filterList
                return result
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // FilterResults.values is untyped, so it is cast back. notifyDataSetChanged
                // redraws every row because the new list may differ at any position.
                filterApps = results.values as List<AppInfo>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return filterApps.size
    }

    inner class AppViewHolder(private val binding: ImageTextItemBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private lateinit var appInfo: AppInfo
        /**
         * Reads appInfo, so this must only be used after bind has set it.
         */
        val isSelect get() = selectApps.contains(appInfo.packName)

        fun bind(appInfo: AppInfo) {
            this.appInfo = appInfo
            binding.pageTitle.text = appInfo.name
            binding.pageUrl.text = appInfo.packName
            if (isSelect) {
                binding.iconCross.setBackgroundResource(R.mipmap.yes)
            } else {
                binding.iconCross.setBackgroundResource(R.mipmap.no)
            }
            binding.icon.background = appInfo.icon
            // The holder is its own click listener and acts on whichever app it was bound to last.
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // Toggles membership and updates only this row's icon, without notifying the adapter.
            if (isSelect) {
                selectApps.remove(appInfo.packName)
                binding.iconCross.setBackgroundResource(R.mipmap.no)
            } else {
                selectApps.add(appInfo.packName)
                binding.iconCross.setBackgroundResource(R.mipmap.yes)
            }

        }

    }
}
