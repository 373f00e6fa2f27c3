/*
 * Package fee as text, with a taken type and a list of order types; all nullable.
 */
package com.fensaren.data.shop.model

data class PackageFee(
    val order_types: List<String>?,
    val taken_type: String?,
    val value: String?
)
