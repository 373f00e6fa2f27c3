/*
 * Shows a cancelable dialog that lists the delivery platforms published by DeliveryPlatformState,
 * one bordered row per platform. The dialog collects the platform flow as Compose state, so the
 * list recomposes whenever the flow emits a new value. Each row shows the platform's display name,
 * and tapping it passes that platform's model to onPlatformSelected. Selecting a row does not call
 * onDismissRequest, so callers hide the dialog by changing visible.
 */
package app.order.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonDialog
import delivery.state.DeliveryPlatformState
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.data.shop.model.DeliveryPlatformModel
import com.fensaren.data.shop.model.getDeliveryPlatformName
import com.fensaren.phone_order.R

@Composable
fun OrderSelectDeliveryTypeDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onPlatformSelected: (DeliveryPlatformModel) -> Unit = {},
) {
    // Starts as null before the flow's first emission, so the dialog can open with no rows until
    // platforms arrive.
    val deliveryPlatforms by DeliveryPlatformState.deliveryPlatforms.collectAsState(null)
    CommonDialog(visible = visible, cancelable = true, onDismissRequest = onDismissRequest, content = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.common_next), style = AppTypography.dialogTitle().copy(color = AppColors.colorPrimaryVariant))
            Spacer(Modifier.size(16.dp))
            // Height is capped at 380dp and the column scrolls, so long lists stay inside the
            // dialog. With 80dp rows and 12dp gaps, four rows take 4×80 + 3×12 = 356dp and fit; a
            // fifth row needs scrolling.
            Column(
                modifier = Modifier
                    .heightIn(max = 380.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A null or empty list leaves this area blank. Rows keep the order of the emitted
                // list, and each model's platform value is mapped to its display name.
                deliveryPlatforms?.forEach { deliveryPlatformModel ->
                    OrderSelectDeliveryTypeItem(type = getDeliveryPlatformName(deliveryPlatformModel.platform), onClick = {
                        onPlatformSelected(deliveryPlatformModel)
                    })
                }
            }
        }
    })
}

/**
 * Draws one full-width 80dp selectable row with a primary-colored border, centring the label both
 * ways.
 */
@Composable
fun OrderSelectDeliveryTypeItem(
    type: String,
    onClick: () -> Unit,
) {
    // The whole row is the click target, not just the text, because the click modifier sits on the
    // Row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .border(1.dp, AppColors.colorPrimary, AppShapes.shapeLarge)
            .background(Color.White)
            .clickableNoIndication(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(type, style = AppTypography.itemLabel().copy(color = AppColors.colorPrimary))
    }
}
