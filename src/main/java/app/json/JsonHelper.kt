/*
 * Wraps one Gson parse, creating a new Gson on each call. A JsonParseException, which also covers
 * Gson's syntax errors, becomes a null result.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonParseException

class JsonHelper {
    /** Null for empty or malformed JSON. */
    fun <T> fromJson(json: String, cls: Class<T>): T? = try {
        Gson().fromJson(json, cls)
    } catch (e: JsonParseException) {
        null
    }
}
