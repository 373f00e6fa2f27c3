/*
 * Holds a coupon's nullable ID, name and amount.
 */
package com.fensaren.data.checkout.model

data class CouponListModel(
    val amount: Long?,
    val coupon_id: String?,
    val name: String?
)
