/*
 * Reloads the given paging items whenever a "refresh_attendance_report_list" event is emitted.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.paging.compose.LazyPagingItems

import com.fensaren.talmero.model.EventModel

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshEventCollector(private val items: LazyPagingItems<*>?): FlowCollector<EventModel<*>?>{
    override suspend fun emit(value: EventModel<*>?) {
        onRefreshEvent(value)
    }
    private fun onRefreshEvent(it: EventModel<*>?) = it?.let {
        // Other events, null values and null items are ignored.
        if (it.event == "refresh_attendance_report_list") {
            items?.refresh()
        }
    }
}
