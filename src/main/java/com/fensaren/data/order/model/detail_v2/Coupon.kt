/*
 * Holds coupon gift contents and user coupon ids as lists that are null by default.
 */
package com.fensaren.data.order.model.detail_v2

data class Coupon(
    var gifts_contents: List<String>? = null,
    var user_coupon_ids: List<String>? = null,
)
