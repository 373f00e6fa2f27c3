/*
 * Holds nullable discount details: amount, method, rate, reason and a free-text alternative
 * reason.
 */
package com.fensaren.data.checkout.model

data class AACheckoutDiscountInfo(
    val discount_amount: Long?,
    val discount_method: String?,
    val discount_rate: String?,
    val discount_reason: String?,
    val discount_reason_other: String?
)
