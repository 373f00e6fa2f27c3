/*
 * Holds the cart text size mode; an empty value is treated as large.
 */
package com.fensaren.hardware.screen2

data class DisplaySetting (
    val cartTextDisplaySize: String = ""
)
