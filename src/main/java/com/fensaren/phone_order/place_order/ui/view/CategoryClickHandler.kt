/*
 * Binds a category to a callback, so invoking it with no arguments passes the category's id.
 */
package com.fensaren.phone_order.place_order.ui.view

import com.fensaren.data.dish.model.DishesCategory

internal class CategoryClickHandler(
    private val onClick: (String) -> Unit,
    private val category: DishesCategory
) : () -> Unit {

    override fun invoke() {
        onClick(category.id)
    }
}
