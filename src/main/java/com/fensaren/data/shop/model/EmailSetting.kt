/*
 * Email setting wrapper that holds only a nullable coupon setting.
 */
package com.fensaren.data.shop.model

data class EmailSetting(
    val coupon_setting: CouponSetting?
)
