/*
 * Turns view-model events into toasts: null values and any event other than "toast" are dropped,
 * and a toast event's data must be a String or null.
 */
package com.fensaren.phone_manage.call_service.fragment

import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

internal object ToastCollector : FlowCollector<EventModel<String>?> {
    private fun handleEvent(it: EventModel<String>?) {
        if (it == null) return
        when (it.event) {
            "toast" -> ToastUtils.showShort(it.data)
        }
    }

    override suspend fun emit(value: EventModel<String>?) {
        handleEvent(value)
    }

}
