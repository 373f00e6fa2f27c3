/*
 * Checks whether every shop in a list has the same timezone value.
 */
@file:JvmName("SupplierShopsModelKt")

package com.fensaren.data.shop.model

fun List<SupplierShopsItemModel>.isAllTheSameTimezone(): Boolean {
    // An empty list passes; the first shop's timezone, null included, is matched against every
    // shop.
    return this.isEmpty() || this.firstOrNull()?.timezone_setting?.timezone.let {
        this.all { shop -> shop.timezone_setting?.timezone == it }
    }
}
