/*
 * Sends one POST request off the main thread and hands the outcome back through a chosen delivery.
 * post builds the body and the address on the caller's thread, then runs call on a shared cached
 * pool. call turns every outcome into a closure over the callback, and only that closure runs on
 * the delivering thread, so callback methods always run where execute or send put them. A failure
 * is reported either with one of the negative companion codes or with the HTTP status.
 */
package app.request

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.core.UserSession
import org.json.JSONException
import org.json.JSONObject
import param.RequestParam
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * One call to the server: the common fields of [UserSession.buildRequestParams] and [params] are
 * posted as JSON to the address that the saved per-user urls give for [key]. The server answers
 * `{"code": 0, ...}` on success; any other code comes with its `msg`.
 */
class ApiRequest(
    private val key: String,
    private val context: Context,
    private val appId: String,
    private val channel: String,
    private val callback: UrlCallback,
    private vararg val params: RequestParam
) {
    /** Where the request goes; GetUrl points it at the host instead. */
    internal var url: String = ""

    /** Answers on the activity's UI thread. */
    fun execute(activity: Activity) {
        post { activity.runOnUiThread(it) }
    }

    /** Answers on the main thread. */
    fun send() {
        post { Handler(Looper.getMainLooper()).post(it) }
    }

    /**
     * The body and the address are read before the hop to the pool, so changing url after execute
     * or send has no effect on this request.
     */
    private fun post(deliver: (Runnable) -> Unit) {
        val body = UserSession.buildRequestParams(context, appId, channel)
        params.forEach { body.put(it.name, it.value) }
        val address = if (TextUtils.isEmpty(url)) UserSession.getSavedUrl(context, key) else url
        executor.execute {
            val answer = call(address, body.toString())
            // The closure is built on the pool thread but only invoked inside deliver, so the
            // network work stays off the main thread and the callback runs on it.
            deliver(Runnable { answer() })
        }
    }

    private fun call(address: String, body: String): () -> Unit {
        // An empty address reports ERROR_NO_URL without touching the network.
        if (TextUtils.isEmpty(address)) return { callback.onError(key, "请求地址未配置", ERROR_NO_URL) }
        val text = try {
            val connection = URL(address).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            // Any status other than 200 is reported with the HTTP status itself as the code, and
            // the body is not read.
            if (status != HttpURLConnection.HTTP_OK) return { callback.onError(key, "服务器错误($status)", status) }
            connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: IOException) {
            return { callback.onError(key, "网络连接失败,请检查网络", ERROR_NETWORK) }
        }
        val json = try {
            JSONObject(text)
        } catch (e: JSONException) {
            return { callback.onError(key, "数据解析失败", ERROR_BAD_ANSWER) }
        }
        // A missing or non-numeric code counts as ERROR_BAD_ANSWER. For example, {"msg":"x"} gives
        // code -2 with message x.
        val code = json.optInt("code", ERROR_BAD_ANSWER)
        // On success the callback gets the raw body text, not the parsed object.
        if (code == 0) return { callback.onSuccess(key, text) }
        val message = json.optString("msg", "请求失败")
        return { callback.onError(key, message, code) }
    }

    companion object {
        const val ERROR_NETWORK = -1
        const val ERROR_BAD_ANSWER = -2
        const val ERROR_NO_URL = -3
        private const val TIMEOUT = 15000
        /**
         * Shared by all requests. A cached pool starts a thread for each concurrent request and
         * reuses idle threads.
         */
        private val executor = Executors.newCachedThreadPool()
    }
}
