/*
 * Shows a modal dialog confirming a finished payment: a success icon, a title and the formatted
 * amount, then label and value rows for the method, channel, optional terminal invoice number,
 * checkout time and a transaction number that can be copied. The dialog cannot close itself, so
 * its only exit is the return button, which calls onReturn. The caller holds the visibility state
 * and must remove this composable from composition in that callback. All rows except the
 * transaction number go through the private item view, which pins the label left and the value
 * right.
 */
package checkout.ui.view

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
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import app.theme.AppColors
import app.theme.AppTypography
import app.date.CurrencyFormatter
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.zenritra.R
import com.fensaren.talmero.ui.view.ButtonSize

/**
 * Renders values as given: amount goes unchanged to CurrencyFormatter.formatPrice, and the strings
 * are shown verbatim. An empty terminalInvoiceNumber hides its row, while other empty strings
 * still draw a row with a blank value.
 */
@Composable
fun PaymentSuccessTipsDialog(
    amount: Long,
    payMethod: String,
    payChannel: String,
    terminalInvoiceNumber: String,
    payTime: String,
    transactionNumber: String,
    onReturn: () -> Unit,
) {

    // An empty onDismissRequest and both dismiss flags set to false block back presses and outside
    // taps. usePlatformDefaultWidth = false drops the platform's default width, so the width comes
    // from DialogContentLayout and the fillMaxWidth modifiers inside.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
    ) {

        // Three nested columns set the spacing. The outer one puts 12dp between the details block
        // and the button, the middle one 12dp between the header and the rows, and the inner one
        // 8dp between the icon, title and amount.
        DialogContentLayout {

            //内容部分
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Image(
                            painter = painterResource(id = R.drawable.ic_success_tips),
                            modifier = Modifier.size(42.dp),
                            contentDescription = null,
                        )

                        Text(
                            text = stringResource(R.string.ghl_pay_payment_successful),
                            style = AppTypography.title.copy(
                                color = AppColors.colorPrimaryVariant
                            ),
                            textAlign = TextAlign.Center
                        )

                        // The 4dp top padding adds to the column's 8dp spacing, so the amount sits
                        // 12dp below the title rather than 8dp.
                        Text(
                            text = CurrencyFormatter.formatPrice(amount),
                            modifier = Modifier.padding(top = 4.dp),
                            style = AppTypography.title.copy(
                                color = AppColors.colorOnPrimary
                            ),
                            textAlign = TextAlign.Center
                        )
                    }

                    PaymentSuccessTipsItemView(stringResource(id = R.string.order_pay_method), payMethod)
                    PaymentSuccessTipsItemView(stringResource(id = R.string.ghl_pay_deduction_channel), payChannel)
                    // Only this field is checked. An empty invoice number drops the whole row
                    // instead of showing a label with nothing after it.
                    if (terminalInvoiceNumber.isNotEmpty()) {
                        PaymentSuccessTipsItemView(stringResource(id = R.string.terminal_invoice_number), terminalInvoiceNumber)
                    }
                    PaymentSuccessTipsItemView(stringResource(id = R.string.ghl_pay_check_out_time), payTime)

                    // Built inline instead of with the item view because the value needs a divider
                    // and a copy icon after it.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = stringResource(R.string.ghl_pay_transaction_number),
                            style = AppTypography.label.copy(
                                color = AppColors.colorBackground
                            )
                        )

                        // weight(1f) takes all width left after the label, and Arrangement.End
                        // pushes the value, divider and icon to the right edge. IntrinsicSize.Min
                        // sets the row's height from its children's minimum intrinsic heights.
                        // That lets the divider's fillMaxHeight match the text height instead of
                        // having no bounded height to fill.
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .height(IntrinsicSize.Min),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = transactionNumber,
                                style = AppTypography.body.copy(
                                    color = AppColors.colorPrimaryVariant
                                )
                            )

                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 8.dp)
                                    .width(1.dp)
                                    .fillMaxHeight()
                                    .background(AppColors.colorSecondary)
                            )

                            // Read during composition because a CompositionLocal cannot be read
                            // inside the click lambda. The lambda captures this instance instead.
                            val clipboardManager: ClipboardManager = LocalClipboardManager.current
                            Image(
                                painter = painterResource(id = R.drawable.ic_pay_copy),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp)
                                    .clickableNoIndication {
                                        // Copies the raw transaction number as an AnnotatedString
                                        // with no styling, and the short toast then confirms the
                                        // copy.
                                        clipboardManager.setText(AnnotatedString(transactionNumber))
                                        ToastUtils.showShort(R.string.common_copied)
                                    },
                                colorFilter = ColorFilter.tint(AppColors.colorPrimary)
                            )
                        }
                    }
                }


                //按钮
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.ghl_pay_return),
                    size = ButtonSize.Dialog,
                    onClick = { onReturn() }
                )

            }
        }
    }
}

/**
 * One label and value line used for every detail except the transaction number, so all such rows
 * line up the same way.
 */
@Composable
private fun PaymentSuccessTipsItemView(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = label,
            style = AppTypography.label.copy(
                color = AppColors.colorBackground
            )
        )

        // weight(1f) gives the value whatever width the label leaves, and TextAlign.End aligns it
        // right. A long value wraps inside that space instead of pushing the label out of the row.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            style = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant
            ),
            textAlign = TextAlign.End
        )
    }
}
