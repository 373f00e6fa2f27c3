/*
 * Pairs a required anchor id with an item list that may be null.
 */
package com.fensaren.data.order.model

data class NewOnlineOrderListModel(val anchor_id: String, val items: List<NewOnlineOrderItemModel>?) {
}
