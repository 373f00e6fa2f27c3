/*
 * Draws a checkout bottom bar where the user picks a payment channel, sees the payable amount,
 * edits it on a money keypad and pays. All shared state lives in CheckoutViewModel:
 * payMessageState holds the selected channel and feeDisplay holds the amount text, and the chip
 * row, text field and keypad all read or write these. A chip tap passes through canSelectChannel,
 * stores the channel, then refreshes the display amount and card fee. The keypad edits feeDisplay
 * only while the selected channel allows manual entry, but the pay button always calls addPayment
 * with the selected channel and then onPaid. A schedule warning dialog, emitted after the column,
 * can also add the payment and turns split off.
 */
package com.fensaren.zenritra.checkout.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.payment.PaymentChannels
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.data.shop.model.PhonePayChannelListModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.checkout.model.paymentChannel
import com.fensaren.talmero.checkout.model.isDeepLinkingPay
import com.fensaren.talmero.checkout.model.isGhlPay
import com.fensaren.talmero.checkout.model.isBrabeRixPay
import com.fensaren.talmero.checkout.model.isPaxStorePay
import com.fensaren.talmero.checkout.model.isRMPay
import com.fensaren.talmero.ui.view.MoneyKeyboard
import input.ClearableTextField
import schedule.ui.ChangeScheduleWarningDialog

/**
 * onPaid is invoked only after the keypad's pay button has called addPayment; the warning dialog's
 * continue path adds a payment without invoking it.
 */
