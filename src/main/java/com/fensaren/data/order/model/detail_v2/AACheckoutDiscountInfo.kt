/*
 * Holds discount details with every field nullable; the amount is a Long, while the rate is kept
 * as a String.
 */
package com.fensaren.data.order.model.detail_v2

data class AACheckoutDiscountInfo(
    val discount_amount: Long?,
    val discount_method: String?,
    val discount_rate: String?,
    val discount_reason: String?,
    val discount_reason_other: String?,
)
