/*
 * Collects an order's total discount, starting at zero, and a mutable list of per-dish details.
 */
package com.fensaren.data.checkout.fee.model

class FeeV2CalcOrderDiscountResultModel (
    var totalDiscountAmount: Long = 0,
    //dish 할인 상세
    val dishDiscountDetailList: MutableList<DishDiscountDetailListItemModel> = mutableListOf()
)
