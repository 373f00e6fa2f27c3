/*
 * Holds the shop's identity and contact strings, any of which may be null.
 */
package com.fensaren.data.order.model.detail

data class Merchant(
    val shop_id: String?,
    val shop_logo: String?,
    val shop_name: String?,
    val shop_phone: String?,
    val store_code: String?
)
