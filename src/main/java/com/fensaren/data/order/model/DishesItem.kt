/*
 * Describes one dish line within an order as Gson reads it, with each property bound to its
 * snake_case JSON key through a field-level SerializedName annotation. Every property is a mutable
 * var, so code holding a parsed item can change it in place.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * extraNeedings, extraOptions and skuAttributes have no defaults, so Kotlin callers must always
 * pass them. imgs, extraNeedings and extraOptions may hold null, but skuAttributes may not.
 */
data class DishesItem(
	@field:SerializedName("currency")
	var currency: String = "",
	@field:SerializedName("discount_price")
	var discountPrice: Int = 0,
	@field:SerializedName("extra_needings")
	var extraNeedings: List<ExtraNeeding>?,
	@field:SerializedName("extra_options")
	var extraOptions: List<ExtraOptions>?,
	@field:SerializedName("id")
	var id: String = "",
	@field:SerializedName("imgs")
	var imgs: List<String>? = null,
	@field:SerializedName("sale_num")
	var saleNum: Int = 0,
	@field:SerializedName("sale_price")
	var salePrice: Long = 0,
	@field:SerializedName("sku_attributes")
	var skuAttributes: List<SkuAttribute>,
	@field:SerializedName("sku_id")
	var skuId: String = "",
	@field:SerializedName("spu_id")
	var spuId: String = "",
	@field:SerializedName("spu_name")
	var spuName: String = "",
	@field:SerializedName("status")
	var status: String = "",
	@field:SerializedName("total_price")
	var totalPrice: Long = 0L,
	@field:SerializedName("item_sale_price")
	var itemSalePrice: Long = 0
)
