/*
 * Turns confirm-order view-model events into actions on the activity. A calculation failure shows
 * a toast, and an all-invalid order returns the failed dish ids as the activity result and closes
 * the screen. A created order is passed back to the view model. Null events and event names not
 * listed here are ignored.
 */
package com.fensaren.phone_order.confirm_order.activity

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_order.confirm_order.contract.ConfirmOrderContract
import app.route.MainRouteProvider
import kotlinx.coroutines.flow.FlowCollector

class ActivityEventCollector(private val activity: ConfirmOrderActivity) :
    FlowCollector<EventModel<*>?> {

    private suspend fun handleEvent(eventModel: EventModel<*>?) {
        eventModel?.let { event ->
            when (event.event) {
                "order_calculate_failed" -> {
                    Toast.makeText(
                        activity,
                        "",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                "all_dishes_invalid" -> {
                    // This builds the result that ConfirmOrderContract.parseResult reads: the ids
                    // of viewModel.failedDishes as an array under SOLD_OUT_DISHES. An empty
                    // failedDishes list gives an empty array.
                    val intent = Intent().apply {
                        activity.viewModel.failedDishes.let { failedList ->
                            putExtra(
                                ConfirmOrderContract.SOLD_OUT_DISHES,
                                failedList.map { it.id }.toTypedArray()
                            )
                        }
                    }
                    // The result code is always RESULT_OK here. The contract ignores the code and
                    // reads only the array.
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }

                "order_create_success" -> {
                    event.data?.let {
                        // The cast throws if data is of any other type. When data is null,
                        // NullDataReporter is called instead.
                        activity.viewModel.handleOrderResult(it as OrderCreateResultModel)
                    } ?: run {
                        MainRouteProvider.getMainRoute()
                    }
                }


            }
        }
    }

    /**
     * Values are handled one at a time in the collecting coroutine, so each event's handling
     * finishes before the next is taken.
     */
    override suspend fun emit(value: EventModel<*>?) {
        handleEvent(value)

    }
}
