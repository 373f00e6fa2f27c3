/*
 * Groups kiosk page images, the theme color and the nested payment options; any field, the payment
 * block included, may be null.
 */
package com.fensaren.data.shop.model

data class KioskSetting(
    val ad_page_images: List<String>?,
    val home_page_bg_image: String?,
    val menu_page_top_image: String?,
    val payment_setting: KioskPaymentSetting?,
    val theme_color: String?
)
