/*
 * Coupon amount and ID, with Gson reading the JSON key coupon_id into couponId.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

data class CouponModel(
        @SerializedName("amount") val amount: Long? = 0,
        @SerializedName("coupon_id") val couponId: String? = ""
    )
