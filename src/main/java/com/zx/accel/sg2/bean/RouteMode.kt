/*
 * Each mode's value is the string it is stored as, and here that string equals the mode's ordinal.
 */
package com.zx.accel.sg2.bean

/**
 * The routing modes as stored under pref_routing_mode (ModeActivity writes "0" and "1").
 */
enum class RouteMode(val value: String) {
    GLOBAL_PROXY("0"),
    BYPASS_MAINLAND("1"),
    GLOBAL_DIRECT("2")
}
