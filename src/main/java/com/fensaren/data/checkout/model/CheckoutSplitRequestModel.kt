/*
 * Holds string codes for checkout discount and temporary charge types, and helpers that copy a
 * special discount and find a split dish's pre-tax price.
 */
package com.fensaren.data.checkout.model

import app.checkout.fee.FeeCalculator
import util.bool.orFalse
import java.math.BigDecimal

const val credit_card_fee = "credit_card_fee"

const val checkout_discount_vip = "vip"
const val checkout_discount_member = "member"
const val checkout_discount_staff = "staff"
const val checkout_discount_promotions = "promotions"
const val checkout_discount_other = "other"
const val checkout_discount_service_time_too_long = "service_time_too_long"

/**
 * Temporary charge codes; two of them share string values with codes above.
 */
const val temporary_charge_compensation = "compensation"
const val temporary_charge_credit_card_fee = "credit_card_fee"
const val temporary_charge_extra_service = "extra_service"
const val temporary_charge_other = "other"
const val temporary_charge_special_food = "special_food"

/**
 * Copies nine properties positionally, matching the constructor's parameter order.
 */
fun SpecialDiscountModel.deepCopy(): SpecialDiscountModel {
    return SpecialDiscountModel(
        name,
        type,
        value,
        amount,
        taxDiscountAmount,
        totalAmount,
        amount_d,
        amountBeforeRound,
        isFeeV2
    )
}

fun CheckoutSplitDishesModel.getBeforeTax(): Long {
    // Tax-inclusive prices lose the item tax; other sale prices are returned as is, and a missing
    // fare or price counts as 0.
    return if (this.dishesItem?.is_inclusive_tax.orFalse()) {
        FeeCalculator.subtract(
            BigDecimal.valueOf(this.dishesItem?.fare?.item_sale_price ?: 0),
            BigDecimal.valueOf(this.dishesItem?.fare?.item_price_tax ?: 0)
        ).toLong()
    } else {
        this.dishesItem?.fare?.item_sale_price ?: 0
    }
}
