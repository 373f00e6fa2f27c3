/*
 * Maps cash drawer totals from snake_case JSON keys to camelCase properties through Gson's
 * SerializedName annotations.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

/**
 * Every amount is a Long defaulting to 0, but only topUpCash is nullable, so it alone needs a null
 * check when read.
 */
data class CashDrawerSummary(
    @SerializedName("actual_end_cash")
    val actualEndCash: Long = 0,
    @SerializedName("expected_cash")
    val expectedCash: Long = 0,
    @SerializedName("order_income")
    val orderIncome: Long = 0,
    @SerializedName("over_cash")
    val overCash: Long = 0,
    @SerializedName("pay_in")
    val payIn: Long = 0,
    @SerializedName("pay_out")
    val payOut: Long = 0,
    @SerializedName("refund_amount")
    val refundAmount: Long= 0,
    @SerializedName("short_cash")
    val shortCash: Long = 0,
    @SerializedName("start_cash")
    val startCash: Long = 0,
    @SerializedName("top_up_cash")
    val topUpCash: Long? = 0
)
