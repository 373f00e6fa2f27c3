/*
 * Turns the view model's event stream into UI reactions: save_success shows its message and closes
 * the screen, while toast only shows its message.
 */
package com.fensaren.phone_printer.add_printer.activity

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(
    private val activity: Activity
) : FlowCollector<EventModel<*>?> {
    override suspend fun emit(value: EventModel<*>?) = handleEvent(value)

    private fun handleEvent(model: EventModel<*>?) {
        // Null events and unknown event names are ignored.
        model?.run {
            when (model.event) {
                "save_success" -> {
                    val msg = model.data as String?
                    ToastUtils.showShort(msg)
                    activity.finish()
                }

                "toast" -> {
                    val msg = model.data as String?
                    ToastUtils.showShort(msg)
                }
            }
        }
    }
}
