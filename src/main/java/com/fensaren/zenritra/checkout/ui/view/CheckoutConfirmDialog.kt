/*
 * Shows a confirmation dialog that sums up a checkout: the payable total, one row per entry in the
 * view model's dishItems with its channel label and amount, a change amount, and Cancel and
 * Confirm buttons. All figures are read from one CheckoutViewModel, which the outer composable
 * gets from the nearest ViewModelStoreOwner and hands to the private content. Dismissing the
 * dialog and pressing Cancel both call updateRemainingAmount, while Confirm passes the host
 * Activity to errorState.
 */
package com.fensaren.zenritra.checkout.ui.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.payment.PaymentChannels
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.project_common.utils.PriceFormatter

@Composable
fun CheckoutConfirmDialog() {
    val model: CheckoutViewModel = viewModel()
    // The host context must be an Activity itself; if it is a wrapper, this cast throws a
    // ClassCastException when the dialog is composed.
    val activity = LocalContext.current as Activity

    // Turning off the platform default width lets the fixed 320dp width set in the content take
    // effect. A back press or an outside tap runs the same call as the Cancel button.
    Dialog(
        onDismissRequest = { model.updateRemainingAmount() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        ConfirmDialogContent(model, activity)
    }
}


@Composable
private fun ConfirmDialogContent(
    model: CheckoutViewModel,
    activity: Activity
) {
    // Modifier order matters here: clip comes before background so the white fill follows the
    // rounded shape, and padding comes after background so the 24dp inset stays inside the white
    // area.
    Column(modifier = Modifier
        .width(320.dp)
        .clip(AppShapes.large)
        .background(Color.White)
        .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(id = R.string.checkout_confirmation),
            modifier = Modifier.padding(bottom = 12.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(id = R.string.checkout_total),
                style = AppTypography.body.copy(color = AppColors.colorSecondary))
            Text(text = PriceFormatter.formatWithSymbol(model.calculatePayable()),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
        }
        // map is used only to loop over the entries; its result is thrown away. Each entry's value
        // becomes one row, and a null enum or amount gets a fallback so the row still renders
        // instead of failing.
        model.dishItems.map {
            Row(modifier = Modifier
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                Text(text = PaymentChannels.getPayChannelLabel(it.value.enum ?: "", it.value.method_enum),
                    style = AppTypography.body.copy(color = AppColors.colorSecondary))
                Text(text = PriceFormatter.formatWithSymbol(it.value.amount ?: 0L),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
            }
        }
        // The divider separates the per-entry rows from the change row below it.
        val dividerColor = AppColors.colorGray
        val dividerThickness = 1.dp
        Divider(
            color = dividerColor,
            modifier = Modifier
                .fillMaxWidth()
                .height(dividerThickness)
        )
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(id = R.string.checkout_change),
                style = AppTypography.body.copy(color = AppColors.colorSecondary))
            // The pendingTag value is converted to Long so it can be passed to the same formatter
            // as the other amounts, and it is drawn in the error colour.
            Text(text = PriceFormatter.formatWithSymbol(model.pendingTag.value.toLong()),
                style = AppTypography.body.copy(color = AppColors.colorOnPrimary))
        }
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // Both buttons have weight 1f, so they split the row width equally after the 12dp gap
            // between them.
            CommonButton(
                modifier = Modifier.weight(weight = 1f),
                text = stringResource(R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = { model.updateRemainingAmount() },
            )
            // Confirm does not close the dialog here. It only hands the Activity to the view
            // model, so any navigation or result handling happens there.
            CommonButton(
                modifier = Modifier.weight(weight = 1f),
                text = stringResource(R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                onClick = { model.errorState(activity) },
            )
        }
    }
}
