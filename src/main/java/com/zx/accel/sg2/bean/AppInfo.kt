/*
 * Holds an app's name, package name and icon, plus a mutable selection flag.
 */
package com.zx.accel.sg2.bean

import android.graphics.drawable.Drawable

data class AppInfo(
    val name: String,
    val packName: String,
    val icon: Drawable,
    var isSelect: Boolean
)
