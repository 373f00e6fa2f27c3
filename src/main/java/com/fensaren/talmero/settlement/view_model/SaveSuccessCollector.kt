/*
 * Listens to an event flow and reloads the settlement after a tips edit is saved.
 */
package com.fensaren.talmero.settlement.view_model

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class SaveSuccessCollector(private val viewModel: SettlementViewModel) : FlowCollector<EventModel> {
    override suspend fun emit(value: EventModel) {
        // Exact string match; every other event is dropped.
        if (value.event == "edit_tips_event_save_success") {
            viewModel.reloadSettlement()
        }
    }
}
