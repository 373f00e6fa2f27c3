/*
 * Collects nullable string events from a flow and refreshes the history view model's order list
 * for each non-null one.
 */
package com.fensaren.phone_order.main_order.view_model

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(val viewModel: HistoryOnlineOrderViewModel) : FlowCollector<EventModel<String>?> {
    override suspend fun emit(value: EventModel<String>?) {
        // A null value leaves the list untouched.
        if (value != null) {
            viewModel.refreshOrderList()
        }
    }
}
