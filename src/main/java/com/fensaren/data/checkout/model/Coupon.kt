/*
 * Pairs gift contents with user coupon IDs; both lists default to null.
 */
package com.fensaren.data.checkout.model

data class Coupon(
    var gifts_contents: List<String>? = null,
    var user_coupon_ids: List<String>? = null
)
