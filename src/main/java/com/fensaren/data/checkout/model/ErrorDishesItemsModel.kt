package com.fensaren.data.checkout.model

/**
 * A dish the server rejected in a checkout, by its order item id.
 */
data class ErrorDishesItemsModel(
    var item_id: String? = ""
)
