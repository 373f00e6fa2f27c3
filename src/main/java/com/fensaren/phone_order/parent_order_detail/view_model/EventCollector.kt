/*
 * Bridges an event flow to the order-detail view model: every non-null EventModel it collects
 * triggers a reload of the order detail, and null emissions are skipped.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(
    private val viewModel: ParentOrderDetailViewModel
) : FlowCollector<EventModel<*>?> {

    override suspend fun emit(value: EventModel<*>?) {
        handleEvent(value)
    }

    private suspend fun handleEvent(model: EventModel<*>?) {
        if (model == null) {
            return
        }
        viewModel.reloadOrderDetail()
    }

}
