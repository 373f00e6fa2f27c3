/*
 * Coupon data parsed by Gson from the amount and coupon_id keys; name has no annotation and stays
 * mutable.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

data class CouponsItemModel(

	@field:SerializedName("amount")
	val amount: Long? = 0L,

	@field:SerializedName("coupon_id")
	val couponId: String? = "",

	var name: String? = ""
)
