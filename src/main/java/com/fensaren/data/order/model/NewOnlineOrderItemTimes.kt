/*
 * Groups nine nullable Long timestamps for one order item; any of them may be null, so callers
 * must check before use.
 */
package com.fensaren.data.order.model

data class NewOnlineOrderItemTimes(
        val create_at: Long?,
        val update_at: Long?,
        val order_at: Long?,
        val paid_at: Long?,
        val self_delivery_at: Long?, // 自配送时间
        val pick_up_at: Long?, //自提时间
        val booking_pick_up_at: Long?,// 预约自提时间
        val cancelled_at: Long?,//取消时间
        val completed_at: Long? //完成时间
) {

}
