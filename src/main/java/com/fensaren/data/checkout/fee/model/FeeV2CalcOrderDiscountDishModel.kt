/*
 * Carries one dish's price, quantity share, tax and discount inputs for an order-level discount
 * calculation, with optional card-price fields used only when dualPriceEnable is set. The
 * extension functions in FeeV2CalcOrderDiscountResultModelKt choose between the cash and card
 * fields.
 */
package com.fensaren.data.checkout.fee.model

import java.math.BigDecimal

/**
 * The two coupon amounts are mutable and start at zero, so a calculation can write its results
 * back onto the same instance.
 */
class FeeV2CalcOrderDiscountDishModel(
    val id: String,
    val fareItemSalePrice: Long,
    val dishPriceBeforeTax: Double,
    val dishQuantity: Int,
    val ShareQuantityDenominator: Int,
    val ShareQuantityNumerator: Int,
    val totalDishDiscount: Long,
    val isTaxFree: Boolean,
    val specialDiscountName: String,
    val special_discount_amount_d: Double,
    val special_discount_type: String = "",
    val dualPriceEnable: Boolean = false,
    val dishPriceBeforeTaxCard: Double? = null,
    val special_discount_amount_d_Card: Double? = null,
    val totalDishDiscountCard: Long? = null,
    val taxModels: List<CalcTaxModel>? = null,
    val isInclusiveTax: Boolean? = false,
    val dishTotalSalePrice: Long,
    //입력된 dish 하나 당 할인의 총액 (Excluding tax)
    var dishCouponAmount: BigDecimal = BigDecimal.ZERO,
    var dishCouponAmountCard: BigDecimal = BigDecimal.ZERO
)
