/*
 * Pairs a nullable name with a nullable is_open flag, either possibly absent.
 */
package com.fensaren.data.shop.model

data class LabelAutoPrintCondition(
    val name: String?,
    val is_open: Boolean?
)
