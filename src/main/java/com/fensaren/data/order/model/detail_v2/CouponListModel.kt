/*
 * Carries the same three nullable coupon fields as CouponListItemModel, compared by value as a
 * data class.
 */
package com.fensaren.data.order.model.detail_v2

data class CouponListModel(
    val amount: Long?,
    val coupon_id: String?,
    val name: String?,
)
