/*
 * Holds one recorded refund: its amount, tax, bill number, reason, time and transaction list, with
 * every field nullable.
 */
package com.fensaren.data.order.model.detail_v2

data class BillRefundInfoModel(
    val refund_record_id: String?,
    val refund_amount: Long?,
    val refund_bill_number: String?,
    val refund_by: String?,
    val refund_reason: String?,
    val refund_tax: Long?,
    val refunded_at: Long?,
    val transaction_list: List<BillTransactionModel>?


)
