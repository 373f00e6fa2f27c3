/*
 * Wraps a single nullable integer total and has no further mapping or logic.
 */
package com.fensaren.data.order.model

data class SubOrderQuantityModel(
    val total: Int?
)
