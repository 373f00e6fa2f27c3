/*
 * Holds Long tip, subtotal and order totals, each defaulting to zero.
 */
package com.fensaren.data.change_schedule.model

 data class PaxCheckoutSummaryModel(
    var tips_total: Long = 0,   //总小费金额
    var sub_total: Long = 0,    //小计金额
    var total : Long = 0        //总订单金额
)
