/*
 * Progress of the first-use guide: the web page reports when the user finished its place-order
 * step, and the guide announces that on GuideStepEvents for the screens that follow it.
 */
package app.guide

import com.fensaren.talmero.model.EventModel

object GuideStateManager {
    suspend fun updatePlaceOrderGuide() {
        GuideStepEvents.events.emit(EventModel("event_place_order_guide_finish"))
    }
}
