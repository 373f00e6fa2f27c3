/*
 * Forwards view model events to the paging list: only an event named "refresh_list" reloads it,
 * null events are ignored, and a null list makes every event a no-op.
 */
package com.fensaren.phone_order.cylatro.ui.page

import androidx.paging.compose.LazyPagingItems
import com.fensaren.data.crm.model.CouponListItemModel
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

internal class EventRefreshCollector(
    private val lazyItems: LazyPagingItems<CouponListItemModel>?
) : FlowCollector<EventModel<*>?> {
    override suspend fun emit(value: EventModel<*>?) {
        value?.apply {
            if (event == "refresh_list") {
                lazyItems?.refresh()
            }
        }
    }
}
