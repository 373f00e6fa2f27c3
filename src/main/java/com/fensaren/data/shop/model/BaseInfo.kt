/*
 * Holds a shop's base profile as an immutable value, with nested types for business hours, detail
 * images, star rating and tag, and with coordinate and location as plain string-keyed maps.
 */
package com.fensaren.data.shop.model

/**
 * Every property is nullable and has no default, so each must be passed explicitly and readers
 * must handle null.
 */
data class BaseInfo(
    val brand_id: String?,
    val business_hours: List<BusinessHour>?,
    val category: String?,
    val cfo: Int?,
    val contact_number: String?,
    val coordinate: Map<String, Double>?,
    val country: String?,
    val cover: String?,
    val currency: String?,
    val desc: String?,
    val detail_images: List<ShopImage>?,
    val district_id: String?,
    val district_name: String?,
    val email: String?,
    val location: Map<String, String>?,
    val logo: String?,
    val name: String?,
    val priority: Int?,
    val rebate_rate: Double?,
    val score: Double?,
    val shop_id: String?,
    val stars: StarRating?,
    val status: String?,
    val store_code: String?,
    val store_subtitle: String?,
    val store_type: String?,
    val supplier_id: String?,
    val supplier_name: String?,
    val tag: StoreTag?,
    val whatsapp: String?
)
