/*
 * Holds a nullable list of tip records and a nullable tip total.
 */
package com.fensaren.data.order.model.detail_v2

data class OrderDetailTipsModel(
    var tips_list: List<OrderDetailTipsItemModel>?,
    var tips_total: Long?,
)
