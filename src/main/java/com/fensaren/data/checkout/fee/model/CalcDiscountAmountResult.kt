/*
 * Mutable discount-calculation result; type defaults to empty, amount and rate to zero, and the
 * order-discount model to null.
 */
package com.fensaren.data.checkout.fee.model

data class CalcDiscountAmountResult(
    var amount: Long,
    var discount: Long,
    var taxDicountAmount: Long,
    val feeV2CalcOrderDiscountResultModel: FeeV2CalcOrderDiscountResultModel? = null,
    var discountType: String = "",
    var discountAmount: Long = 0L,
    var discountRate: Double = 0.0,
)
