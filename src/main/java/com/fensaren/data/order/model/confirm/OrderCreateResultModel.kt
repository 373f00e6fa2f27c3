package com.fensaren.data.order.model.confirm

/**
 * Both ids default to empty strings, but is_online_synorio has no default and must be passed.
 */
data class OrderCreateResultModel(
        var order_id: String? = "",
        var failed_dishes_items: List<FailedDishesItems>? = listOf(),
        var sub_order_id: String? = "",
        val is_online_synorio: Boolean?,
)
