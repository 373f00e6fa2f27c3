/*
 * Text and icon for a payment channel in one language; every field is nullable.
 */
package com.fensaren.data.shop.model

data class OnlinePaymentChannelInfo(
    val desc: String?,
    val icon: String?,
    val language: String?,
    val languageCode: String?,
    val name: String?
)
