/*
 * Pairs a user's coupon with optional start and end times that default to zero.
 */
package com.fensaren.data.crm.model

data class UserCouponListModel(
    var id: String?,
    val coupon: CouponInfoModel?,
    val start_time: Long? = 0,
    val end_time: Long? = 0
)
