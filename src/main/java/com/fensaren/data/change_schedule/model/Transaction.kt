/*
 * Holds summary sales figures that Gson reads from JSON, with each snake_case key mapped to a
 * property through @SerializedName. Money values are Long amounts in fen.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to 0, but only the two top-up amounts are nullable, so callers reading
 * them must handle null.
 */
data class Transaction(

	// 平均点菜金额（分）

	@SerializedName("average_income")
	val averageIncome: Long = 0,

	// 结账次数

	@SerializedName("checkout_times")
	val checkout_Times: Int = 0,

	// 退菜数量

	@SerializedName("refund_dishes_number")
	val refundDishesNumber: Int = 0,

	// 退款次数

	@SerializedName("refund_times")
	val refundTimes: Int = 0,

	// 售出菜品数量

	@SerializedName("sold_dishes_number")
	val soldDishesNumber: Int = 0,

	// 出售品类数量

	@SerializedName("sold_category_number")
	val soldCategoryNumber: Int = 0,

	// 充值金额（分）

	@SerializedName("top_up_amount")
	val topUpAmount: Long? = 0,

	// 现金充值金额（分）

	@SerializedName("top_up_cash_amount")
	val topUpCashAmount: Long? = 0

)
