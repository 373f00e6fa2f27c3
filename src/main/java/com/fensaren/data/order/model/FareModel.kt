/*
 * Carries an order's fare breakdown as read from JSON, with each amount a nullable Long that
 * defaults to zero.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * serviceFee is the only nested part, and it is null until set.
 */
data class FareModel(
    // 找零
    @SerializedName("change_total")
    val changeTotal: Long? = 0,
    // 打包费
    @SerializedName("package_fee")
    val packageFee: Long? = 0,
    // 待支付金额到账金额
    @SerializedName("pay_total")
    val accountedTotal: Long? = 0,
    // 待支付总价格
    @SerializedName("receivable_total")
    val payableTotal: Long? = 0,
    // 抹零
    @SerializedName("round_down_total")
    val roundDownTotal: Long? = 0,
    @SerializedName("service_fee")
    val serviceFee: ServiceFeeModel? = null
)
