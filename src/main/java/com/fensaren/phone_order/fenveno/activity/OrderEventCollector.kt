/*
 * Reacts to order events emitted on a flow by the activity it wraps. A successful cancel or
 * confirm closes the screen with an OK result, while the listed failure events only show a short
 * toast and leave the screen open.
 */
package com.fensaren.phone_order.fenveno.activity

import android.app.Activity
import android.widget.Toast
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class OrderEventCollector(private val activity: Activity) : FlowCollector<EventModel<Any>?> {
    override suspend fun emit(value: EventModel<Any>?) {
        // A null value is dropped, so emitting null has no effect.
        if (value != null) {
            // Event names are matched exactly; any name not listed falls to the empty else branch
            // and is ignored.
            when(value.event) {
                "order_cancel_success" -> {
                    // The result is set before finish so the launching screen receives RESULT_OK
                    // when this one closes.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
                "order_cancel_failed" -> {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
                }
                "order_confirm_success" -> {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
                "order_confirm_failed" -> {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
                }
                "mark_as_abnormal_failed" -> {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
                }
                "mark_as_normal_failed" -> {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }
}
