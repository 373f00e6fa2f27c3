package com.fensaren.data.checkout.fee.model

import app.date.CurrencyFormatter
import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R

/**
 * 获取折扣额度
 */
fun CalcDiscountAmountResult?.getDiscount(
    isDishesInclusiveTax: Boolean,
    isTaxDiscounted: Boolean,
    isFeeV2: Boolean = false
): Long {
    // In fee V2 only the plain discount counts; the tax discount is never added.
    return if (isFeeV2) {
        this?.discount ?: 0
    } else {
        // The tax discount is added only when dishes include tax and tax is discounted. A null
        // result gives 0.
        if (!isDishesInclusiveTax || !isTaxDiscounted) {
            //若只有其中ti一个为false，则代表对分金额后的税 不参与减免
            this?.discount ?: 0
        } else {
            (this?.discount ?: 0) + (this?.taxDicountAmount ?: 0)
        }
    }
}

/**
 * num scales discountRate to a percent. For example, a rate of 0.15 with the default 100 shows
 * "(15%)" after the label.
 */
fun CalcDiscountAmountResult?.getDiscountName(num: Double = 100.0): String {
    return if (this == null || this.discountType == "amount") {
        StringUtils.getString(R.string.pay_order_discount)
    } else {
        StringUtils.getString(R.string.pay_order_discount) + "(" +
            CurrencyFormatter.instance.formatHideTailZero(this.discountRate * num) + "%)"
    }
}

/**
 * The card price is 0 unless dual pricing is on and the card value is set; otherwise the regular
 * price applies.
 */
fun CalcDishModel.getPriceTax(isCardPrice: Boolean = false) =
    if (isCardPrice) if (dualPriceEnable && price_tax_card != null) price_tax_card else 0L else price_tax

fun CalcDishModel.getPriceTaxDiscount(isCardPrice: Boolean = false) =
    if (isCardPrice) if (dualPriceEnable && price_tax_discount_card != null) price_tax_discount_card!! else 0L else price_tax_discount

fun CalcDishModel.getPriceWithoutTax(isCardPrice: Boolean = false) =
    if (isCardPrice) if (dualPriceEnable && price_without_tax_card != null) price_without_tax_card else 0L else price_without_tax

fun CalcDishModel.getPriceWithoutTaxDiscount(isCardPrice: Boolean = false) =
    if (isCardPrice) if (dualPriceEnable && price_without_tax_discount_card != null) price_without_tax_discount_card!! else 0L else price_without_tax_discount
