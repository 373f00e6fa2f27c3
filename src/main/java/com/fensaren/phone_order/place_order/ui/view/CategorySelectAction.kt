/*
 * Binds one category to a selection callback, so calling it with no arguments passes that
 * category's id.
 */
package com.fensaren.phone_order.place_order.ui.view

import com.fensaren.data.dish.model.DishesCategory

private class CategorySelectAction constructor(
    private val selectCategory: (categoryId: String) -> Unit,
    private val category: DishesCategory,
) : Function0<Unit> {
    override fun invoke() {
        selectCategory(category.id)
    }
}
