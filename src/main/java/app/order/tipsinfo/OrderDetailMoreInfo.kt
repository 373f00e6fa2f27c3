/*
 * The "more info" card of a parent order: the refund reason (when there is one), order id, order
 * time and the employee who took the order.
 */
package app.order.tipsinfo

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

/**
 * Builds the label and value rows and passes them to MoreInfoCard. The rows appear in the order of
 * the add calls below.
 */
@Composable
fun OrderDetailMoreInfo(
    orderType: String,
    orderNo: String,
    createAt: Long,
    salesName: String?,
) {
    // buildList is inline, so stringResource, a composable call, can run inside its lambda.
    MoreInfoCard(buildList {
        // orderType fills the refund reason row, and an empty or blank value drops that row rather
        // than showing an empty value.
        if (orderType.isNotBlank()) add(stringResource(R.string.order_refund_reason) to orderType)
        add(stringResource(R.string.order_order_id) to orderNo)
        // createAt is formatted by TimezoneDateManager.formatTime with a pattern that goes down to
        // seconds.
        add(stringResource(R.string.order_order_time) to TimezoneDateManager.formatTime(createAt, "yyyy-MM-dd HH:mm:ss"))
        // A null or blank salesName drops the waiter row, and isNullOrBlank also smart-casts
        // salesName to String for the pair.
        if (!salesName.isNullOrBlank()) add(stringResource(R.string.order_waiter_text) to salesName)
    })
}

/** A "more info" card: its title, a divider and one label/value row a pair. */
@Composable
fun MoreInfoCard(rows: List<Pair<String, String>>) {
    Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        Text(
            text = stringResource(R.string.order_more_info),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 16.dp),
            style = AppTypography.subtitle,
        )
        Divider(color = AppColors.colorGray)
        // spacedBy puts 16 dp only between rows, so an empty list leaves just the title and the
        // divider.
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            rows.forEach { (label, value) -> MoreInfoItemView(label = label, value = value) }
        }
    }
}
