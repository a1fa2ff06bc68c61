/*
 * Mutable data holder with two integer fields and two URL strings, all defaulted.
 */
package com.zx.accel.sg2.bean

data class ActBean(
    var adId: Int = 0,
    var eventType: Int = 0,
    var imageUrl: String = "",
    var targetUrl: String = ""
)
