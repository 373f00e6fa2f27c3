/*
 * Records how a top-up was paid, including the external platform's method and trade identifiers.
 */
package com.fensaren.data.change_schedule.model

data class ShiftTopUpPaymentInfoModel(
    var method:String?,//支付方式
    var payment_id:String?,//支付单号
    var platform:String?, // 平台
    var platform_method_id:String?, // 平台 - 用户方式 id
    var platform_trade_id:String?, // 平台 - 交易号
)
