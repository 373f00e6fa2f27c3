/*
 * Pairs a page of order rows with anchor_id; items may be null, which differs from an empty list.
 */
package com.fensaren.data.order.model

data class OnlineOrderListModel(
    val anchor_id: String,
    val items: List<OnlineOrderListItemModel>?
)
