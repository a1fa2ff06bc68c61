/*
 * Builds a non-cancelable two-step guide dialog from the guide_steps layout. The builder inflates
 * the layout. It wires the next button to hide step one and show step two. The skip button goes to
 * a caller-supplied listener or, if none was set, dismisses the dialog. Both hand images start a
 * looping scale animation at creation, and the dialog's dismiss listener cancels them, so
 * setActionListener only takes effect if it is called before create.
 */
package com.nn.accelerator.leishen.ui

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.nn.accelerator.leishen.R

class GuideDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    class Builder(private val context: Context) {
        private var actionListener: View.OnClickListener? = null

        fun setActionListener(actionListener: View.OnClickListener): Builder {
            this.actionListener = actionListener

            return this
        }

        fun create(): GuideDialog {
            val dialog =
                GuideDialog(context, R.style.CustomDialog)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(R.layout.guide_steps, null)
            // Back presses and outside taps do not close the dialog, so only the skip handler or a
            // caller's dismiss call can end it.
            dialog.setCancelable(false)
            dialog.setContentView(layout)
            val step1Layout = layout.findViewById<RelativeLayout>(R.id.step1_layout)
            val step2Layout = layout.findViewById<RelativeLayout>(R.id.step2_layout)
            val handImage1 = layout.findViewById<ImageView>(R.id.hand_image_1)
            val handImage2 = layout.findViewById<ImageView>(R.id.hand_image_2)
            val nextButton = layout.findViewById<TextView>(R.id.next_button)
            val skipButton = layout.findViewById<TextView>(R.id.skip_button)
            // Tapping next again only repeats the same visibility change, since there is no step
            // beyond the second.
            nextButton.setOnClickListener { v -> showNextStep(step1Layout, step2Layout, v) }
            // A supplied listener replaces the default dismissal entirely, so the dialog stays
            // open after skip unless that listener dismisses it.
            if (actionListener != null) skipButton.setOnClickListener(actionListener)
            else skipButton.setOnClickListener { v -> dialog.dismiss() }

            // 开始手指动画
            val animator1 = startHandAnimation(handImage1)
            // Both hands start animating at creation, whichever step is visible, and stop when the
            // dialog is dismissed.
            val animator2 = startHandAnimation(handImage2)
            dialog.setOnDismissListener { animator1.cancel(); animator2.cancel() }

            return dialog
        }

        // 显示下一步
        private fun showNextStep(layout1: RelativeLayout, layout2: RelativeLayout, v: View) {
            // GONE removes step one from layout measurement as well as hiding it, which differs
            // from INVISIBLE.
            layout1.visibility = View.GONE
            layout2.visibility = View.VISIBLE
        }

        // 开始手指动画
        private fun startHandAnimation(handImageView: ImageView): ValueAnimator {
            // Each 1000 ms cycle scales the hand from 1 to 0.5 and back, for example 0.5 at 500
            // ms. It repeats until cancelled.
            val scaleAnimator = ValueAnimator.ofFloat(1f, 0.5f, 1f)
            scaleAnimator.duration = 1000
            scaleAnimator.repeatCount = ValueAnimator.INFINITE
            scaleAnimator.interpolator = LinearInterpolator()
            scaleAnimator.addUpdateListener { animator: ValueAnimator ->
                GuideDialog.Builder.Companion.applyScaleAnimation(
                    handImageView,
                    animator
                )
            }
            scaleAnimator.start()
            return scaleAnimator
        }

        companion object {
            private fun applyScaleAnimation(
                handImageView: ImageView,
                animation: ValueAnimator
            ) {
                // The cast holds because the animator was built with ofFloat, and applying one
                // value to both axes keeps the hand's proportions.
                val scale = animation.animatedValue as Float
                handImageView.scaleX = scale
                handImageView.scaleY = scale
            }
        }
    }
}
