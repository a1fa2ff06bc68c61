/*
 * Builds a non-cancelable promotional dialog from the dialog_ad layout that shows either an image
 * or a titled text body. Builder collects the title, content and image URL, and create() inflates
 * the view, wires the close controls and picks the mode. An empty image URL selects the scrollable
 * text panel; any other value hides it and loads the URL with Glide into a rounded image. In text
 * mode the content panel's height is capped by a delayed call made after layout.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.UserSession
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.zx.accel.sg2.R

class AdDialog(context: Context, theme: Int) : Dialog(context, theme) {
    private fun capLayoutHeight(layout: LinearLayout) {
        // The measured height is only known after layout, so this runs from the delayed post in
        // create(). A panel measured at 1300 px is shrunk to 1100, while one at 900 is left alone.
        if (layout.getHeight() > 1100) {
            val vlp = layout.getLayoutParams()
            vlp.height = 1100
            layout.setLayoutParams(vlp)
        }
    }

    private fun dismissOnCloseClick(dialog: AdDialog, view: View) {
        dialog.dismiss()
    }

    private fun dismissOnIconClick(dialog: AdDialog, view: View) {
        dialog.dismiss()
    }

    class Builder(private val mContext: Context) {
        private var closeListener: View.OnClickListener? = null
        private var content: String? = null
        private var imageUrl: String? = null
        private var title: String? = null

        fun create(): AdDialog {
            val dialog = AdDialog(mContext, R.style.loading_dialog_style)
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_ad, null)

            dialog.setCancelable(false)
            dialog.setContentView(view)

            // A supplied listener goes only on the text close button; the default path dismisses
            // the dialog from both the text and the icon close control.
            if (closeListener != null) {
                view.findViewById<TextView>(R.id.tv_close).setOnClickListener(closeListener)
            } else {
                view.findViewById<TextView>(R.id.tv_close)
                    .setOnClickListener { dialog.dismissOnCloseClick(dialog, it) }
                view.findViewById<ImageView>(R.id.iv_close)
                    .setOnClickListener { dialog.dismissOnIconClick(dialog, it) }
            }

            val contentLayout = view.findViewById<LinearLayout>(R.id.ll_content)
            val imageLayout = view.findViewById<FrameLayout>(R.id.fl_image_content)
            // TextUtils.isEmpty treats null and "" alike, so a builder that never called
            // setImageUrl shows the text panel.
            if (TextUtils.isEmpty(imageUrl)) {
                contentLayout.visibility = View.VISIBLE
                imageLayout.visibility = View.GONE
                val contentView = view.findViewById<TextView>(R.id.tv_content)
                contentView.text = content
                contentView.movementMethod = ScrollingMovementMethod.getInstance()
                view.findViewById<TextView>(R.id.tv_title).text = title
                // Wait for layout so the measured height is known
                Handler().postDelayed({ dialog.capLayoutHeight(contentLayout) }, 50L)
            } else {
                contentLayout.visibility = View.GONE
                imageLayout.visibility = View.VISIBLE
                val imageView = view.findViewById<RoundedImageView>(R.id.iv_bg)
                // dpToPx turns 10 dp into whole pixels, and that radius is applied to all four
                // corners.
                val radius = UserSession.dpToPx(mContext, 10.0f)
                imageView.setCornerRadius(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
                val waitImage = R.mipmap.ic_wait_load
                // The same wait image is used while loading and on failure, so a bad URL leaves it
                // showing.
                Glide.with(imageView).load(imageUrl).placeholder(waitImage).error(waitImage).into(imageView)
            }
            return dialog
        }

        fun setContent(content: String): Builder {
            // Turns each literal backslash-n pair into a real line break, so the characters a,
            // backslash, n, b arrive as two lines.
            this.content = content.replace("\\n", "\n")
            return this
        }

        fun setImageUrl(imageUrl: String): Builder {
            this.imageUrl = imageUrl
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }
    }
}
