/*
 * Holds one shift's record for Gson parsing: annotated properties read snake_case keys, and
 * unannotated ones such as is_end or tips read keys spelled exactly as the property.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults; summary and transaction start as new empty objects, while the
 * lists and tips start null.
 */
data class ShiftInfoItemModel(
    @SerializedName("cash_drawer_summary")
    var cashDrawerSummary: CashDrawerSummary? = null,
    var creator: String? = "",
    @SerializedName("creator_id")
    var creatorId: String? = "",
    @SerializedName("end_time")
    var endTime: Long? = 0,
    var id: String = "",
    @SerializedName("pay_amount_infos")
    var payAmountInfo: List<PayAmountInfo?>? = null,
    @SerializedName("refund_infos")
    var refundInfo: List<RefundInfo?>? = null,
    @SerializedName("start_time")
    var startTime: Long? = 0,
    var summary: Summary? = Summary(),
    var transaction: Transaction? = Transaction(),
    var is_end: Boolean = false,
    var shop_id: String = "",
    var tips: TipsInfo? = null,
    @SerializedName("shift_duration")
    var shiftDuration: Long? = 0,
    val fare_version: String? = null,
    var pax_checkout_card_infos: List<PaxCheckoutCardInfoModel?>? = null,
    var pax_checkout_summary: PaxCheckoutSummaryModel? = null,
)
