/*
 * Holds a tip's display flag and display duration; either may be null.
 */
package com.fensaren.data.shop.model

data class CdsTipsOption(
    val display_duration: Int?,
    val is_display: Boolean?
)
