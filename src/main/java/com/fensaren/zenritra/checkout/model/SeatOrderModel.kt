/*
 * Extension helpers on SeatOrderModel that compute fee totals and clear its discount and tip
 * state.
 */
package com.fensaren.zenritra.checkout.model

import com.fensaren.data.checkout.model.totalAmount

fun SeatOrderModel.getDaldeRiaFee() = daldeRiaList.totalAmount()

/**
 * Package fee counts only while the selection flag is true; otherwise it adds zero.
 */
fun SeatOrderModel.getPackageFeeBySelectedStatus() = if (isSelectedPackageFee.value) packageFee else 0L

fun SeatOrderModel.deleteOrderDiscount() {
    orderDiscountInfo = null
    discountPrice.value = 0
    currentOrderDiscountRate = 0.0
}

fun SeatOrderModel.resetTips() {
    tipsAmount.value = 0
    tipsType = null
    tipsValue = null
}
