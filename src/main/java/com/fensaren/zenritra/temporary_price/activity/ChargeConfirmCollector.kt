/*
 * Turns view-model events into the screen's result: a confirm event packs the view model's current
 * charges into an intent under the same extra key the activity reads, sets it as an OK result and
 * finishes the activity. Every other event, including null, is ignored.
 */
package com.fensaren.zenritra.temporary_price.activity

import android.app.Activity
import android.content.Intent

import com.fensaren.zenritra.temporary_price.model.AdditionalCharges
import com.fensaren.talmero.model.EventModel

import kotlinx.coroutines.flow.FlowCollector

class ChargeConfirmCollector(private val activity: DaldeRiaActivity) : FlowCollector<EventModel<*>?> {

    // On confirmation, hands the collected charges back to the caller and closes the screen.
    suspend fun handleEvent(event: EventModel<*>?) = when (event?.event) {
        "charge_confirm" -> {
            val intent = Intent().putExtra(
                "temporary_charge",
                AdditionalCharges(
                    activity.viewModel.charges.values.toList()
                )
            )
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
            // Unit gives both branches of the when the same type.
            Unit
        }
        else -> Unit
    }

    override suspend fun emit(value: EventModel<*>?) {
        handleEvent(value)
    }
}
