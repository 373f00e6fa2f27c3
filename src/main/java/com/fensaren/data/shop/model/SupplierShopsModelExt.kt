/*
 * Checks that every shop has the same timezone as the first one; an empty list or all-null
 * timezones gives true.
 */
@file:JvmName("SupplierShopsModelKt")

package com.fensaren.data.shop.model

fun List<SupplierShopsItemModel>.isAllTheSameTimezone(): Boolean {
    val firstTimezoneItem = this.firstOrNull()?.timezone_setting?.timezone
    return this.all { it.timezone_setting?.timezone == firstTimezoneItem }
}
