/*
 * Forwards Google Play purchase-success events from a flow to the subscription screen's view
 * model, ignoring null events and other event names and casting the payload to a Purchase.
 */
package com.fensaren.talmero.subscription.activity

import com.android.billingclient.api.Purchase
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class PurchaseEventCollector(private val activity: SubscriptionActivity) : FlowCollector<EventModel<Any>?> {
    override suspend fun emit(value: EventModel<Any>?) {
        value?.apply {
            if(value.event == "subscription_event_google_pay_success"){
                activity.viewModel.appNotify(data as Purchase)
            }
        }
    }

}
