/*
 * Turns each non-null event from a flow into a reload of the view model's order list.
 */
package com.fensaren.phone_order.main_order.view_model

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val viewModel: HistoryInStoreOrderViewModel) :
    FlowCollector<EventModel<String>?> {
    override suspend fun emit(value: EventModel<String>?) {
        // Null emissions are skipped, and the event's payload itself is never read.
        if (value != null) {
            viewModel.refreshOrderList()
        }
    }
}
