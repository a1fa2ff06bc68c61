/*
 * Fetches the line list for a subclass to display, caching it through UserSession. loadLineList
 * clears lines, shows the dialog and sends "line_list"; a response's "data" array is written to
 * the line file, and parseLines always reads from that file, so a failed request or bad response
 * falls back to the last cached list. The selected line is stored as a Parcelable under
 * "pref_per_line" in the shared "SETTING" MMKV store.
 */
package com.zx.accel.sg2.ui

import app.core.UserSession
import android.os.Bundle
import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.zx.accel.sg2.bean.Line
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.request.ApiRequest
import toast.ToastHelper

abstract class AbsLineActivity : SuperActivity() {

    override fun onSuccess(action: String, response: String) {
        try {
            val jsonArray: JSONArray = JSONObject(response).getJSONArray("data")
            UserSession.saveLineFile(this, jsonArray.toString())
            parseLines()
        } catch (e: JSONException) {
            e.printStackTrace()
            parseLines()
        }
    }

    override fun onError(action: String, error: String, errorCode: Int) {
        loadingDialog?.dismiss()
        // With no cached list there is nothing to show, so only the server error appears.
        if (TextUtils.isEmpty(UserSession.readLineFile(this))) {
            ToastHelper.show(this, error)
        } else {
            parseLines()
        }
    }

    fun loadLineList() {
        lines.clear()
        loadingDialog?.show()
        ApiRequest("line_list", this, getAppId(), getChannel(), this).execute(this)
    }

    var lines = ArrayList<Line>()

    abstract fun showLines(lines: ArrayList<Line>, selectedLine: Line?)

    /**
     * Appends to lines without clearing it; loadLineList clears first, so each load starts empty.
     */
    fun parseLines() {
        try {
            val content: String = UserSession.readLineFile(this)
            if (TextUtils.isEmpty(content)) {
                loadingDialog?.dismiss()
                ToastHelper.show(this, "线路解析失败，请返回重试")
                return
            }
            
            val selectedLine: Line? = settingsStorage.decodeParcelable("pref_per_line", Line::class.java, null)
            
            val jsonArray = JSONArray(content)
            for (i in 0 until jsonArray.length()) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                // Only the first ip_list entry is used; an empty ip_list or any missing key throws
                // JSONException and ends the whole parse in the catch below.
                val ipObject: JSONObject = jsonObject.getJSONArray("ip_list").getJSONObject(0)
                val lineIp: String = ipObject.getString("ip")
                val port: Int = ipObject.getInt("port")
                val lineName: String = jsonObject.getString("title")
                val id: Int = jsonObject.getInt("id")
                // Matched by lineName alone; with no saved line every isSelected is false.
                val isSelected: Boolean = selectedLine?.lineName == lineName
                // Any usable value other than 1, such as 0 or 2, marks the line unusable.
                val usable: Boolean = jsonObject.getInt("usable") == 1
                val line = Line(lineName, lineIp, port, "", id, isSelected = isSelected, usable = usable)
                lines.add(line)
            }
            showLines(lines, selectedLine)
        } catch (e: JSONException) {
            e.printStackTrace()
            loadingDialog?.dismiss()
            ToastHelper.show(this, "线路解析失败，请返回重试")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }

    fun saveSelectedLine(line: Line) {
        settingsStorage?.encode("pref_per_line", line)
    }
}