@Composable
fun CheckoutKeyBoardBottomBar(onPaid: (() -> Unit)? = null) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this bar
    // shares its CheckoutViewModel with any other composable under the same owner that requests
    // the same type.
    val checkoutViewModel = viewModel<CheckoutViewModel>()
    // selectedDishes is iterated below as PhonePayChannelListModel items, one chip per item in
    // list order.
    val payments = checkoutViewModel.selectedDishes
    // Read once per composition and handed to the text field; the keypad callbacks write
    // feeDisplay directly rather than this local copy.
    val amountText = checkoutViewModel.feeDisplay.value

    // Manual amount input is only allowed for channels other than GHL, PAX Store, RM, deep linking and BrabeRix
    var isSupportCashOnly =
        !isGhlPay(checkoutViewModel.payMessageState.value) &&
        !isPaxStorePay(checkoutViewModel.payMessageState.value) &&
        !isRMPay(checkoutViewModel.payMessageState.value) &&
        !isDeepLinkingPay(checkoutViewModel.payMessageState.value) &&
        !isBrabeRixPay(checkoutViewModel.payMessageState.value)

    // Refresh the card fee when the bar enters composition
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once on entering composition and is not rerun on
        // recomposition; later fee refreshes come only from the chip click handler.
        checkoutViewModel.updateCreditCardFee()
    }

    // Bottom bar container
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // payment channels row (scrollable)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 動態渲染支付通道列表
            payments.map { channel: PhonePayChannelListModel ->
                // 檢查是否為當前選中的支付方式
                val isSelected = checkoutViewModel.payMessageState.value == channel
                // Badge text for this channel's enum and method_enum; an empty result hides the
                // badge below.
                val feePercent = PaymentChannels.getChannelName(channel.enum, channel.method_enum)

                // 使用 Box 實現角標效果
                Box(
                    modifier = Modifier
                        .height(36.dp)
                        .clip(AppShapes.smallShape)
                        .background(
                            if (isSelected) AppColors.dividerAlt else AppColors.colorGray,
                            AppShapes.smallShape
                        )
                        .clickableNoIndication {
                            // 檢查是否可以選擇此支付通道
                            if (checkoutViewModel.canSelectChannel(channel)) {
                                // The selection is stored before the BrabeRix clear,
                                // display-amount and fee calls, so they all run after
                                // payMessageState already holds this channel. The
                                // isSupportCashOnly assignment that follows updates the captured
                                // local, so the keypad and focus lambdas from this composition
                                // follow the new channel until the next composition recomputes it
                                // from payMessageState.
                                checkoutViewModel.payMessageState.value = channel
                                // 選擇支付方式後，更新是否允許手動輸入金額
                                isSupportCashOnly = (!isGhlPay(channel) && !isPaxStorePay(channel) && !isRMPay(channel) && !isDeepLinkingPay(channel) && !isBrabeRixPay(channel))
                                // BrabeRix 專用：選中時清空既有狀態
                                if (isBrabeRixPay(channel)) {
                                    // Runs before updateDisplayAmount, which BrabeRix also
                                    // reaches through the branch below.
                                    checkoutViewModel.clearSelectedPayment()
                                }
                                // 選擇第三方支付或 BrabeRix 時，更新顯示金額
                                if (isGhlPay(channel) || isPaxStorePay(channel) || isRMPay(channel) || isDeepLinkingPay(channel) || isBrabeRixPay(channel)) {
                                    // Reached only by the five channel kinds that make
                                    // isSupportCashOnly false; manual-entry channels skip this and
                                    // get only the fee update.
                                    checkoutViewModel.updateDisplayAmount()
                                }
                                // 觸發費率更新
                                checkoutViewModel.updateCreditCardFee()
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The label falls back to channel.name both when enum is null and when the
                    // lookup returns empty: a null enum gives null, orEmpty turns it into an empty
                    // string, and ifEmpty then picks the name.
                    Text(
                        text = channel.enum?.let { PaymentChannels.getPayChannelLabel(it, channel.method_enum, compact = false) }.orEmpty().ifEmpty { channel.name },
                        modifier = Modifier.padding(horizontal = 12.dp),
                        style = AppTypography.chipLabel.copy(
                            color = if (isSelected) Color.White else AppColors.colorBackground
                        )
                    )
                    
                    // 角標區域（僅當有角標內容時顯示）
                    if (feePercent.isNotEmpty()) {
                        // Aligned to the chip's top-end corner, with its own top-start and
                        // bottom-end corners squared; its background and text colors swap with
                        // isSelected.
                        Text(
                            text = feePercent,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .clip(AppShapes.smallShape.copy(topStart = CornerSize(0), bottomEnd = CornerSize(0)))
                                .background(if (isSelected) Color(0xFFC6D4FF) else AppColors.dividerAlt, AppShapes.smallShape.copy(topStart = CornerSize(0), bottomEnd = CornerSize(0)))
                                .padding(horizontal = 4.dp, vertical = 1.dp),
                            style = AppTypography.badgeLabel.copy(
                                color = if(isSelected) AppColors.dividerAlt else Color.White
                            )
                        )
                    }
                }
            }
        }

        // Amount line
        Text(
            text = stringResource(id = R.string.common_payable),
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp),
            style = AppTypography.sectionTitle.copy(color = AppColors.colorPrimaryVariant)
        )

        // Decided at composition time, so a channel without manual entry passes null to
        // onFocusEffect. The inner check rereads the captured variable, so a chip tap that
        // switches to such a channel before the next composition also stops the clear.
        val onFeeEditFocus: (() -> Unit)? = if (isSupportCashOnly) {
            {
                if (isSupportCashOnly) {
                    checkoutViewModel.feeDisplay.value = ""
                }
            }
        } else {
            null
        }

        // Fee input row
        ClearableTextField(
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 12.dp),
            textValue = amountText,
            onFocusEffect = onFeeEditFocus
        )

        // Key pad
        MoneyKeyboard(
            onClick = { keyboardKey ->
                if (isSupportCashOnly) {
                    // Key presses are dropped, not queued, while the selected channel disallows
                    // manual entry; each accepted key goes to appendAmountInput.
                    checkoutViewModel.appendAmountInput(keyboardKey)
                }
            },
            onConfirm = {
                if (isSupportCashOnly) {
                    // Confirm, like the key and clear callbacks, does nothing for channels without
                    // manual entry.
                    checkoutViewModel.transactionId()
                }
            },
            onClear = {
                if (isSupportCashOnly) {
                    checkoutViewModel.feeDisplay.value = ""
                }
            },
            onPay = {
                // 以目前選中的支付方式付款
                checkoutViewModel.addPayment(checkoutViewModel.payMessageState.value?.paymentChannel, checkoutViewModel.payMessageState.value?.method_enum)
                onPaid?.invoke()
            },
            payButtonLabel = stringResource(id = R.string.checkout_title),
        )
    }

    // 變更班別離業警告彈窗
    val shouldShowScheduleWarning = checkoutViewModel.shouldShowScheduleWarning()
    // shouldShowScheduleWarning() is re-evaluated on every composition and drives open. With no
    // channel selected, continue passes null for both channel and method_enum to addPayment, and
    // neither dialog path calls onPaid.
    ChangeScheduleWarningDialog(
        open = shouldShowScheduleWarning,
        onContinue = {
            // 繼續：以目前選中的支付方式付款並關閉分攤
            checkoutViewModel.addPayment(checkoutViewModel.payMessageState.value?.paymentChannel, checkoutViewModel.payMessageState.value?.method_enum)
            checkoutViewModel.setSplitEnabled(false)
        },
        onNotNow = {
            // 稍後：只關閉分攤
            checkoutViewModel.setSplitEnabled(false)
        }
    )
}
