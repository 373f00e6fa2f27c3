package com.fensaren.data.checkout.model

/**
 * Every field has a default, so it can be built empty, though strings may still be set to null.
 */
data class ThirdPartyPaymentInfoList(
    //支付类型
    var deduction_channel: String? = "",
    //金额
    var pay_amount: Long = 0L,
    //支付时间
    var pay_at: Long = 0L,
    //交易流水号
    var payment_id: String? = "",
    //交易流水号
    var payment_id2: String? = "",
    //小票前缀
    var platform: String? = "",
    //支付子类型
    var pay_sub_channel: String? = "",
    //合单标志
    var payment_form: String? = "",
    //交易流水号
    var payment_no: String? = "",
)
