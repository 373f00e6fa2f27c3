/*
 * Address attached to an order detail. Every text field is nullable but defaults to an empty
 * string, and coordinate defaults to a fresh Coordinate instance.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.delivery.common.model.Coordinate

data class OrderDetailAddress(
    var city: String? = "",
    var country: String? = "",
    var detail: String? = "",
    var district: String? = "",
    var id: String? = "",
    var mobile: String? = "",
    var name: String? = "",
    var site: String? = "",
    var state: String? = "",
    var coordinate: Coordinate? = Coordinate(),
)
