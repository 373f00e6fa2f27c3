/*
 * Holds one display device's settings: its id and name, connection details, display flags, cart
 * text size and two image lists.
 */
package com.fensaren.data.cds.model

/**
 * By default the text size is "normal" and both display flags and isAvaliable are true.
 */
data class CDSModel(
        var displayId: Int = 0,
        var deviceName: String = "",
        var connectMethod: String = "",
        var port: String = "",
        var displayInfo: Boolean = true,
        var displayMemberInfo: Boolean = true,
        var cartTextDisplaySize: String = "normal",
        var leftImages: List<String> = arrayListOf(),
        var images: List<String> = arrayListOf(),
        var isAvaliable: Boolean = true
)
