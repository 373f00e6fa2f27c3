/*
 * Shows a dialog for picking how an order is fulfilled, with one tappable row per order type, and
 * reports the choice to onSelect as a fixed string. The rows come from two flags read from
 * DeliveryPlatformStore as Compose state, so the list recomposes when either flag changes.
 * OrderSelectOrderTypeItem only draws a row and forwards its click. Visibility is driven entirely
 * by the show parameter, so closing the dialog after a selection is up to the caller.
 */
package app.order.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import store.DeliveryPlatformStore
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.phone_order.R

@Composable
fun OrderSelectOrderTypeDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onSelect: (String) -> Unit = {}
) {
    // collectAsState subscribes to the store's flows, so toggling either flag elsewhere recomposes
    // this dialog with the new set of rows.
    val dineInEnabled = DeliveryPlatformStore.placeOrderPermission().collectAsState().value
    val deliveryEnabled = DeliveryPlatformStore.onlinePermission().collectAsState().value
    CommonDialog(
        visible = show,
        onDismissRequest = { onDismissRequest() },
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.common_next),
                style = AppTypography.buttonMedium.copy(color = AppColors.colorPrimaryVariant)
            )
            Spacer(Modifier.size(16.dp))
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Both dine-in and take-away depend on the dine-in flag alone. If both flags are
                // false, the inner column is empty and only the heading is shown.
                if (dineInEnabled) {
                    // Each row passes a literal key to onSelect rather than its localized label:
                    // "in-store" here, "take-away" below and "self_delivery" for delivery.
                    OrderSelectOrderTypeItem(
                        iconRes = R.drawable.ic_order_type_dine_in,
                        type = stringResource(R.string.confirm_order_dine_in),
                        onClick = { onSelect("in-store") }
                    )
                    OrderSelectOrderTypeItem(
                        iconRes = R.drawable.ic_order_type_take_away,
                        type = stringResource(R.string.confirm_order_takeaway),
                        onClick = { onSelect("take-away") }
                    )
                }
                // Delivery depends only on deliveryEnabled, so it can appear alone when dine-in is
                // off.
                if (deliveryEnabled) {
                    OrderSelectOrderTypeItem(
                        iconRes = R.drawable.ic_order_type_delivery,
                        type = stringResource(R.string.confirm_order_delivery),
                        onClick = { onSelect("self_delivery") }
                    )
                }
            }
        }
    }
}

@Composable
fun OrderSelectOrderTypeItem(
    iconRes: Int,
    type: String,
    onClick: () -> Unit
) {
    // The row is full width and fixed at 80dp tall. Clip comes before background so the fill takes
    // largeShape's rounded outline.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .clip(AppShapes.largeShape)
            .background(AppColors.dividerAlt)
            .clickableNoIndication {
                onClick()
            },
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so the text beside it is the only label.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
        Text(
            text = type,
            style = AppTypography.body.copy(color = Color.White)
        )
    }

}
