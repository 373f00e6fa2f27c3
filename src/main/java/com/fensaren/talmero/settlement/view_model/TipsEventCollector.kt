/*
 * Handles events collected from a flow: after a tips save succeeds, it drops pending tip edits,
 * reloads the current shift's page and selects the all-tips tab.
 */
package com.fensaren.talmero.settlement.view_model

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class TipsEventCollector(private val viewModel: EnterTipsViewModel) : FlowCollector<EventModel<Any>> {
    override suspend fun emit(value: EventModel<Any>) {
        // Any other event string is ignored.
        if (value.event == "edit_tips_event_save_success") {
            viewModel.editTipsMap.clear()
            viewModel.refreshPage(viewModel.shiftId.value)
            viewModel.selectedTabName.value = "enter_tips_tab_name_all"
        }
    }
}
