/*
 * Pairs a validity amount with its unit, which is a free-form string; both may be null.
 */
package com.fensaren.data.shop.model

data class TemporaryTableCode(
    val valid_time_unit: String?,
    val valid_time_value: Int?
)
