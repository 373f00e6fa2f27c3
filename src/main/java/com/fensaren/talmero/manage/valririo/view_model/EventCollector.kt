/*
 * Routes event models from a flow to the view model: new-record events forward their data, handled
 * events trigger its handled callback, and other names are ignored.
 */
package com.fensaren.talmero.manage.valririo.view_model

import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.order.model.CallServiceEventModel
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(
    private val viewModel: CallServiceNotificationViewModel,
) : FlowCollector<EventModel<CallServiceEventModel>?> {
    override suspend fun emit(value: EventModel<CallServiceEventModel>?) {
        // A null value gives a null subject, which matches neither name, so nothing runs.
        when (value?.event) {
            "call_service_event_new" -> {
                handleNewRecordEvent(
                    event = value?.data,
                )
            }

            "call_service_event_handled" -> {
                handleBeHandledEvent()
            }
        }
    }

    private fun handleNewRecordEvent(event: CallServiceEventModel?) {
        // A new-record event without data is dropped.
        event?.let {
            viewModel.handleNewEvent(event)
        }
    }

    private fun handleBeHandledEvent() {
        viewModel.handleBeHandledEvent()
    }
}
