/*
 * Holds the composable lambdas and item renderers used by the new order list: a pull-to-refresh
 * indicator, one row per order and an empty-state message. The lambdas are created once as fields
 * and exposed through getters, so callers always receive the same instances rather than new ones
 * on each composition.
 */
package com.fensaren.phone_order.main_order.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fensaren.data.order.model.OrderItemModel
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.phone_order.R
import order.labels.orderTypeText
import order.labels.statusLabelId
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import app.theme.AppColors

object NewOrderListViewComposables {
    private val refreshIndicatorLambda: @Composable (SwipeRefreshState, Dp) -> Unit = { refreshState, triggerDistance ->
        drawRefreshIndicator(refreshState, triggerDistance)
    }

    private val orderItemLambda: @Composable LazyItemScope.(OrderItemModel) -> Unit = { item->
        OrderItemContent(this, item)
    }

    private val emptyTipsLambda: @Composable () -> Unit = {
        EmptyTipsContent()
    }

    fun getEmptyTipsLambda() = emptyTipsLambda
    fun getRefreshIndicatorLambda() = refreshIndicatorLambda
    fun getOrderItemLambda() = orderItemLambda

    @Composable
    fun drawRefreshIndicator(pullToRefreshState: SwipeRefreshState, top: Dp) {
        // Passes the pull state and trigger distance straight through, only fixing the indicator
        // colour to DividerAlt.
        SwipeRefreshIndicator(
            pullToRefreshState,
            top,
            backgroundColor = AppColors.dividerAlt,
        )
    }

    @Composable
    private fun OrderItemContent(lazyItemScope: LazyItemScope, orderItemModel: OrderItemModel) {
        // Table orders show table_num, or an empty string when it is null; other orders show the
        // pick-up code with a leading hash, so code 12 becomes "#12".
        NewOrderListItemView(
            orderId = orderItemModel.sub_order_id,
            title = if (orderItemModel.is_table_order) {
                orderItemModel.table_num ?: ""
            } else {
                "#${orderItemModel.pick_up_code}"
            },
            urgent = orderItemModel.is_urge,
            status = orderItemModel.status,
            amountTag = stringResource(id = orderItemModel.statusLabelId()),
            info = orderItemModel.orderTypeText(LocalContext.current.resources),
            price = orderItemModel.total_price,
            time = orderItemModel.duration
        )
    }

    @Composable
    private fun EmptyTipsContent() {
        // The 100dp top padding pushes the empty-state tip down from the top of its container.
        CommonEmpty(
            Modifier.padding(top = 100.dp),
            stringResource(id = R.string.order_empty_tips)
        )
    }
}
