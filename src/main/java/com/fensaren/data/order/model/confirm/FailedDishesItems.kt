/*
 * Holds one mutable, nullable item id that defaults to an empty string when omitted.
 */
package com.fensaren.data.order.model.confirm

data class FailedDishesItems(
    var item_id: String? = ""
) {
}
