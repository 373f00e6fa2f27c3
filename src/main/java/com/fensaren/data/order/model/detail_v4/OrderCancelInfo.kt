package com.fensaren.data.order.model.detail_v4

/**
 * 取消订单信息
 */
data class OrderCancelInfo(
    val canceler_id: String?,
    val canceler: String?,
    val reason_enum: String?,
    val reason_message: String?,
    val cancelled_at: Long?
)
