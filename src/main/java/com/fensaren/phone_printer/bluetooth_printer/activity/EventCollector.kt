/*
 * Turns view model events into user feedback on the guide activity: a permission-request event
 * asks for Bluetooth permission again and then toasts, and a toast event only toasts. Null events
 * and unknown event names are ignored.
 */
package com.fensaren.phone_printer.bluetooth_printer.activity

import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val activity: PrinterConnectGuideActivity) : FlowCollector<EventModel<*>?> {

    override suspend fun emit(value: EventModel<*>?) {
        handleEvent(value)
    }

    private suspend fun handleEvent(eventModel: EventModel<*>?) {
        eventModel?.let {
            when (it.event) {
                "request_bluetooth_permission" -> {
                    activity.requestBluetoothPermissions()
                    // Both handled events expect data to be a String message.
                    ToastUtils.showShort(it.data as String)
                }

                "toast" -> {
                    ToastUtils.showShort(it.data as String)
                }

            }
        }
    }
}
