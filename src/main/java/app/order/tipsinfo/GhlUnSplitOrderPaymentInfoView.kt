/*
 * Renders a white payment-detail card for an order that was not split. It shows a title, a divider
 * and the paid channel with its formatted amount, then three label/value rows for the deduction
 * channel, checkout time and transaction number. The transaction row has a copy icon that passes
 * the id to copyToClipboard, which writes it to the system clipboard and then calls ToastUtils.r.
 */
package app.order.tipsinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.clickable

import app.common.util.TimezoneDateManager

import app.theme.AppColors
import app.theme.AppTypography

import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_order.R
import com.fensaren.project_common.utils.PriceFormatter

/**
 * All values are shown as given, with no null or empty checks, so an empty string leaves that
 * value cell blank. Only amount and payTime are formatted, through PriceFormatter and
 * TimezoneDateManager.
 */
@Composable
fun GhlUnSplitOrderPaymentInfoView(
    title : String,        //标题 结算金额 实付金额
    payChannel: String,     //实付方式
    amount : Long,        //支付金额
    externalChannel: String,  //扣款渠道
    externalPaymentId: String, //交易号
    payTime : Long             //结账时间
){
    // Read here during composition because the click lambda below is not composable and cannot
    // read a CompositionLocal. The captured manager is then used when the icon is tapped.
    val clipboardManager = LocalClipboardManager.current
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = title,
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        // The bottom padding plus each row's own vertical padding set the gap between the divider
        // and the first row.
        Divider(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .height(1.dp), color = AppColors.colorGray
        )
        // The amount is formatted before it is passed in, so the row receives a display string
        // rather than the raw Long.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(text = payChannel, style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
            Text(text = PriceFormatter.formatWithSymbol(amount), style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
        }
        // With SpaceBetween the label sits at the left edge and the value at the right, and each
        // row after this one repeats that layout.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text =stringResource(id = R.string.ghl_pay_deduction_channel),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            Text(
                text = externalChannel,
                style = AppTypography.body.copy(color = AppColors.colorSecondary)
            )
        }
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = stringResource(id = R.string.ghl_pay_check_out_time),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            // The pattern has minutes but no seconds, so two payments in the same minute show the
            // same time.
            Text(
                text = TimezoneDateManager.formatTime(payTime, "yyyy-MM-dd HH:mm"),
                style = AppTypography.body.copy(color = AppColors.colorSecondary)
            )
        }
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = stringResource(id = R.string.ghl_pay_transaction_number),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            // The nested row keeps the id, the separator and the icon together as one
            // right-aligned group, spaced 8dp apart. This means a long id pushes against the label
            // instead of the icon.
            Row (horizontalArrangement = Arrangement.spacedBy(8.dp),verticalAlignment = Alignment.CenterVertically){
                Text(text = externalPaymentId, style = AppTypography.body.copy(color = AppColors.colorSecondary))
                Text(text = "|", style = AppTypography.body.copy(color = AppColors.colorSecondary))
                // A null contentDescription gives the icon no spoken label for accessibility
                // services.
                Image(
                    painter = painterResource(
                        id = R.drawable.ic_copy,
                    ), contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .clickable {
                            // The full externalPaymentId is copied as it was received, independent
                            // of how the Text above lays it out.
                            copyToClipboard(clipboardManager, externalPaymentId)
                        },
                    colorFilter = ColorFilter.tint(color = AppColors.dividerAlt),
                )
            }
        }
    }
}

/**
 * The AnnotatedString carries no styling, so only plain text reaches the clipboard.
 */
private fun copyToClipboard(clipboardManager: ClipboardManager, text: String) {
    clipboardManager.setText(AnnotatedString(text))
    // Called with the copied-message string resource, and only after setText has returned.
    ToastUtils.showShort(R.string.common_copied)
}
