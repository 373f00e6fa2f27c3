/*
 * Holds a show flag and a show time; either may be null.
 */
package com.fensaren.data.shop.model

data class CdsTipsSetting(
    val is_show: Boolean?,
    val show_time: Int?
)
