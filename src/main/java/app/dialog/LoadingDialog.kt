/*
 * Shows a non-cancelable loading dialog from the dialog_loading layout with an optional message
 * line. Builder.build() inflates the view, keeps its tv_title TextView in messageView, and hides
 * that view when no title was set. setMessageText later rewrites the same view.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import com.zx.accel.sg2.R

class LoadingDialog(context: Context, theme: Int) : Dialog(context, theme) {

    private var messageView: TextView? = null

    /**
     * Does nothing until build() has set messageView, and text set on a dialog built without a
     * title stays invisible because the view remains GONE.
     */
    fun setMessageText(title: String) {
        messageView?.text = title
    }

    class Builder(private val mContext: Context) {
        private var title: String? = null

        fun build(): LoadingDialog {
            val dialog = LoadingDialog(mContext, R.style.loading_dialog_style)
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_loading, null)

            dialog.setCancelable(false)
            dialog.setContentView(view)

            dialog.messageView = view.findViewById(R.id.tv_title)
            if (TextUtils.isEmpty(title)) {
                dialog.messageView?.visibility = android.view.View.GONE
            } else {
                dialog.messageView?.visibility = android.view.View.VISIBLE
                dialog.messageView?.text = title
            }
            return dialog
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }
    }
}
