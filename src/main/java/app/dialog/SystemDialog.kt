/*
 * Builds a non-cancelable confirm/cancel dialog from the dialog_system layout. Builder records a
 * message, optional confirm and cancel buttons with their labels, and whether to hide cancel, and
 * build() applies them to the inflated view. A call posted for after layout checks the message's
 * line count and left-aligns it when the text wraps.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zx.accel.sg2.R

class SystemDialog(context: Context, theme: Int) : Dialog(context, theme) {

    private fun alignLeftIfMultiline(content: TextView) {
        if (content.getLineCount() > 1) {
            // Gravity 3 is Android's Gravity.LEFT, so the message leaves the layout's own
            // alignment only when it spans two or more lines.
            content.setGravity(3)
        }
    }

    class Builder(private val mContext: Context) {
        private var cancelListener: View.OnClickListener? = null
        private var cancelText: String? = null
        private var confirmListener: View.OnClickListener? = null
        private var confirmText: String? = null
        private var hideCancel: Boolean = false
        private var message: String? = null

        fun build(): SystemDialog {
            val dialog = SystemDialog(mContext, R.style.loading_dialog_style)
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_system, null)

            dialog.setCancelable(false)
            dialog.setContentView(view)

            val contentView = view.findViewById<TextView>(R.id.tv_content)
            contentView.text = message
            // Line count is only known after layout
            contentView.post { dialog.alignLeftIfMultiline(contentView) }

            val confirmView = view.findViewById<TextView>(R.id.tv_ok)
            // Without a confirm listener the button keeps whatever text and handler the layout
            // gives it, and a click does not dismiss the dialog here.
            if (confirmListener != null) {
                confirmView.text = confirmText
                confirmView.setOnClickListener(confirmListener)
            }

            val cancelView = view.findViewById<TextView>(R.id.tv_cancel)
            // Hiding and the cancel listener are independent: with hideCancel true the text and
            // listener are still applied, but the button stays GONE.
            if (hideCancel) {
                cancelView.visibility = View.GONE
            }
            if (cancelListener != null) {
                cancelView.text = cancelText
                cancelView.setOnClickListener(cancelListener)
            }
            return dialog
        }

        fun setCancelButton(listener: View.OnClickListener, text: String): Builder {
            cancelListener = listener
            cancelText = text
            return this
        }

        fun setConfirmButton(listener: View.OnClickListener, text: String): Builder {
            confirmListener = listener
            confirmText = text
            return this
        }

        fun setHideCancel(hide: Boolean): Builder {
            hideCancel = hide
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }
    }
}
