/*
 * Both fields are volatile, so a write from the service or the core callback is seen by other
 * threads. getTemplateJson returns its initial value until loadTemplate has run.
 */
package app.v2ray

import android.content.Context

/**
 * What the VPN service shares with the screens: whether the proxy core runs, and the V2Ray
 * configuration template (the asset v2ray_template.json) that the service reads when it starts.
 */
object RuntimeState {
    @Volatile
    var isActive = false

    @Volatile
    private var templateJson = ""

    fun loadTemplate(context: Context) {
        // Reads the whole asset on the calling thread and replaces any earlier template; a missing
        // asset throws an IOException.
        templateJson = context.assets.open("v2ray_template.json").bufferedReader().use { it.readText() }
    }

    fun getTemplateJson(): String = templateJson
}
