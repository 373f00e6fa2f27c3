/*
 * Reacts to each event collected from a flow by asking the view model to refresh its order list.
 */
package com.fensaren.phone_order.main_order.view_model

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val viewModel: NewOrderViewModel) :
    FlowCollector<EventModel<String>?> {
    override suspend fun emit(value: EventModel<String>?) {
        // A null emission triggers no refresh, and the event's content is never read.
        if (value == null) return
        viewModel.refreshOrderList()
    }
}
