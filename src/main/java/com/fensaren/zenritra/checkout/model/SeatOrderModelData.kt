/*
 * One seat of a seat-split checkout, as the seat page and the seat checkout history list it: the
 * seat's dishes before tax and its fee lines (order discount, service fee, additional costs,
 * temporary charges, package fee, tax, rounding) with what it comes to. An unpaid seat holds its
 * share worked out by the split-order fee calculator; a paid one what its payment records paid.
 * (SeatOrderModel.kt beside it holds extension helpers on a seat order, which nothing calls.)
 */
package com.fensaren.zenritra.checkout.model

import com.fensaren.data.checkout.model.AdditionalChargeModel
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel

class SeatOrderModel(
    val seatNumber: String,
    val productAmountWithoutTax: Long,
    val discountPriceName: String,
    val discountPrice: Long,
    val serviceFeeName: String,
    val serviceFee: Long,
    val unpaidAdditionalCostList: List<CheckoutSplitAdditionalCostModel>,
    val daldeRiaList: List<AdditionalChargeModel>,
    val packageFee: Long,
    val dishTaxName: String,
    val dishTax: Long,
    val roundDownPrice: Long,
    val payable: Long,
    val isPaid: Boolean,
)
