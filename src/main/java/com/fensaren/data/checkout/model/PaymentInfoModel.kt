package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * Payment Info Model
 */
data class PaymentInfoModel(
    val account: String? = "",
    var amount: Long = 0, //交易金额
    @SerializedName(value = "device_id")
    val deviceId: String? = "", //设备id
    @SerializedName(value = "device_name")
    val deviceName: String? = "", //设备name
    @SerializedName(value = "external_channel")
    val externalChannel: String? = "",   // 渠道透传参数
    @SerializedName(value = "external_payment_id")
    val externalPaymentId: String? = "", //外部支付SN标识
    @SerializedName(value = "external_payment_id2")
    val externalPaymentId2: String? = "",   //外部支付SN标识
    @SerializedName(value = "external_payment_id3")
    val externalPaymentId3: String? = "",   //外部支付SN标识
    @SerializedName(value = "is_bar_tab_pre_auth_transaction")
    val isBarTabPreAuthTransaction: Boolean? = false,   //是否为酒吧预授权交易(true 是)
    @SerializedName(value = "pay_channel")
    val payChannel: String = "",    //支付通道编码
    @SerializedName(value = "pay_channel_group")
    val paySubChannel: String? = "",    //支付渠道编码
    @SerializedName(value = "payment_form")
    val paymentForm: String? = "", //支付形式编码
    @SerializedName(value = "tips_amount")
    var tipsAmount: Long = 0,   //小费金额
    @SerializedName(value = "tips_rate")
    val tipsRate: String? = "", //小费比例
    @SerializedName(value = "commission_fee_amount")
    var commissionFeeAmount: Long? = 0, //手续费收取金额
    @SerializedName(value = "commission_fee_name")
    val commissionFeeName: String? = "",
    @SerializedName(value = "payment_id")
    val paymentId: String? = "",
    @SerializedName(value = "payment_no")
    val paymentNo: String? = "",
    val currency: String = "",
    @SerializedName(value = "auth_code")
    val authCode: String = "",
    @SerializedName(value = "edc_type")
    val edcType: String = "",
    @SerializedName(value = "entry_method")
    val entryMethod: String = "",
    @SerializedName(value = "transaction_time")
    val transactionTime: Long = 0,
    @SerializedName(value = "terminal_id")
    val terminalID: String = "",
    val rrn: String? = "",
    @SerializedName(value = "pay_sub_channel")
    val childPaySubChannel: String = "", //三级支付渠道
    @SerializedName(value = "external_pay_status")
    val externalPayStatus: String? = null,  //外部支付渠道的订单状态
    @SerializedName(value = "points_redeemed")
    val pointsRedeemed: Long = 0
)
