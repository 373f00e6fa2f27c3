/*
 * Holds a single nullable print language string, with no default value.
 */
package com.fensaren.data.shop.model

data class PrintSetting(
    val language: String?,
)
