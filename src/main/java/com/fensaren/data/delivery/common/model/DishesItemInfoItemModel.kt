/*
 * Describes one dish line in a delivery order, as read from JSON by Gson. It carries the fare, the
 * quantity as a string, the chosen extra options, the SKU attributes, tax and weight flags, the
 * categories and the combo groups.
 */
package com.fensaren.data.delivery.common.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.order.model.detail.SkuAttribute
import com.fensaren.data.order.model.detail_v2.CategoryList

/**
 * Annotated properties bind to the JSON key named in their annotation. The unannotated snake_case
 * properties bind under their own names, so renaming them changes which keys they read.
 */
data class DishesItemInfoItemModel(
    @SerializedName("fare")
    val fare: ItemFareModel,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("quantity")
    val quantity: String,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("extra_option_list")
    val extraOptionList: List<ExtraOptionList>?,
    val sku_attribute: SkuAttribute?,
    val is_inclusive_tax: Boolean?,
    val is_open_price: Boolean?,
    val is_tax_free: Boolean?,
    var is_weight_dishes: Boolean?,
    var weight: Double?,
    var weight_unit: String?,
    val spu_id: String?,

    var categories: List<CategoryList>? = null,
    var custom_code: String? = "",

    val is_ready: Boolean? = null,

    @SerializedName("combo_groups")
    var comboGroups: List<DeliveryDishComboGroup>? = null,
)
