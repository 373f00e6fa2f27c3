/*
 * Shows a full-width modal asking the user to confirm a fee difference during checkout, with the
 * pending amount set in the error colour inside a localized sentence. The public composable gets
 * the Activity and the CheckoutViewModel and passes the view model's pendingPayment string to the
 * content, which lays out a title, the styled sentence and two buttons. The dialog keeps no
 * visibility flag of its own. Every way out (dismiss, cancel or confirm) resets pendingPayment to
 * an empty string. Cancel first calls updateRemainingAmount, and confirm first calls errorState
 * with the confirmation flag set.
 */
package com.fensaren.zenritra.checkout.ui.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import app.config.AppConfig
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun PhoneFeeDifferenceConfirmDialog() {
    // The cast throws ClassCastException if the composition's context is not an Activity; confirm
    // needs the Activity for errorState.
    val activity = LocalContext.current as Activity

    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so this dialog
    // shares pendingPayment with the rest of checkout under that owner.
    val viewModel = viewModel<CheckoutViewModel>()
    val showDialog = viewModel.pendingPayment.value

    // usePlatformDefaultWidth = false lets the content's own 320dp width apply instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = { clearFeeDialogInput(viewModel) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        FeeDialogContent(showDialog, viewModel, activity)
    }
}

/**
 * Used for back presses and outside taps. It only clears the amount and skips the
 * updateRemainingAmount call that cancel makes.
 */
private fun clearFeeDialogInput(viewModel: CheckoutViewModel) {
    viewModel.pendingPayment.value = ""
}

@Composable
private fun FeeDialogContent(
    showDialog: String,
    viewModel: CheckoutViewModel,
    activity: Activity
) {
    Column(
        modifier = Modifier
            .width(320.dp)
            .heightIn(max = 388.dp)
            .clip(AppShapes.largeShape)
            .background(Color.White)
            .padding(
                horizontal = 16.dp,
                vertical = 24.dp
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.common_checkout_confirmation),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
            textAlign = TextAlign.Center
        )
        // The resource must contain "%s" so that split yields at least two pieces. For example,
        // "Pay %s more?" becomes "Pay " and " more?", and the amount goes between them. Only the
        // first piece has "OrderPin" replaced by the brand name.
        val annotatedString = buildAnnotatedString {
            val feeString =
                stringResource(R.string.common_fee_difference_confirm_checkout)
                    .split("%s")

            withStyle(
                style = SpanStyle(
                    color = AppColors.colorBackground,
                    fontSize = AppTypography.body.fontSize,
                    fontWeight = AppTypography.body.fontWeight
                )
            ) {
                append(feeString[0].replace("OrderPin", AppConfig.brandName))
            }
            withStyle(
                style = SpanStyle(
                    color = AppColors.colorOnPrimary,
                    fontSize = AppTypography.body.fontSize,
                    fontWeight = AppTypography.body.fontWeight
                )
            ) {
                append("$showDialog")
            }
            withStyle(
                style = SpanStyle(
                    color = AppColors.colorBackground,
                    fontSize = AppTypography.body.fontSize,
                    fontWeight = AppTypography.body.fontWeight
                )
            ) {
                append(feeString[1])
            }
        }

        Text(
            annotatedString,
            textAlign = TextAlign.Center,
            style = AppTypography.body.copy(
                color = AppColors.colorBackground
            )
        )

        // Column's spacedBy(8dp) also applies around this spacer, so the sentence and the buttons
        // end up 8 + 24 + 8 = 40dp apart.
        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With equal weights, each button gets (320 - 2*16 - 12) / 2 = 138dp when the dialog's
            // full width is available.
            CommonButton(
                text = stringResource(R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                modifier = Modifier
                    .weight(1f),
                onClick = { cancelFeeDifferenceConfirm(viewModel) }
            )

            CommonButton(
                text = stringResource(R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                modifier = Modifier
                    .weight(1f),
                onClick = { confirmFeeDifference(viewModel, activity) }
            )
        }
    }
}

private fun cancelFeeDifferenceConfirm(viewModel: CheckoutViewModel) {
    // The remaining amount is recomputed before pendingPayment is cleared.
    viewModel.updateRemainingAmount()
    viewModel.pendingPayment.value = ""
}

private fun confirmFeeDifference(viewModel: CheckoutViewModel, activity: Activity) {
    // the second parameter keeps its default value
    viewModel.errorState(activity, feeDifferenceConfirmed = true)
    viewModel.pendingPayment.value = ""
}
