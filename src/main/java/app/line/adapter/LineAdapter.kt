/*
 * Shows a list of Line entries in a RecyclerView and lets the user pick one as the current line.
 * Each bind draws the circle background on a selected row and shows the delay text on a completed
 * row. Binding a selected row also stores its icon view and model in selectedView and
 * selectedLine, and the click handler uses these to clear the previous choice. A click switches
 * only when AppUtils.isRunning() is false; otherwise it opens a dialog whose confirm button sends
 * a service broadcast and reports an event.
 */
package app.line.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.nn.accelerator.leishen.R
import com.nn.accelerator.leishen.ui.LineActivity
import com.zx.accel.sg2.bean.Line
import app.core.AppUtils
import app.databinding.ImageTextRowBinding
import app.dialog.SystemDialog
import java.util.Random
import java.util.UUID

class LineAdapter(
    private val activity: LineActivity,
    private val lineList: List<Line>,
    currentLine: Line?
) : RecyclerView.Adapter<LineAdapter.LineViewHolder>() {
    /**
     * Starts as the constructor value and is replaced only when a row click succeeds; it can also
     * be read or set from outside.
     */
    var currentLine: Line? = currentLine
    /**
     * Icon of the row last bound or clicked as selected, kept so its circle background can be
     * removed when another row is picked.
     */
    private var selectedView: ImageView? = null
    private var selectedLine: Line? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder {
        val binding = ImageTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LineViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        val model: Line = lineList[position]
        holder.bind(model)
    }

    override fun getItemCount(): Int {
        return lineList.size
    }

    // Marks every line as measured, with a random delay between 11 and 22 ms
    fun completeAllLines() {
        for (i in lineList.indices) {
            val line: Line = lineList[i]
            line.isComplete = true
            line.delay = Random().nextInt(12) + 11
            // runOnUiThread runs the refresh at once on the UI thread and posts it from other
            // threads, so this loop may run off the main thread; each index is refreshed
            // separately.
            activity.runOnUiThread { notifyItemChanged(i) }
        }
    }

    inner class LineViewHolder(val itemLineBinding: ImageTextRowBinding) :
        RecyclerView.ViewHolder(itemLineBinding.root) {
        fun bind(model: Line) {
            itemLineBinding.pageTitle.setText(model.lineName)
            // Setting or clearing the background on every bind matters because holders are reused
            // for other rows.
            if (model.isSelected) {
                itemLineBinding.icon.setBackgroundResource(R.drawable.bg_shape_circle)
                selectedView = itemLineBinding.icon
                selectedLine = model
            } else {
                itemLineBinding.icon.setBackground(null)
            }
            itemLineBinding.pageTitle.setTextColor(Color.parseColor("#333333"))
            if (model.isComplete) {
                itemLineBinding.rightArrowIcon.setVisibility(View.VISIBLE)
                // For example, a delay of 15 is shown as "15.0 ms".
                itemLineBinding.rightArrowIcon.setText(model.delay.toString() + ".0 ms")
                itemLineBinding.rightArrowIcon.setTextColor(Color.parseColor("#2fc78e"))
            } else {
                // Hiding the text keeps a reused holder from showing the previous row's delay.
                itemLineBinding.rightArrowIcon.setVisibility(View.GONE)
            }
            itemView.setOnClickListener {
                // Clicks on a row that is already selected, or on a row that is not usable, do
                // nothing.
                if (!model.isSelected && model.usable) {
                    if (AppUtils.isRunning()) {
                        showDisconnectDialog()
                        return@setOnClickListener
                    }
                    // The old model's flag and old icon are cleared before the new row is marked,
                    // so only one row stays highlighted.
                    if (selectedLine != null) {
                        selectedLine!!.isSelected = false
                    }
                    if (selectedView != null) {
                        selectedView!!.setBackground(null)
                    }
                    itemLineBinding.icon.setBackgroundResource(R.drawable.bg_shape_circle)
                    model.isSelected = true
                    selectedLine = model
                    selectedView = itemLineBinding.icon
                    currentLine = model
                }
            }
        }

        private fun showDisconnectDialog() {
            // Declared before the builder runs so the button listeners can dismiss this dialog;
            // they use a null-safe call because the variable is captured before it is assigned.
            var dialog: SystemDialog? = null
            dialog = SystemDialog.Builder(activity)
                .setMessage("选择线路前请断开当前连接")
                .setConfirmButton(View.OnClickListener {
                    dialog?.dismiss()
                    AppUtils.sendServiceBroadcast(activity)
                    // A missing or empty stored id is replaced by a fresh random UUID before the
                    // event is reported.
                    var rid: String? = activity.settingsStorage!!.decodeString("pref_conn_rid")
                    if (TextUtils.isEmpty(rid)) {
                        rid = UUID.randomUUID().toString()
                    }
                    AppUtils.reportEvent(activity, "点击断开", rid!!, activity.getAppId(), activity.getChannel())
                }, "断开连接"
                )
                .setCancelButton(
                    View.OnClickListener {
                        dialog?.dismiss()
                    }, "暂不切换"
                )
                .build() as SystemDialog
            dialog.show()
        }
    }
}
