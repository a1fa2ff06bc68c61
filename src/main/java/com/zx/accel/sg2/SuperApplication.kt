/*
 * Abstract multidex-enabled application base whose onCreate only calls the superclass.
 */
package com.zx.accel.sg2

import androidx.multidex.MultiDexApplication

abstract class SuperApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
    }
}
