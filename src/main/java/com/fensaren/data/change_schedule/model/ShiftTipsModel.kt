/*
 * Describes the tip on one order, with amounts and timestamps as nullable Long values.
 */
package com.fensaren.data.change_schedule.model

data class ShiftTipsModel(
    var order_id: String?, //订单ID
    var table_number: String?, // 台号 // 字符串
    var meal_number: String?,//餐号
    var payment_method: String?, // 支付方式
    var currency: String?, // 货币
    var checkout_amount: Long?, // 消费金额
    var tips_amount: Long?, // 小费
    var tips_ratio: String?, // 消费比率
    var checkout_at: Long?, // 消费时间
    var last_modified_at: Long?, // 最近一次修改时间
)
