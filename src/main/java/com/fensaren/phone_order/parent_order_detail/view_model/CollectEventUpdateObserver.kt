/*
 * Collects event updates from a flow and asks the parent order detail view model to refresh
 * whenever a non-null event arrives.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.FlowCollector

class CollectEventUpdateObserver(val viewModel: ParentOrderDetailViewModel) :
    FlowCollector<EventModel<String>?> {
    override suspend fun emit(value: EventModel<String>?) {

        // 0. 检查 值 生效
        value ?: return

        // 1. 触发父订单详情刷新
        viewModel.refreshParentOrderDetail()
    }
}
