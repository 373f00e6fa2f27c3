/*
 * Renders one row of a lazy dish list by taking the dish at the given index and passing it, with
 * the view model's seat state and selected dishes, to callDishesItem with selection and operation
 * callbacks.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.fensaren.data.dish.model.DishesModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

class DishItemContent(
    private val items: List<DishesModel>,
    private val viewModel: PlaceOrderViewModel,
    private val selectDishes: () -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        callDishesItem(
            viewModel.orderBySeat.value,
            viewModel.seatNumber2.value,
            item,
            viewModel.selectedDishes,
            { item ->
                viewModel.selectDish(item)
                selectDishes()
            },
            { operate, item ->
                viewModel.operateDishes(
                    operate,
                    dish = item,
                    seatNumber = viewModel.seatNumber2.value
                )
            }
        )
    }
}
