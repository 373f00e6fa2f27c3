/*
 * Publishes a successful Google Play purchase through a shared state flow that starts as null.
 * Collectors read the latest event, tagged with a fixed string key.
 */
package app.events.billing

import com.android.billingclient.api.Purchase
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Subscription event
 *
 */
object GooglePayEvents {

    /** Event flow */
    val subscriptionFlow = MutableStateFlow<EventModel<Any>?>(null)

    /**
     * Emit event on google pay success
     */
    suspend fun emitGooglePaySuccess(purchase: Purchase) {
        // Emitting on a state flow replaces its stored value without suspending.
        subscriptionFlow.emit(
            EventModel("subscription_event_google_pay_success", purchase)
        )
    }
}
