/*
 * Lists the available lines in a RecyclerView and saves whichever line is current when the screen
 * pauses. The list arrives through showLines, which builds a new LineAdapter on each call and
 * replaces the old one.
 */
package com.nn.accelerator.leishen.ui

import app.line.adapter.LineAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.zx.accel.sg2.bean.Line
import com.zx.accel.sg2.ui.AbsLineActivity
import app.databinding.ActivityLineBinding

class LineActivity : AbsLineActivity() {
    var lineAdapter: LineAdapter? = null
    lateinit var binding: ActivityLineBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val insetsController = this.insetsController
        insetsController?.isAppearanceLightStatusBars = true

        binding = ActivityLineBinding.inflate(layoutInflater)
        val root: LinearLayout = binding.root
        setContentView(root)

        // A fixed size tells the RecyclerView that item changes never change its own size, so it
        // can skip re-measuring itself.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.btnBack.setOnClickListener(View.OnClickListener { view: View? ->
            this.onBackClick(
                view
            )
        })
        loadLineList()
    }

    public override fun onPause() {
        super.onPause()
        // Before showLines has run there is no adapter, so nothing is saved; an adapter with no
        // current line saves nothing either.
        val lineAdapter = this.lineAdapter ?: return

        val selectedLine: Line = lineAdapter.currentLine ?: return
        this.saveSelectedLine(selectedLine)
    }

    override fun showLines(lines: ArrayList<Line>, currentLine: Line?) {
        lineAdapter = LineAdapter(this, lines, currentLine)
        binding.recyclerView.setAdapter(lineAdapter)
        val loadingDialog: Dialog? = this.loadingDialog
        // The loading dialog is dismissed only after the adapter is attached, so it stays up for
        // the whole load.
        loadingDialog?.dismiss()
        lineAdapter?.completeAllLines()
    }

    override fun getAppId(): String {
        return "32"
    }

    override fun getChannel(): String {
        return "258"
    }

    private fun onBackClick(v: View?) {
        finish()
    }
}
