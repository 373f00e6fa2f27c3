/*
 * Holds a rounding setting as three strings, where only mode is mutable, nullable and defaults to
 * empty.
 */
package com.fensaren.data.shop.model

data class RoundingSettingModel(
    var mode:String?="",
    val rule:String,
    val unit:String
)
