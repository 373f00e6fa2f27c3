/*
 * Listens to app events on behalf of EnterTipsViewModel. When a tip-edit save succeeds, it drops
 * the staged edits, reloads both lists for the current shift and switches to the tab that shows
 * all records; it ignores any other event.
 */
package com.fensaren.talmero.settlement.view_model

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector( private val viewModel: EnterTipsViewModel ) : FlowCollector<EventModel<*>> {

    override suspend fun emit(value: EventModel<*>)
    {
        handleEvent(event = value)
    }

    private fun handleEvent( event : EventModel<*> )
    {
        // If tips event save action success
        if ( event.event == "edit_tips_event_save_success" )
        {
            // Clear all tips edit states
            viewModel.editTipsStates.clear()

            viewModel.refreshShift(shiftId = viewModel.shiftId.value)
            // Set all tab as current tab
            viewModel.selectedTab.value = "enter_tips_tab_name_all"
        }
    }
}
