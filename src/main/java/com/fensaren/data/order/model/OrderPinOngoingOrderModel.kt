package com.fensaren.data.order.model

/**
 * One ongoing order of the ongoing-order list, as the order service returns it; the list turns it
 * into an OngoingOrderItemModel.
 */
data class OrderPinOngoingOrderModel(
    val create_at: Long = 0,
    val dishes_num: Int? = null,
    val number_of_diners: Int? = null,
    val duration: Long = 0,
    val is_table_order: Boolean = false,
    val order_id: String = "",
    val order_type: String = "",
    val origin: String? = null,
    val pick_up_code: String? = null,
    val table_id: String? = null,
    val table_num: String? = null,
    val total_price: Long = 0,
    val is_urge: Boolean = false,
    val order_by: String? = null,
    val sub_order_count: OngoingOrderItemSubOrderCount? = null,
    val bar_tab_id: String? = null,
    val bar_tab_name: String? = null
)
