/*
 * One coupon a user holds, with its code, status and end time.
 */
package com.fensaren.data.crm.model

data class CouponListItemModel (
    val code: String?,
    val coupon_info: CouponInfoModel?,
    val end_time: Long?,
    val status: String?,
    val user_coupon_id: String?,
)
