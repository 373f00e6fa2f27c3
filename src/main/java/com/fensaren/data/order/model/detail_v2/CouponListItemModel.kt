/*
 * Holds one coupon entry's amount, id and name, and any of these fields may be null.
 */
package com.fensaren.data.order.model.detail_v2

data class CouponListItemModel(
    val amount: Long?,
    val coupon_id: String?,
    val name: String?,
)
