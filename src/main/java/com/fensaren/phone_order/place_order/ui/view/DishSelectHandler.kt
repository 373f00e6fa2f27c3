/*
 * Dish-click callback that first records the dish as selected in the view model, then fires
 * onSelected, so listeners see the updated selection.
 */
package com.fensaren.phone_order.place_order.ui.view

import com.fensaren.data.dish.model.DishesModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

internal class DishSelectHandler(
    private val viewModel: PlaceOrderViewModel,
    private val onSelected: () -> Unit,
): (DishesModel) -> Unit {

    override fun invoke(dish: DishesModel) {
        viewModel.selectDish(dish)
        onSelected()
    }
}
