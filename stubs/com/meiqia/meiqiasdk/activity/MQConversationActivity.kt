// Stand-in for the MeiQia customer-service SDK (not served): a plain conversation screen with the
// configured title bar, the messages of the store and an input line; no agent service behind it.
package com.meiqia.meiqiasdk.activity

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.meiqia.core.MQMessageManager
import com.meiqia.meiqiasdk.util.MQConfig
import com.meiqia.meiqiasdk.util.MQIntentBuilder

open class MQConversationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = MQMessageManager.getInstance(this)
        // The list is filled once from the store's messages. A later agent reply is broadcast by
        // the store but shows here only when the screen is opened again, unlike the SDK's screen,
        // which shows new messages as they arrive.
        val lines = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            store.messages.map { (if (it.fromClient) "我: " else "客服: ") + it.content }.toMutableList())
        val title = TextView(this).apply {
            text = intent.getStringExtra(MQIntentBuilder.CUSTOMIZED_ID)
            gravity = if (MQConfig.ui.titleGravity == MQConfig.ui.MQTitleGravity.LEFT) Gravity.START else Gravity.CENTER
        }
        val back = ImageView(this).apply {
            setImageResource(MQConfig.ui.backArrowIconResId)
            setOnClickListener { finish() }
        }
        val input = EditText(this)
        val send = Button(this).apply {
            text = "发送"
            setOnClickListener {
                lines.add("我: " + store.add(input.text.toString(), true).content)
                input.setText("")
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(context).apply { addView(back); addView(title) })
            addView(ListView(context).apply { adapter = lines }, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(LinearLayout(context).apply { addView(input, LinearLayout.LayoutParams(0, -2, 1f)); addView(send) })
        })
    }
}
