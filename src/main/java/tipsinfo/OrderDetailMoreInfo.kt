/*
 * The "more info" card of a past online order: order id, order time, cancel time (when the order
 * was cancelled), who placed it and the delivery mode.
 */
package tipsinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.util.TimezoneDateManager
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view.MoreInfoItemView

@Composable
fun orderDetailMoreInfo(
    orderNode: String,
    orderTime: Long,
    cancelTime: Long?,
    orderBy: String?,
    deliveryMode: String,
) {
    Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        Text(
            text = stringResource(R.string.order_more_info),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 16.dp),
            style = AppTypography.subtitle,
        )
        Divider(color = AppColors.colorGray)
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            MoreInfoItemView(label = stringResource(R.string.order_order_id), value = orderNode)
            MoreInfoItemView(
                label = stringResource(R.string.order_order_time),
                value = TimezoneDateManager.formatTime(orderTime, "yyyy-MM-dd HH:mm:ss"),
            )
            cancelTime?.let {
                MoreInfoItemView(
                    label = stringResource(R.string.order_cancel_time),
                    value = TimezoneDateManager.formatTime(it, "yyyy-MM-dd HH:mm:ss"),
                )
            }
            if (!orderBy.isNullOrBlank()) {
                MoreInfoItemView(
                    label = stringResource(R.string.order_order_by),
                    value = when (orderBy) {
                        "customer" -> stringResource(R.string.order_by_web)
                        "waiter" -> stringResource(R.string.order_waiter_text)
                        else -> ""
                    },
                )
            }
            MoreInfoItemView(label = stringResource(R.string.order_delivery_method), value = deliveryMode)
        }
    }
}
