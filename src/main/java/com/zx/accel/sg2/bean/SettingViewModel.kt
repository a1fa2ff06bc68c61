/*
 * Copies each changed default preference into the MMKV store under the same key. Only Int, Boolean
 * and String values are copied. Other types, such as string sets or floats, and removed keys leave
 * the store unchanged. The listener registered in startListenPreferenceChange is removed in
 * onCleared.
 */
package com.zx.accel.sg2.bean

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager
import com.tencent.mmkv.MMKV

/**
 * Keeps the multi-process "SETTING" store, which the VPN service reads, in step with the app's
 * preferences while the home screen lives.
 */
class SettingViewModel(application: Application) : AndroidViewModel(application),
    SharedPreferences.OnSharedPreferenceChangeListener {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(application)

    fun startListenPreferenceChange() {
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A null key returns early, before any lookup or write.
        val value = sharedPreferences.all[key ?: return]
        // The store is opened again on each change, and multi-process mode lets another process
        // read what is written.
        val settings = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
        when (value) {
            is Int -> settings.encode(key, value)
            is Boolean -> settings.encode(key, value)
            is String -> settings.encode(key, value)
        }
    }

    override fun onCleared() {
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }
}
