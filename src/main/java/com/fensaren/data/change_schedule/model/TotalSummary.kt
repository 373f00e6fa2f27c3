/*
 * Holds mutable payment, refund and dish totals as Long; each field defaults to 0L but still
 * accepts null.
 */
package com.fensaren.data.change_schedule.model

data class TotalSummary(
    var pay_amount: Long? = 0L,
    var refund_amount: Long? = 0L,
    var refunded_dishes_amount: Long? = 0L,
    var refunded_dishes_quantity: Long? = 0L,
    var sold_dishes_amount: Long? = 0L,
    var sold_dishes_quantity: Long? = 0L
)
