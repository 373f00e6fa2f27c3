/*
 * Joins a shop's non-blank location parts, from detail through district and city to state, into
 * one comma-separated address.
 */
@file:JvmName("SupplierShopsItemModelExtKt")

package com.fensaren.data.shop.model

/**
 * Returns an empty string when location is null or every part is blank; detail "5 Main" and city
 * "Rome" give "5 Main,Rome", with no space after the comma.
 */
fun SupplierShopsItemModel.getShopAddress(): String {
    location ?: return ""
    val addressList = mutableListOf<String?>()
    if (!location.detail.isNullOrBlank()) {
        addressList.add(location.detail)
    }
    if (!location.district.isNullOrBlank()) {
        addressList.add(location.district)
    }
    if (!location.city.isNullOrBlank()) {
        addressList.add(location.city)
    }
    if (!location.state.isNullOrBlank()) {
        addressList.add(location.state)
    }
    return addressList.joinToString(separator = ",")
}
