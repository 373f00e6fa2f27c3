/*
 * Shows a modal confirmation once a payment has gone through: a success icon and title, the
 * formatted amount, labelled rows for pay method, deduction channel, an optional terminal invoice
 * number, pay time and transaction number, and a return button. Every value comes in through
 * parameters, and the dialog holds no state of its own. Plain rows share
 * PaymentSuccessTipsItemView for a label-left, value-right layout. The transaction row is built
 * inline because it adds a divider and a copy icon, and tapping that icon calls copyToClipboard.
 * Pressing the button calls onReturnClick, which forwards to the caller's onReturn.
 */
package com.fensaren.zenritra.checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.zenritra.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import com.fensaren.project_common.utils.PriceFormatter

/**
 * 支付成功弹窗
 */
@Composable
fun PaymentSuccessTipsDialog(
    amount: Long,
    payMethod: String,
    payChannel: String,
    terminalInvoiceNumber: String,
    payTime: String,
    transactionNumber: String,
    onReturn: () -> Unit
) {
    // Back press and outside taps are both disabled, and onDismissRequest does nothing. The return
    // button is therefore the only way out, and the caller must remove this composable from
    // composition inside onReturn, or the dialog stays on screen. Turning off
    // usePlatformDefaultWidth stops the platform's default dialog width from limiting the content.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        DialogContentLayout {
            // The outer column holds the information block and the return button, with a 12dp gap
            // between them.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 标题
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // With a null contentDescription, accessibility services treat the icon as
                        // decoration and skip it.
                        Image(
                            painter = painterResource(R.drawable.ic_success_tips),
                            contentDescription = null,
                            modifier = Modifier.size(42.dp)
                        )

                        Text(
                            text = stringResource(R.string.ghl_pay_payment_successful),
                            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                            textAlign = TextAlign.Center
                        )

                        // The top padding adds to the column's 8dp spacing, giving a 12dp gap
                        // above the amount. The Long is passed to PriceFormatter.formatWithSymbol
                        // unchanged, and no scaling happens here.
                        Text(
                            text = PriceFormatter.formatWithSymbol(amount),
                            modifier = Modifier.padding(top = 4.dp),
                            style = AppTypography.amount.copy(color = AppColors.colorOnPrimary),
                            textAlign = TextAlign.Center
                        )
                    }

                    // 支付方式
                    PaymentSuccessTipsItemView(
                        stringResource(R.string.order_pay_method),
                        payMethod
                    )

                    // 扣款渠道
                    PaymentSuccessTipsItemView(
                        stringResource(R.string.ghl_pay_deduction_channel),
                        payChannel
                    )

                    // 终端发票号
                    if (terminalInvoiceNumber.isNotEmpty()) {
                        // An empty invoice number removes the whole row. The other rows always
                        // render, even when their value is an empty string.
                        PaymentSuccessTipsItemView(
                            stringResource(R.string.terminal_invoice_number),
                            terminalInvoiceNumber
                        )
                    }

                    // 订单支付时间
                    PaymentSuccessTipsItemView(
                        stringResource(R.string.ghl_pay_check_out_time),
                        payTime
                    )

                    // 交易编号
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = stringResource(R.string.ghl_pay_transaction_number),
                            style = AppTypography.label.copy(color = AppColors.colorBackground)
                        )

                        // This row takes all the width left after the label, and the End
                        // arrangement pushes the number, divider and icon to the right edge.
                        // Setting IntrinsicSize.Min gives the row a definite height, equal to its
                        // tallest child. The divider's fillMaxHeight needs that height to stretch
                        // to the text height rather than to an unbounded maximum.
                        Row(
                            modifier = Modifier.weight(1f).height(IntrinsicSize.Min),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.End
                        ) {
                            Text(
                                text = transactionNumber,
                                style = AppTypography.value.copy(color = AppColors.colorPrimaryVariant)
                            )

                            // This draws a 1dp vertical divider with 8dp of space on each side,
                            // the same height as the transaction-number text.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 8.dp)
                                    .width(1.dp)
                                    .fillMaxHeight()
                                    .background(AppColors.colorSecondary)
                            )

                            // A CompositionLocal can only be read during composition, so the
                            // clipboard manager is captured here and then used later by the click
                            // lambda.
                            val clipboardManager = LocalClipboardManager.current
                            Image(
                                painter = painterResource(R.drawable.ic_pay_copy),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp)
                                    .clickableNoIndication {
                                        // The full transactionNumber string is copied, the same
                                        // one shown in the text beside the icon.
                                        copyToClipboard(clipboardManager, transactionNumber)
                                    },
                                colorFilter = ColorFilter.tint(AppColors.dividerAlt)
                            )
                        }
                    }
                }

                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.ghl_pay_return),
                    size = ButtonSize.Dialog
                ) {
                    // The click goes through onReturnClick, which does nothing more than call
                    // onReturn.
                    onReturnClick(onReturn)
                }
            }
        }
    }
}

/**
 * This sets the clipboard to a plain AnnotatedString with no styling. It then calls ToastUtils.r
 * with the common_copied string resource, and the clipboard write always happens first.
 */
private fun copyToClipboard(clipboardManager: ClipboardManager, transactionNumber: String) {
    clipboardManager.setText(AnnotatedString(transactionNumber))

    ToastUtils.r(R.string.common_copied)
}

/**
 * This wraps onReturn with no extra work, so the caller's callback is the return button's only
 * effect.
 */
private fun onReturnClick(onReturn: () -> Unit) {
    onReturn()
}

@Composable
private fun PaymentSuccessTipsItemView(label: String, value: String) {
    // The label keeps its natural width, and the value takes whatever is left. For example, an
    // 80dp label in a 300dp row leaves 220dp for the value.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = label,
            style = AppTypography.label.copy(color = AppColors.colorBackground)
        )

        // Because of weight(1f), a long value wraps inside its remaining space instead of
        // squeezing the label. TextAlign.End keeps both short and wrapped values flush against the
        // right edge.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            style = AppTypography.value.copy(color = AppColors.colorPrimaryVariant),
            textAlign = TextAlign.End
        )
    }
}
