/*
 * Provides composable lambdas for an order list with swipe-to-refresh: a refresh indicator header,
 * a row renderer for each order and an empty-list message. Each lambda is a single object-held
 * instance shared by every caller.
 */
package app.order.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import commonview.EmptyContent
import app.theme.AppColors
import com.fensaren.data.order.model.OrderItemModel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.ui.view.NewOrderItem
import labels.orderTypeText
import labels.statusLabelId
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import swiperefresh.SwipeRefreshState

object NewOrderListSingletons {
    /**
     * Draws the pull indicator in the primary colour, using the caller's state and trigger
     * distance.
     */
    val headerLambda: @Composable (state: SwipeRefreshState, trigger: Dp) -> Unit = { state, trigger ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = trigger,
            contentColor = AppColors.colorPrimary
        )
    }

    /**
     * The parameter is nullable but is force-unwrapped, so every item passed in must be non-null.
     * Status and order-type text are resolved from resources before the fields are handed to
     * NewOrderItem.
     */
    val itemLambda: @Composable (LazyItemScope.(order: OrderItemModel?) -> Unit) = { order ->
        val subOrderId = order!!.sub_order_id
        val orderNo: String = if (order.is_table_order) {
            // A table order with no table number shows an empty label; other orders show the
            // pick-up code prefixed with '#'.
            order.table_num ?: ""
        } else "#${order.pick_up_code}"
        val urge = order.is_urge
        val status = order.status
        val statusTxt = stringResource(id = order.statusLabelId())
        val context = LocalContext.current
        val orderTypeTxt = order.orderTypeText(context.resources)
        val total = order.total_price
        val duration = order.duration
        NewOrderItem(
            subOrderId,
            orderNo,
            urge,
            status,
            statusTxt,
            orderTypeTxt,
            total,
            duration
        )
    }

    /**
     * Shown in place of the list, pushed 100dp down from the top.
     */
    val emptyTipLambda: @Composable () -> Unit = {
        EmptyContent(
            Modifier.padding(top = 100.dp),
            stringResource(R.string.order_empty_tips)
        )
    }
}
