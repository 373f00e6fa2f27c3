/*
 * Holds text reasons for cancellation, failed delivery and refund, plus who cancelled; every field
 * defaults to an empty string.
 */
package com.fensaren.data.order.model.detail_v2

data class SpecialCaseExplain(
    // 訂單取消原因
    var cancel_reason: String = "",
    // 取消人
    var canceler: String = "",

    /**
     * 外送訂單配送失敗原因
     */
    var indelivery_fail_reason:String = "",

    /**
     * 退款原因
     */
    var refund_reason:String = ""
)
