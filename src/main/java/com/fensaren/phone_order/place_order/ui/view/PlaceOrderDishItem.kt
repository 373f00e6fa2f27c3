/*
 * Renders one dish row of a lazy list. It takes the dish at index, which must be within items. It
 * reads seat mode, seat number and the selected-dish map from the view model, and hands them with
 * two handlers to showDishesItem.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

internal class PlaceOrderDishItem(
    private val items: List<DishesModel>,
    private val viewModel: PlaceOrderViewModel,
    private val selectDishes: () -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val dishes = items[index]
        val orderBySeat = viewModel.orderBySeatState.value
        val seatNumber = viewModel.seatNumberState.value
        val selectedDishesMap = viewModel.getSeletedDishesMap()
        // remember keyed on its inputs keeps the same handler instances across recompositions
        // until the view model or the callback changes.
        val dishSelectHandler = remember(viewModel, selectDishes) { DishSelectHandler(viewModel, selectDishes) }
        val dishOperateHandler = remember(viewModel) { DishOperateHandler(viewModel) }
        showDishesItem(
            orderBySeat, seatNumber, dishes, selectedDishesMap, dishSelectHandler, dishOperateHandler,
        )
    }
}
