/*
 * Holds one shop's supplier, name, country, images, rebate rate and currency; supplier name, brand
 * id and status fall back to defaults when omitted.
 */
package com.fensaren.data.shop.model

data class ShopsItemModel(
    val shop_id: String,
    val supplier_id: String,
    val supplier_name: String = "",
    val brand_id: String = "",
    val name: String,
    val country: String,
    val cover: String?,
    val desc: String?,
    val logo: String?,
    val rebate_rate: Double,
    val currency: String,
    val story_type: String?,
    val status: String = "vaild",
    val store_code: String?,
)
