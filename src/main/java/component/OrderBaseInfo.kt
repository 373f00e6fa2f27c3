/*
 * The order's base facts at the foot of an order detail: its number, when it was placed and its
 * status, one labelled row each on a white card.
 */
package component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.date.TimezoneDateManager
import app.theme.AppTypography
import com.fensaren.phone_order.R

/**
 * Draws the values exactly as passed. Any lookup, such as turning a status code into text, must
 * happen before this call.
 */
@Composable
fun OrderBaseInfo(orderId: String, timeInMillis: Long, status: String) {
    // spacedBy adds 8dp only between the three rows. The edges get just the 12dp vertical padding,
    // so the card's height is the rows plus 16dp of gaps plus 24dp of padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The order number is shown unchanged, so an empty string gives a row with a label and no
        // value.
        OrderBaseInfoRow(stringResource(R.string.print_order_id), orderId)
        // The millisecond timestamp is formatted to the second through TimezoneDateManager, so the
        // timezone rule lives there and not here.
        OrderBaseInfoRow(
            stringResource(R.string.print_order_time),
            TimezoneDateManager.formatMillis(timeInMillis, "yyyy-MM-dd HH:mm:ss")
        )
        // The status string is shown raw, next to a localised label.
        OrderBaseInfoRow(stringResource(R.string.order_status), status)
    }
}

/**
 * Shared by the three rows so that they keep the same style and alignment.
 */
@Composable
private fun OrderBaseInfoRow(label: String, value: String) {
    // SpaceBetween pins the label to the left edge and the value to the right edge, with any spare
    // width between them.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // The label uses the caption style and the value uses the body style, so the value stands
        // out.
        Text(text = label, style = AppTypography.caption)
        Text(text = value, style = AppTypography.body)
    }
}
