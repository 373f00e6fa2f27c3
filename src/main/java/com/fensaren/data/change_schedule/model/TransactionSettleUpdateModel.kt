package com.fensaren.data.change_schedule.model

/**
 * With no SerializedName, the snake_case property names are used as the keys directly.
 * response_data and remark default to empty.
 */
data class TransactionSettleUpdateModel(

	// 结算方式

	val settlement_method: String,

	// 流水金额

	val amount: Long,

	// 机台ID

	val device_id: String,

	// 机台名称

	val device_name: String,

	// 网关返回金额

	val gateway_amount: Long,

	// 支付方式

	val method: String,

	// 支付平台

	val platform: String,

	// 回调

	val response_data: String = "",

	// 状态

	val status: String,

	// 备注

	val remark: String = ""

)
