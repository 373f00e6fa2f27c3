/*
 * Models one dish line at checkout: its id, name, quantity, fare, spec and extra lists, tax and
 * takeaway flags, remark, seat and weight data.
 */
package com.fensaren.data.checkout.model

/**
 * Only sub_order_id, weight and weight_unit have no defaults, so every construction must pass
 * them, even as null; the nullable flags let null stand apart from false.
 */
data class DishesItem(
    var extra_option_list: List<ExtraNeedingItem>? = null,
    var extra_needing_list: List<ExtraNeedingItem>? = null,
    var fare: DishFare = DishFare(),
    var id: String = "",
    val is_inclusive_tax: Boolean? = null,
    val is_takeaway: Boolean? = null,
    val is_tax_free: Boolean? = null,
    val is_open_price: Boolean? = null,
    val is_weight_dishes: Boolean? = null,
    var name: String = "",
    var quantity: Int = 0,
    var remark: String? = null,
    var seat_number: String? = null,
    val share_quantity: ShareQuantity? = null,
    var spec_list: List<SpecList> = emptyList(),
    var special_discount: AdditionalCostsList? = null,
    var sub_order_id: String?,
    var weight: Double?,
    var weight_unit: String?
)
