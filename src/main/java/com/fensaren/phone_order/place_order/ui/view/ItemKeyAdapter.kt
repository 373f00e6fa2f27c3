/*
 * Adapts a per-dish key function to an index lookup, so each list position gets its dish's key.
 */
package com.fensaren.phone_order.place_order.ui.view

import com.fensaren.data.dish.model.DishesModel

class ItemKeyAdapter(
    private val key: (DishesModel) -> Any,
    private val items: List<DishesModel>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
