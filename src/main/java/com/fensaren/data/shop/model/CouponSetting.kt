/*
 * Coupon show flag plus custom letter text, picture URL and email subject.
 */
package com.fensaren.data.shop.model

data class CouponSetting(
    val customize_letter_info: String?,
    val customize_picture_url: String?,
    val email_subject: String?,
    val show_coupon: Boolean?
)
