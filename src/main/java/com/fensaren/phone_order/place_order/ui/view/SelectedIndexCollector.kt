/*
 * Collects an Int flow and passes each emitted index to the view model's selectCategory, in
 * emission order.
 */
package com.fensaren.phone_order.place_order.ui.view

import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedIndexCollector(
    private val viewModel: PlaceOrderViewModel
): FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        viewModel.selectCategory(value)
    }
}
