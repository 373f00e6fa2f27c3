/*
 * Reports whether one transaction's refund succeeded, with error and pay channel; all fields
 * default to null.
 */
package com.fensaren.data.order.model.detail_v2

data class BillRefundResultItem(
    var is_success: Boolean? = null,
    var err_msg: String? = null,
    var pay_channel: String? = null,
    var transaction_id: String? = null,
)
