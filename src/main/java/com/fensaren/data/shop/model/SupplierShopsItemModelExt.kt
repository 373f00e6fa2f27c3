/*
 * Formats a shop's location as one comma-separated address, ordered from the most specific part to
 * the broadest.
 */
package com.fensaren.data.shop.model

fun SupplierShopsItemModel.getShopAddress() = if (location == null) {
    ""
} else {
    val addressList = ArrayList<String?>()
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
    // Blank or null parts are skipped, so the result has no empty slots and no spaces after
    // commas.
    addressList.joinToString(",")
}
