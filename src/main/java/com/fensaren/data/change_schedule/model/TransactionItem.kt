/*
 * Describes one payment record that Gson reads from snake_case JSON keys, giving its amount in fen
 * and the payment terminal that took it.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

/**
 * Only settlementMethod is nullable, and no property has a default, so Kotlin callers must pass
 * every other field as a non-null value.
 */
data class TransactionItem(

	// 三方支付
	@SerializedName("third_party_platform")
	val thirdPartyPlatform: String,

	// 三方支付
	@SerializedName("third_party_method")
	val thirdPartyMethod: String,

	// 状态

	@SerializedName("status")
	val status: String,

	// 金额（分）

	@SerializedName("amount")
	val amount: Long,



	// 支付终端 ID

	@SerializedName("device_id")
	val deviceId: String,

	// 支付终端名称

	@SerializedName("device_name")
	val deviceName: String,

	// 创建时间

	@SerializedName("create_at")
	val createAt: Long,

	// 备注

	@SerializedName("remark")
	val remark: String,

	// 结算方式 settlement_method

	@SerializedName("settlement_method")
	val settlementMethod: String?


)
