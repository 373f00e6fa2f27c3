/*
 * Describes one product variant with its title, price, status and attributes; Gson maps the
 * snake_case keys to the camelCase fields, and the default-specification flag can be changed after
 * creation.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class SkuModel(
    @SerializedName("sku_id")
    val skuId: String,
    @SerializedName("sku_title")
    val skuTitle: String,
    val currency: String,
    @SerializedName("sale_price")
    val salePrice: Long,
    val status: String,
    val attributes: List<AttributesItemModel>,
    var is_default_specification: Boolean = false,
)
