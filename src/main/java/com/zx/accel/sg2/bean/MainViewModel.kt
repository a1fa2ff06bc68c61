/*
 * Turns broadcasts into LiveData for the home screen. startListenBroadcast first seeds isRunning
 * from RuntimeState, then registers a non-exported receiver for the activity action. onCleared
 * unregisters that receiver, so startListenBroadcast must have run before the model is cleared.
 */
package com.zx.accel.sg2.bean

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.v2ray.RuntimeState

/**
 * The home screen's view of the VPN: whether it runs and the chosen mode ("1" global, "2" rule,
 * "3" per-app), kept up to date from the activity broadcasts of the service (key 1) and of the
 * mode screen (key 6).
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val isRunning = MutableLiveData<Boolean>()
    val vpnMode = MutableLiveData<String>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast with no key reads as 0, and it is ignored along with any other unlisted
            // key.
            when (intent.getIntExtra("key", 0)) {
                // The extra is compared with true, so a missing or non-Boolean content reads as
                // stopped. onReceive runs on the main thread because no handler is given, which
                // setting value needs.
                KEY_STATE -> isRunning.value = intent.getSerializableExtra("content") == true
                // content must be a String here, because the cast fails on anything else, null
                // included.
                KEY_MODE -> vpnMode.value = intent.getSerializableExtra("content") as String
            }
        }
    }

    fun startListenBroadcast() {
        // Seeding before registering shows the current state even if no broadcast ever arrives.
        isRunning.value = RuntimeState.isActive
        ContextCompat.registerReceiver(getApplication(), receiver,
            IntentFilter("com.zx.accel.fra.action.activity"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }

    companion object {
        const val KEY_STATE = 1
        const val KEY_MODE = 6
    }
}
