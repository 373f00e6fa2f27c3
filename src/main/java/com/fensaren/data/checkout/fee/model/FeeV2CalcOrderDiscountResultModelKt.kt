/*
 * Picks cash or card values from a dish model and builds tax labels. When dual pricing is off,
 * every card request returns zero. When it is on, a missing card value also returns zero and never
 * falls back to the cash value.
 */
@file:JvmName("FeeV2CalcOrderDiscountResultModelKt")

package com.fensaren.data.checkout.fee.model

import com.fensaren.project_common.utils.PriceFormatter

fun FeeV2CalcOrderDiscountDishModel.getDishPriceBeforeTax(isCardPrice: Boolean): Double =
    if (dualPriceEnable) {
        if (isCardPrice) dishPriceBeforeTaxCard ?: 0.0 else dishPriceBeforeTax
    } else {
        if (isCardPrice) 0.0 else dishPriceBeforeTax
    }

val CalcTaxModel.name: String
    get() = "$taxName(${PriceFormatter.formatPlain(taxRate)}%)"

/**
 * Drops the decimal only for whole rates, so a rate of 10.0 gives "name(10%)" while 7.5 gives
 * "name(7.5%)".
 */
val CalcTaxModel.nameV2: String
    get() = "$taxName(${if (taxRate.toInt().toDouble() == taxRate) taxRate.toInt() else taxRate}%)"

fun FeeV2CalcOrderDiscountDishModel.getSpecialDiscountAmountD(isCardPrice: Boolean): Double =
    if (dualPriceEnable) {
        if (isCardPrice) special_discount_amount_d_Card ?: 0.0 else special_discount_amount_d
    } else {
        if (isCardPrice) 0.0 else special_discount_amount_d
    }

fun FeeV2CalcOrderDiscountDishModel.getTotalDishDiscount(isCardPrice: Boolean): Long =
    if (dualPriceEnable) {
        if (isCardPrice) totalDishDiscountCard ?: 0L else totalDishDiscount
    } else {
        if (isCardPrice) 0L else totalDishDiscount
    }
