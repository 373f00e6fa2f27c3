/*
 * Holds subscription expiry settings; every field is nullable, so any may be absent.
 */
package com.fensaren.talmero.subscription.model

data class ExpiredConfigModel(
    val state: Int?,
    val left_expiration_days: Int?,
    val text: String?,
    val img: String?,
    val renew_link: String?
)
