/*
 * Collects an Int flow by passing each emitted value to viewModel.updateSeatCategory, making one
 * call per emission in order.
 */
package com.fensaren.phone_order.place_order.ui.view

import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

import kotlinx.coroutines.flow.FlowCollector

class ScrollIndexCollector(
    private val viewModel: PlaceOrderViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.updateSeatCategory(value)
    }
}
