/*
 * Shows a modal payment-success summary for the checkout and closes the checkout either when the
 * user taps confirm or after a countdown runs out. CheckoutSuccessDialog owns the countdown state
 * and its timer job and hands that state down through DialogContent to DialogBody, which draws the
 * totals, one row per payment entry, the change, an optional print row and the confirm button. The
 * timer and the button both close the same way: they clear the view model's loadingFlag, which
 * shows this dialog, then call closeCheckout.
 */
package com.fensaren.zenritra.checkout.ui.view

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.payment.PaymentChannels
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CheckoutSuccessDialog() {
    // viewModel() returns the CheckoutViewModel held by the nearest ViewModelStoreOwner, so this
    // dialog reads and writes the same instance that other composables under that owner get.
    val viewModel = viewModel<CheckoutViewModel>()
    // The cast throws a ClassCastException if the composition's context is not an Activity.
    val context = LocalContext.current as Activity

    // remember keeps the counter across recompositions. It is passed down as MutableState, so
    // DialogBody re-reads it and the button label redraws on every tick.
    val seconds = remember {
        mutableStateOf(30)
    }
    // The Unit key starts the effect once, when the dialog enters composition, and it is not
    // restarted on recomposition.
    DisposableEffect(key1 = Unit) {
        // Count down once per second and close the checkout when the countdown runs out
        val job = GlobalScope.launch {
            // The first decrement comes one second after launch. Starting from 30, the value is 0
            // after 30 seconds and -1 after 31 seconds, which is the first tick that closes.
            delay(1000)
            while (true) {
                // The loop has no exit condition, so it keeps ticking until the job is cancelled.
                seconds.value--
                if (seconds.value < 0) {
                    viewModel.loadingFlag.value = false
                    viewModel.closeCheckout()
                }
                delay(1000)
            }
        }
        // Cancelling on dispose stops the timer once the dialog leaves composition, so no further
        // ticks change the state.
        onDispose {
            job.cancel()
        }
    }

    // The empty dismiss callback and the disabled back-press and outside-click dismissal leave the
    // confirm button and the countdown as the only ways to close. Turning off the platform default
    // width lets the content layout choose its own width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        DialogContent(seconds, viewModel)
    }
}

@Composable
private fun DialogContent(seconds: MutableState<Int>, viewModel: CheckoutViewModel) {
    DialogContentLayout {
        DialogBody(seconds, viewModel)
    }
}

@Composable
private fun DialogBody(
    seconds: MutableState<Int>,
    viewModel: CheckoutViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The inner column groups the summary rows with 12dp spacing. The outer column puts 24dp
        // between this group and the confirm button.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier.size(42.dp),
                painter = painterResource(id = R.drawable.ic_success_tips),
                contentDescription = null
            )
            Text(
                text = stringResource(id = R.string.ghl_pay_payment_successful),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                textAlign = TextAlign.Center
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.checkout_total),
                    style = AppTypography.body.copy(color = AppColors.colorSecondary)
                )
                // calculatePayable is called on every recomposition of this body, which includes
                // each countdown tick.
                Text(
                    text = PriceFormatter.formatWithSymbol(viewModel.calculatePayable()),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }
            // Each entry's value gives one row. A null enum is passed to the label lookup as an
            // empty string, and a null amount is shown as 0.
            for (item in viewModel.splitPaymentInfos) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = PaymentChannels.getPayChannelLabel(
                            item.value.enum ?: "",
                            item.value.method_enum
                        ),
                        style = AppTypography.body.copy(color = AppColors.colorSecondary)
                    )
                    Text(
                        text = PriceFormatter.formatWithSymbol(item.value.amount ?: 0L),
                        style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
            }
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = AppColors.colorGray
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.checkout_change),
                    style = AppTypography.body.copy(color = AppColors.colorSecondary)
                )
                // totalAmount holds the change to give back, set when the confirm dialog opens.
                Text(
                    text = PriceFormatter.formatWithSymbol(viewModel.totalAmount.value),
                    style = AppTypography.body.copy(color = AppColors.colorOnPrimary)
                )
            }
            // The print row appears only when checkout is enabled and at least one of the primary
            // or secondary print flags is set. Since these flags are read as state values, a
            // change to them adds or removes the row.
            if (viewModel.isCheckoutPrintOpen.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(AppColors.colorRed)
                        .border(1.dp, AppColors.colorHint, shape = AppShapes.smallShape)
                        .clickableNoIndication {
                            // A tap gives no ripple feedback because the modifier suppresses the
                            // indication. It only calls confirmPayment and does not close the
                            // dialog.
                            viewModel.confirmPayment()
                        },
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(id = R.drawable.ic_print),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(id = R.string.common_print),
                        style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
            }
        }

        // The label shows the remaining seconds, for example "(0)" at zero. The suffix is dropped
        // once the counter goes negative. The click runs the same two closing steps as the
        // countdown, in the same order.
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.common_confirm) + if (seconds.value >= 0) "(${seconds.value})" else "",
            size = ButtonSize.Dialog,
            onClick = {
                viewModel.loadingFlag.value = false
                viewModel.closeCheckout()
            }
        )
    }
}
