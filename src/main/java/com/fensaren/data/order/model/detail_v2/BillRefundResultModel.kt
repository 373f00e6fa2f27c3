/*
 * Groups per-transaction refund outcomes under one refund record id; both fields default to null.
 */
package com.fensaren.data.order.model.detail_v2

data class BillRefundResultModel(
    var refund_record_id: String? = null,
    var trans_list: List<BillRefundResultItem>? = null,
)
