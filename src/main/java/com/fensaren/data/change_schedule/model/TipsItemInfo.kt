/*
 * Describes one order's tip: amounts are Double, while tips_ratio, checkout_at and
 * last_modified_at stay raw Strings, and every field is nullable.
 */
package com.fensaren.data.change_schedule.model

data class TipsItemInfo(
    val order_id: String?,
    val table_number: String?,
    val meal_number: String?,
    val payment_method: String?,
    val currency: String?,
    val checkout_amount: Double?,
    val tips_amount: Double?,
    val tips_ratio: String?,
    val checkout_at: String?,
    val last_modified_at: String?
)
