/*
 * Holds one payment terminal's settings; ip and port are var and can change in place, while every
 * other field stays fixed.
 */
package com.fensaren.data.shop.model

data class ZalbeRaConfigModel(
    val name: String,
    val brand: String? = null,
    val brandInfo: TerminalBrandInfo? = null,
    val connectType: String,
    var ip: String,
    var port: String,
    val description: String? = null,
    val model: String? = null,
    val method: String? = null,
    val merchantCode: String? = null,
    val sn: String? = null,
    val isPaxUpload: Boolean? = null
)
