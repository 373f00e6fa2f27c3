/*
 * Describes one customer top-up taken by an operator, with payment details nested separately.
 */
package com.fensaren.data.change_schedule.model

data class ShiftTopUpModel(
    var amount:Long?,// 充值
    var customer_email:String?, //email
    var customer_id:String?, // 用户ID
    var customer_name:String?, // 用户名
    var customer_phone:String?, // 电话
    var id:String?, // 充值ID
    var pay_at:Long?, // 支付时间
    var user_id:String?, // 操作员ID
    var payment_info:ShiftTopUpPaymentInfoModel?,//支付信息
)
