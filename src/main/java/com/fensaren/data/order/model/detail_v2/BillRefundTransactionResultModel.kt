/*
 * A device refund outcome with error code, message and success flag; the flag defaults to
 * unsuccessful.
 */
package com.fensaren.data.order.model.detail_v2

data class BillRefundTransactionResultModel(
    var err_code: String = "",
    var err_msg: String = "",
    var is_success: Boolean = false
)
