/*
 * Holds the summary of one ongoing order, with the sub-order counts nested in sub_order_count;
 * every field is read-only except is_urge, which can be changed after construction.
 */
package com.fensaren.data.order.model

/**
 * As a data class, its equals, hashCode and copy use every constructor field, so changing is_urge
 * also changes the item's hash.
 */
data class OngoingOrderItemModel (
    val create_at: Long,
    val dishes_num: Int?,
    val number_of_diners: Int? = null,
    val duration:Long,
    val is_table_order: Boolean,
    val order_id: String,
    val order_type: String,
    val origin: String? = null,
    val pick_up_code: String?,
    val table_id: String? = null,
    val table_num: String? = null,
    val total_price: Long,
    var is_urge:Boolean = false,
    val order_by: String? = null,
    val sub_order_count: OngoingOrderItemSubOrderCount? = null,
    val bar_tab_id: String? = null,
    val bar_tab_name: String? = null,

    val is_third_party: Boolean = false,
    val platform_icon: String? = null,
    val platform_name: String? = null,
)
