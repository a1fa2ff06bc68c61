/*
 * Lists payment records, one JSONObject per row. Each row shows the title with the amount, the
 * order number, and the completion time in three text views.
 */
package app.line.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ThreeTextBinding
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * 功能描述：充值记录
 */
class PayRecordAdapter(private val records:List<JSONObject>) : RecyclerView.Adapter<PayRecordAdapter.PayRecordViewHolder>() {

    override fun onBindViewHolder(holder: PayRecordAdapter.PayRecordViewHolder, position: Int) =
        holder.bind(records[position])



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PayRecordAdapter.PayRecordViewHolder {
        val binding = ThreeTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PayRecordViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return records.size
    }

    inner class PayRecordViewHolder(private val binding: ThreeTextBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(obj: JSONObject) {
            //title money orders_no  success_time
            try {
                // getString throws JSONException when a key is missing. The exception is caught,
                // so views set before the failing key show the new record, and the rest keep
                // whatever text they already held.
                binding.bookmarkTitle.text = "${obj.getString("title")}（￥${obj.getString("money")}）"
                binding.bookmarkUrl.text = "单号:${obj.getString("orders_no")}"
                binding.rightArrowIcon.text = "${obj.getString("success_time")}"
            } catch (e: JSONException) {
                // ignore
            }

        }

    }
}
