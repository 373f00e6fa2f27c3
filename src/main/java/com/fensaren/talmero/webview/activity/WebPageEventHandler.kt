/*
 * Collects events from a flow and acts on two event names: one finishes the hosting web view
 * activity, the other passes a string-keyed map payload to its page view model. Any other event
 * name is ignored.
 */
package com.fensaren.talmero.webview.activity

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class WebPageEventHandler(private val activity: WebViewActivity) : FlowCollector<EventModel<*>> {
    override suspend fun emit(value: EventModel<*>) {
        handleEvent(value)
    }

    private fun handleEvent(eventData: EventModel<*>) {
        when (eventData.event) {
            "web_page_event_close" -> {
                activity.finish()
            }

            "web_page_event_scan_content" -> {
                activity.webPageViewModel.respond(
                    data = eventData.data as Map<String, Any>
                )
            }
        }
    }
}
