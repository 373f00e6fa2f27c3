/*
 * Shows string events emitted on a flow as toasts, and closes the wrapped activity once a save
 * succeeds.
 */
package com.fensaren.phone_printer.add_printer.activity

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class EventToastCollector(private val activity: Activity) : FlowCollector<EventModel<String>?> {
    override suspend fun emit(value: EventModel<String>?) {
        if (value != null) {
            // Both save_success and toast show data as a short toast, but only save_success also
            // finishes the activity; null values and other event names do nothing.
            when(value.event) {
                "save_success" -> {
                    ToastUtils.showShort( value.data)
                    activity.finish()
                    return
                }
                "toast" -> {
                    ToastUtils.showShort( value.data)
                    return
                }
            }
        }
    }
}
