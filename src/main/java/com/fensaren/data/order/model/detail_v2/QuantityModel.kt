/*
 * Holds an optional diner count, null when no value is given.
 */
package com.fensaren.data.order.model.detail_v2

data class QuantityModel(
    val number_of_diners: Int? = null
)
