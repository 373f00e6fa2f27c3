/*
 * Draws the checkout bottom sheet: a scrolling row of payment-channel chips, a heading, the amount
 * field and a money keyboard, followed by a warning dialog. All state lives in the
 * CheckoutViewModel from viewModel(). payChannels holds the chosen channel, and selectedChannel
 * holds the amount text. Tapping a chip first asks enablePayChannel, then stores the channel,
 * recomputes the editable flag and reapplies the card fee. Keys change the text only while
 * editable is true. Confirm pays through payWithChannel and then calls onPaymentDone.
 */
package checkout.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.payment.displayName
import app.payment.shortLabel
import com.fensaren.talmero.ui.view.MoneyKeyboard
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import changeschedule.view.ChangeScheduleWarningDialog
import checkout.field.CheckoutField
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.checkout.model.isDeepLinkingPay
import com.fensaren.talmero.checkout.model.isGhlPay
import com.fensaren.talmero.checkout.model.isBrabeRixPay
import com.fensaren.talmero.checkout.model.isPaxStorePay
import com.fensaren.talmero.checkout.model.isRMPay

@Composable
fun CheckoutKeyBoardBottomBar(
    onPaymentDone:(()->Unit)? = null
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so composables
    // under the same owner share this state.
    var viewModel: CheckoutViewModel = viewModel()
    // The context is passed to payWithChannel from both the confirm key and the dialog's continue
    // action.
    val context = LocalContext.current
    val payChannelList = viewModel.phonePayChannels
    // Holds the text shown in CheckoutField; every keyboard callback below writes to this same
    // state.
    var input = viewModel.selectedChannel
    // Amount entry is locked when the current channel is a GHL, PAX Store, RM, deep-linking or
    // BrabeRix payment. The tap handler repeats the same five checks so the flag follows the
    // newly chosen channel.
    var editable = !viewModel.payChannels.value.isGhlPay()
            && !viewModel.payChannels.value.isPaxStorePay()
            && !viewModel.payChannels.value.isRMPay()
            && !viewModel.payChannels.value.isDeepLinkingPay()
            && !viewModel.payChannels.value.isBrabeRixPay()
    // Keyed on Unit, so the fee is applied once when the bar enters composition, not on each
    // recomposition; later channel changes reapply it from the chip handler.
    LaunchedEffect(Unit) {
        viewModel.applyCreditCardFee()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // map is used only to emit one chip per channel; the list it returns is discarded.
            payChannelList.map { payChannel ->
                val selected = viewModel.payChannels.value == payChannel
                val shortLabel = shortLabel(payChannel.enum, payChannel.method_enum)
                Box(
                    modifier = Modifier
                        .height(40.dp)
                        .clip(AppShapes.shapeSmall)
                        .background(
                            if (selected) AppColors.colorPrimary else AppColors.colorGray,
                            AppShapes.shapeSmall
                        )
                        .clickableNoIndication(onClick = {
                            if (viewModel.enablePayChannel(payChannel)) {
                                // A channel refused by enablePayChannel leaves the selection, the
                                // editable flag and the fee untouched.
                                viewModel.payChannels.value = payChannel
                                // Reassigning the captured local lets the MoneyKeyboard lambdas
                                // follow the new channel at once, because they test editable when
                                // invoked; the CheckoutField onClear is picked only when
                                // composing.
                                editable = (!payChannel.isGhlPay()
                                        && !payChannel.isPaxStorePay()
                                        && !payChannel.isRMPay()
                                        && !payChannel.isDeepLinkingPay()
                                        && !payChannel.isBrabeRixPay())
                                // This condition is the exact negation of the flag above, so the
                                // payable text is refreshed exactly when the new channel locks
                                // amount entry.
                                if (payChannel.isGhlPay() || payChannel.isPaxStorePay() || payChannel.isRMPay() || payChannel.isDeepLinkingPay() || payChannel.isBrabeRixPay()) {
                                    viewModel.updatePayableText()
                                }
                                // Runs after payChannels is set, so the fee is reapplied with the
                                // new channel in place, whether or not that channel locks editing.
                                viewModel.applyCreditCardFee()
                            }
                        }),
                    contentAlignment = Alignment.Center,
                ) {
                    // Falls back to the channel name when no label is known for it
                    val label = payChannel.enum?.let {
                        // displayName gives the full label for the chip body, while shortLabel
                        // supplies the corner badge. displayName hands an unknown channel's key
                        // back unchanged: that is no label.
                        displayName(it, payChannel.method_enum).takeIf { name -> name != it }
                    } ?: ""
                    Text(
                        text = label.ifEmpty { payChannel.name },
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = AppTypography.body.copy(
                            color = if (selected) Color.White else AppColors.colorPrimaryVariant
                        ),
                    )
                    // The badge is drawn only for channels that have a short label; its top-start
                    // and bottom-end corners are squared so it sits flush in the chip's top-end
                    // corner.
                    if (shortLabel.isNotEmpty()) {
                        Text(
                            text = shortLabel,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .clip(AppShapes.shapeSmall.copy(topStart = CornerSize(0), bottomEnd = CornerSize(0)))
                                .background(
                                    if (selected) Color(0xFFC6D4FF) else AppColors.colorPrimary,
                                    AppShapes.shapeSmall.copy(topStart = CornerSize(0), bottomEnd = CornerSize(0))
                                )
                                .padding(horizontal = 4.dp)
                                .padding(vertical = 1.dp),
                            style = AppTypography.caption.copy(
                                color = if (selected) AppColors.colorPrimary else Color.White
                            )
                        )
                    }
                }
            }
        }
        Text(
            text = stringResource(R.string.checkout_actual_payment),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        // For a locked channel, null is passed instead of a clearing lambda.
        CheckoutField(
            text = input.value,
            onClear = if (editable) {
                {
                    viewModel.selectedChannel.value = ""
                }
            } else null,
        )
        MoneyKeyboard(
            confirmText = stringResource(R.string.checkout_title),
            onKeyPress = {
                if (editable) {
                    viewModel.appendInput(it)
                }
            },
            onClear = {
                if (editable) {
                    // Removes one trailing character, so "12.5" becomes "12."; dropLast on an
                    // empty string returns an empty string, so extra presses leave it empty.
                    viewModel.selectedChannel.value = viewModel.selectedChannel.value.dropLast(1)
                }
            },
            onClearAll = {
                if (editable) {
                    viewModel.selectedChannel.value = ""
                }
            },
            onConfirm = {
                if (editable) {
                    // Formatting happens only for editable channels; payWithChannel and
                    // onPaymentDone run in every case, in that order, so the caller is notified
                    // after payWithChannel returns.
                    viewModel.formatAmountText()
                }
                viewModel.payWithChannel(context)
                onPaymentDone?.invoke()
            }
        )
    }
    // Shown while isDialogVisible is true; continue calls payWithChannel again before hiding the
    // dialog, and not now only hides it.
    ChangeScheduleWarningDialog(
        viewModel.isDialogVisible,
        onContinue = {
            viewModel.payWithChannel(context)
            viewModel.isDialogVisible = false
        },
        onNotNow = {
            viewModel.isDialogVisible = false
        }
    )
}
