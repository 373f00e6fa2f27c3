/*
 * Holds tip totals split by payment kind and the un_record_orders count; tips_items and gratuity
 * default to null.
 */
package com.fensaren.data.change_schedule.model

data class TipsInfo(
    val cash_tips: Long?,
    val non_cash_tips: Long?,
    val third_party_payment_tips: Long?,
    val tips_total: Long?,
    val un_record_orders: Long?,
    val tips_items: List<TipsItemInfo>? = null,
    val gratuity: Long? = null,
)
