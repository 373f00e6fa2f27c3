package com.fensaren.data.checkout.fee.model

import app.date.CurrencyFormatter
import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R

/**
 * Holds a dish's prices with and without tax, before and after discount, plus optional card-price
 * variants that the getters below use only when dualPriceEnable is set.
 */
data class CalcDishModel(
    var price_without_tax: Long = 0,
    val price_without_tax_card: Long?=null,
    var price_without_tax_discount: Long = 0,
    var price_without_tax_discount_card: Long?=null,
    var price_tax: Long = 0,
    val price_tax_card: Long?=null,
    var price_tax_discount: Long = 0,
    var price_tax_discount_card: Long?=null,
    var quantity: Int = 0,
    var special_discount_name: String = "",
    var special_discount_type: String="",
    var share_quantity_denominator: Int = 1,
    var share_quantity_numerator: Int = 0,
    val dualPriceEnable: Boolean = false,
)

/**
 * 获取折扣额度
 */
fun CalcDiscountAmountResult?.getDiscount(
    isDishesInclusiveTax: Boolean,
    isTaxDiscounted: Boolean,
    isFeeV2: Boolean = false
): Long {
    /**
     * On the V2 fee path only the plain discount counts, regardless of the tax flags.
     */
    return if (isFeeV2) {
        this?.discount ?: 0
    } else {
        // Tax discount is added only when both flags are true. For example, discount 500 and
        // taxDicountAmount 40 give 540, otherwise 500. A null receiver yields 0.
        if (!isDishesInclusiveTax || !isTaxDiscounted) {
            //若只有其中ti一个为false，则代表对分金额后的税 不参与减免
            this?.discount ?: 0
        } else {
            (this?.discount ?: 0) + (this?.taxDicountAmount ?: 0)
        }
    }
}

fun CalcDiscountAmountResult?.getDiscountName(num: Double = 100.0): String {
    return if (this == null || this.discountType == "amount") {
        StringUtils.getString(R.string.pay_order_discount)
    } else {
        // For example, discountRate 0.15 with the default num gives "(15%)". A null receiver or
        // the "amount" type shows only the label.
        StringUtils.getString(R.string.pay_order_discount) + "(" +
            CurrencyFormatter.formatHideTailZero(this.discountRate * num) + "%)"
    }
}

/**
 * A card price falls back to 0, not to the regular price, when dual pricing is off or the card
 * value is null.
 */
fun CalcDishModel.getPriceTax(isCardPrice: Boolean = false) =
    if (isCardPrice) if (dualPriceEnable && price_tax_card != null) price_tax_card else 0L else price_tax

fun CalcDishModel.getPriceTaxDiscount(isCardPrice: Boolean = false) =
    if (isCardPrice) if (dualPriceEnable && price_tax_discount_card != null) price_tax_discount_card!! else 0L else price_tax_discount

fun CalcDishModel.getPriceWithoutTax(isCardPrice: Boolean = false) =
    if (isCardPrice) if (dualPriceEnable && price_without_tax_card != null) price_without_tax_card else 0L else price_without_tax

/**
 * Uses the same card or regular selection as getPriceTax.
 */
fun CalcDishModel.getPriceWithoutTaxDiscount(isCardPrice: Boolean = false) =
    if (isCardPrice) if (dualPriceEnable && price_without_tax_discount_card != null) price_without_tax_discount_card!! else 0L else price_without_tax_discount
