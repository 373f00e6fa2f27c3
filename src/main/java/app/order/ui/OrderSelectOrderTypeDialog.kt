/*
 * Shows a dialog for choosing an order type, with each option drawn as a clickable row built by
 * OrderSelectOrderTypeItem. Which rows appear depends on two boolean flows read from
 * DeliveryPlatformState, so the list updates while the dialog is open. Picking a row passes a
 * fixed type string to onSelect. Picking does not close the dialog, so the caller must change
 * visible to hide it.
 */
package app.order.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonDialog
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import delivery.state.DeliveryPlatformState
import com.fensaren.phone_order.R

@Composable
fun OrderSelectOrderTypeDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onSelect: (String) -> Unit = {}
) {

    // collectAsState triggers recomposition on every emission. The dine-in and take-away rows
    // follow the loading flow, and the delivery row follows the refreshing flow. When both are
    // false, only the title is shown.
    val enableOrderTypeInDineInTakeAway by DeliveryPlatformState.loading.collectAsState()
    val enableOrderTypeInDelivery by DeliveryPlatformState.refreshing.collectAsState()

    // A tap outside the dialog goes to onDismissRequest. A row tap only calls onSelect, which
    // defaults to doing nothing.
    CommonDialog(
        visible = visible,
        dismissOnClickOutside = true,
        onDismissRequest = { onDismissRequest() },
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.common_next),
                    style = AppTypography.button.copy(color = AppColors.colorPrimaryVariant),
                )
                Spacer(Modifier.size(16.dp))
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Dine-in and take-away share one flag, so they always appear or disappear
                    // together.
                    if (enableOrderTypeInDineInTakeAway) {
                        OrderSelectOrderTypeItem(
                            R.drawable.ic_order_type_dine_in,
                            stringResource(R.string.confirm_order_dine_in)
                        ) {
                            // The callback gets a constant identifier, not the localized label, so
                            // callers can match on it in any language.
                            onSelect("in-store")
                        }
                        OrderSelectOrderTypeItem(
                            R.drawable.ic_order_type_take_away,
                            stringResource(R.string.confirm_order_takeaway)
                        ) {
                            onSelect("take-away")
                        }
                    }
                    if (enableOrderTypeInDelivery) {
                        OrderSelectOrderTypeItem(
                            R.drawable.ic_order_type_delivery,
                            stringResource(R.string.confirm_order_delivery)
                        ) {
                            onSelect("merchant-delivered")
                        }
                    }
                }
            }
        }
    )
}

/**
 * Each row is full width and 80dp tall, with the icon and label centred together, 10dp apart.
 */
@Composable
fun OrderSelectOrderTypeItem(@DrawableRes iconRes: Int, type: String, onClick: () -> Unit) {
    // The clip comes before the background so the fill takes the rounded shape. In the other
    // order, the colour would be drawn as a plain rectangle.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .clip(AppShapes.shapeLarge)
            .background(AppColors.colorPrimary)
            .clickableNoIndication {
                onClick.invoke()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
    ) {
        // The null contentDescription marks the icon as decorative for accessibility, since the
        // Text beside it carries the label.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
        Text(
            text = type,
            style = AppTypography.body.copy(color = Color.White),
        )
    }
}
