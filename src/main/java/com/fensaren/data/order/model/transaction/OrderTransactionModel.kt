/*
 * Holds one page of transactions and picks the string resource explaining why a transaction's tip
 * can't be entered, with 0 meaning no blocking case matched.
 */
package com.fensaren.data.order.model.transaction

import app.payment.PaymentChannels
import com.fensaren.module_data.R
import util.bool.orFalse

/**
 * A page of the transaction list: the total count and this page's rows.
 */
data class OrderTransactionModel(
    val total: Int = 0,
    val items: List<OrderTransactionItemModel>? = null
)

/**
 * Branches are checked top to bottom and the first match wins, so a voided transaction with an
 * ended shift, seen by a non-owner, gets message 1, not 2.
 */
fun OrderTransactionItemModel.cannotTipsEnterToast(isCompanyOrShopOwner: Boolean) = when {
    isCompanyOrShopOwner.not() && is_shift_end.orFalse() -> R.string.tips_cannot_be_modified_1
    status == "settled" && pay_channel in PaymentChannels.allChannels -> R.string.tips_cannot_be_modified_3
    status == "voided" -> R.string.tips_cannot_be_modified_2
    status == "refunded" || is_refund_success == true -> R.string.tips_cannot_be_modified_2
    pay_channel in PaymentChannels.adyChannels -> R.string.tips_cannot_be_modified_6
    is_delivery_transaction.orFalse() -> R.string.tips_cannot_be_modified_8
    else -> 0
}
