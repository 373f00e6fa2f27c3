/*
 * The "more info" card of a past online order: order id, order time, cancel time (when the order
 * was cancelled), who placed it and the delivery mode.
 */
package tipsinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.common.util.TimezoneDateManager
import app.order.tipsinfo.MoreInfoCard
import com.fensaren.phone_order.R

@Composable
fun orderDetailMoreInfo(
    orderNode: String,
    orderTime: Long,
    cancelTime: Long?,
    orderBy: String?,
    deliveryMode: String,
) {
    MoreInfoCard(buildList {
        add(stringResource(R.string.order_order_id) to orderNode)
        add(stringResource(R.string.order_order_time) to TimezoneDateManager.formatTime(orderTime, "yyyy-MM-dd HH:mm:ss"))
        cancelTime?.let {
            add(stringResource(R.string.order_cancel_time) to TimezoneDateManager.formatTime(it, "yyyy-MM-dd HH:mm:ss"))
        }
        if (!orderBy.isNullOrBlank()) {
            add(
                stringResource(R.string.order_order_by) to when (orderBy) {
                    "customer" -> stringResource(R.string.order_by_web)
                    "waiter" -> stringResource(R.string.order_waiter_text)
                    else -> ""
                }
            )
        }
        add(stringResource(R.string.order_delivery_method) to deliveryMode)
    })
}
