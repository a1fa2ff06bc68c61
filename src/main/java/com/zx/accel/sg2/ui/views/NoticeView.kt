/*
 * Shows one line of notice text as a marquee that repeats forever (a repeat limit of -1). The
 * marquee only moves while the view is selected, which setData with text turns on. The no-argument
 * setData clears the text and hides the view.
 */
package com.zx.accel.sg2.ui.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line of notice text that scrolls when it is longer than the view; hidden when there is none.
 */
class NoticeView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    fun setData(text: String) {
        this.text = text
        visibility = View.VISIBLE
        isSelected = true
    }

    fun setData() {
        text = ""
        visibility = View.GONE
    }
}
