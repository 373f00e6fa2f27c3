/*
 * Forwards an operation type and dish to the view model. It reads the seat number when invoked,
 * not when built, so a remembered instance still follows seat changes.
 */
package com.fensaren.phone_order.place_order.ui.view

import com.fensaren.data.dish.model.DishesModel
import com.fensaren.phone_order.place_order.view_model.DishesOperate
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

internal class DishOperateHandler(
    private val viewModel: PlaceOrderViewModel,
): (DishesOperate, DishesModel) -> Unit {

    override fun invoke(operateType: DishesOperate, dish: DishesModel) {
        viewModel.operateDishes(operateType, dish = dish, seatNumber = viewModel.seatNumberState.value)
    }
}
