/*
 * Order flags with every field nullable, unlike the non-null defaults in OrderSettingModel.
 */
package com.fensaren.data.shop.model

data class OrderSetting(
    val collect_phone_number: String?,
    val order_by_seat: Boolean?,
    val requires_guest_count: Boolean?
)
