// Stand-in for the MeiQia customer-service SDK (not served): the members the app calls.
package com.meiqia.core

class MQManager {
    companion object {
        var debugMode = false
            private set

        @JvmStatic
        fun setDebugMode(debug: Boolean) {
            debugMode = debug
        }
    }
}
