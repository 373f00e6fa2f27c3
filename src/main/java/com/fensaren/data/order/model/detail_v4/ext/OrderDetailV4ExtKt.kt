/*
 * Converts a v4 order detail into the detail_v2 OrderDetailModel and answers questions about its
 * sub-bills and their transactions. A null order converts to a default OrderDetailModel.
 * getRefundBillList moves refund bills to the end, and the online-refund check indexes that
 * reordered list rather than the raw bill_list.
 */
package com.fensaren.data.order.model.detail_v4.ext

import app.payment.PaymentChannels
import com.fensaren.data.order.model.detail_v2.BillTransactionModel
import com.fensaren.data.order.model.detail_v2.OrderDetailModel
import com.fensaren.data.order.model.detail_v4.OrderDetailV4

/**
 * order_id becomes id; any OrderDetailModel parameter not named here keeps its default value.
 */
fun OrderDetailV4?.transferToV3() = if (this == null) {
    OrderDetailModel()
} else {
    OrderDetailModel(
        bar_tab_id = bar_tab_id,
        bar_tab_info = bar_tab_info,
        checkout_method = checkout_method,
        fare = fare,
        id = order_id,
        order_by = order_by,
        origin = origin,
        pick_up_code = pick_up_code,
        status = status,
        customer = customer,
        invoice_info = invoice_info,
        bill_list = bill_list,
        table =table,
        tips = tips,
        flag =flag,
        type = type,
    )
}

/**
 * 获取子订单列表（退款子订单排在最后）
 */
fun OrderDetailV4.getRefundBillList() = bill_list?.sortedBy { if (it.type == "refund") 1 else 0 }

/**
 * Returns null when bill_list is null, and an empty list when no bill has transactions.
 * Transactions keep bill order, and bills with a null transaction_list add nothing.
 */
fun OrderDetailV4.flatTransactionList(): List<BillTransactionModel>? {
    val billList = bill_list ?: return null
    val flatList = mutableListOf<BillTransactionModel>()
    billList.forEach { billItem ->
        flatList.addAll(billItem.transaction_list ?: emptyList())
    }
    return flatList
}

/**
 * A null receiver, a null id or a blank id all give false.
 */
val OrderDetailV4?.isBarTabOrder: Boolean
    get() = !this?.bar_tab_id.isNullOrBlank()

/**
 * 是否包含支持在线退款的支付方式
 *
 */
fun OrderDetailV4?.containsPaymentMethods4OnlineRefunds(billIndex: Int? = null): Boolean {
    val refundBillList = this?.getRefundBillList()
    if (billIndex != null && (refundBillList?.size ?: 0) > billIndex) {
        return this?.getRefundBillList()?.getOrNull(billIndex)
            ?.transaction_list
            ?.
            any { transaction -> transaction.pay_channel in PaymentChannels.gatewayChannels } ?: false
    } else {
        return refundBillList?.any { billItem ->
            billItem.transaction_list?.
            any { transactionItem -> transactionItem.pay_channel in PaymentChannels.gatewayChannels } ?: false
        } ?: false
    }
}
