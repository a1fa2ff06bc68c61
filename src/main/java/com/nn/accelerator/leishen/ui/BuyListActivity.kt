/*
 * Shows purchase records in a list. The adapter is created once over the orders list. showBuyList
 * parses the JSON reply and appends each entry of data.list to that same list, notifying the
 * adapter once per item. When the list is empty, it swaps the list for the empty view instead.
 */
package com.nn.accelerator.leishen.ui

import app.line.adapter.PayRecordAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zx.accel.sg2.ui.AbsBuyListActivity
import app.databinding.ActivityBuyListBinding
import org.json.JSONException
import org.json.JSONObject

class BuyListActivity : AbsBuyListActivity() {
    private lateinit var binding: ActivityBuyListBinding
    private var adapter: PayRecordAdapter? = null
    /**
     * Shared with the adapter, which sees additions through this reference, so it is appended to
     * and never replaced.
     */
    private var orders = ArrayList<JSONObject>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        insetsController?.isAppearanceLightStatusBars = true
        binding = ActivityBuyListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvOrders.setHasFixedSize(true)
        binding.rvOrders.layoutManager = LinearLayoutManager(this)
        adapter = PayRecordAdapter(orders)
        binding.rvOrders.adapter = adapter

        binding.btnBack.setOnClickListener { view -> onBackClick(this, view) }
        loadBuyList()
    }

    override fun showBuyList(data: String) {
        try {
            val jsonObject = JSONObject(data)
            // Needs a "data" object holding a "list" array; if either is missing, a JSONException
            // jumps to the catch.
            val list = jsonObject.getJSONObject("data").getJSONArray("list")
            val len = list.length()
            if (len > 0) {
                for (i in 0 until len) {
                    orders.add(list.getJSONObject(i))
                    // Each appended item is announced on its own rather than as one range.
                    adapter?.notifyItemInserted(i)
                }

            } else {
                // An empty list hides the list view and shows the empty view, and no items are
                // added.
                binding.rvOrders.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            }
        } catch (ignored: JSONException) {

        }
    }

    override fun getAppId(): String = "32"
    override fun getChannel(): String = "258"

    companion object {
        private fun onBackClick(activity: BuyListActivity, view: View) {
            activity.finish()
        }
    }
}
