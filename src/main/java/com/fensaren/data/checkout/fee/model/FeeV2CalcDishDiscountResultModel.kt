package com.fensaren.data.checkout.fee.model

/**
 * Pairs the unrounded amount as a Double with the rounded amount as a Long.
 */
data class FeeV2CalcDishDiscountResultModel(
    val amountBeforeRound: Double, val amountAfterRound: Long
)
