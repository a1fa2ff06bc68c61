/*
 * Prefers ANDROID_ID. When that is null or empty, it falls back to a random UUID that is created
 * on first need in the separate "device" preferences file and reused afterwards. getMacId returns
 * that same value, and getUuid hashes it into a name-based UUID.
 */
package app.core

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import java.util.UUID

/**
 * The id of this device that the server knows it by (sent as `macid`): the Android id, or else a
 * random id made once and kept apart from the user's preferences, so that logging out keeps it.
 */
object DeviceIdUtil {
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!TextUtils.isEmpty(androidId)) return androidId
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }

    fun getMacId(context: Context): String = getDeviceId(context)

    /**
     * A null context gives ""; otherwise the same device id always yields the same version-3 UUID.
     */
    fun getUuid(context: Context?): String =
        if (context == null) "" else UUID.nameUUIDFromBytes(getDeviceId(context).toByteArray()).toString()
}
