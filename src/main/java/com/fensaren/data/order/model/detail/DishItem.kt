/*
 * Holds one ordered dish line as a java.io.Serializable data class in which every property is
 * nullable, including quantity, fare and the tax flags.
 */
package com.fensaren.data.order.model.detail

import com.fensaren.data.checkout.model.AdditionalCostsList
import java.io.Serializable

/**
 * Only seat_number, sub_order_id, is_weight_dishes and weight_unit are var, so they can be
 * reassigned after construction; groupBySeatNumberMap files a null seat_number under the empty
 * key.
 */
data class DishItem(
    val category_list: List<Category>?,
    val extra_needing_list: List<ExtraValues>?,
    val extra_option_list: List<ExtraValues>?,
    val fare: DishFare?,
    val id: String?,
    val imgs: List<String>?,
    val is_open_price: Boolean?,
    val quantity: Int?,
    val sku_id: String?,
    val sku_name: String?,
    val spec: Spec?,
    val spec_type: String?,
    val spu_id: String?,
    val spu_name: String?,
    val status: String?,
    val remark: String?,
    val special_discount: AdditionalCostsList?,
    var is_weight_dishes:Boolean?,
    var weight_unit:String?,
    val weight: Double?,
    val is_takeaway: Boolean?,
    val is_inclusive_tax: Boolean? = null,
    val is_tax_free: Boolean? = null,
    var seat_number:String? = null,
    var sub_order_id:String? = null,
) : Serializable
