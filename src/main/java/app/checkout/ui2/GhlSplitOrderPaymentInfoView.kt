/*
 * Renders a white, bordered, rounded card with three label and value rows for one split-order
 * payment: the deduction channel, the checkout time and the transaction number. The channel and
 * transaction number come from the PaymentInfoList, and the time comes from timeMillis. A null
 * channel or transaction number shows as empty text. The transaction row has a copy icon that
 * writes the number to the clipboard captured during composition and then shows a short toast.
 */
package app.checkout.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.date.TimezoneDateManager
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.checkout.model.PaymentInfoList
import com.fensaren.zenritra.R

/**
 * GHL 拆单支付信息栏
 *
 * - 扣款渠道：external_channel
 * - 结算时间：timeMillis
 * - 扣款交易号：external_payment_id（可复制）
 */
@Composable
fun GhlSplitOrderPaymentInfoView(
    payment: PaymentInfoList,
    timeMillis: Long
) {
    // This is read here in composable scope because the click lambda below runs outside
    // composition, where a CompositionLocal cannot be read.
    val clipBoard = LocalClipboardManager.current
    // The padding comes after border, so the 12dp inset sits inside the border line, and clip
    // keeps child drawing within the small rounded shape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppShapes.shapeSmall)
            .background(Color.White, AppShapes.shapeSmall)
            .border(1.dp, AppColors.colorDisabled, AppShapes.shapeSmall)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 扣款渠道
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label sits at the left, and SpaceBetween pushes the value to the right edge of
            // the row.
            Text(
                text = stringResource(R.string.ghl_pay_deduction_channel),
                style = AppTypography.body.copy(color = AppColors.colorSecondary)
            )
            // A null channel gives an empty value, so the label still shows with nothing beside
            // it.
            Text(
                text = payment.external_channel ?: "",
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
        }
        // 结算时间
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.ghl_pay_check_out_time),
                style = AppTypography.body.copy(color = AppColors.colorSecondary)
            )
            // The pattern gives year-month-day and hour:minute with no seconds, formatted through
            // TimezoneDateManager.
            Text(
                text = TimezoneDateManager.formatMillis(timeMillis, "yyyy-MM-dd HH:mm"),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
        }
        // 扣款交易号
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.ghl_pay_transaction_number),
                style = AppTypography.body.copy(color = AppColors.colorSecondary)
            )
            // Nesting keeps the number, divider and icon together as one block, so the outer
            // SpaceBetween places them at the right edge as a unit.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = payment.external_payment_id ?: "",
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
                // This is a literal vertical bar used as a visual separator between the number and
                // the icon.
                Text(
                    text = "|",
                    style = AppTypography.body.copy(color = AppColors.colorSecondary)
                )
                // Because contentDescription is null, accessibility services treat the icon as
                // decorative.
                Image(
                    painter = painterResource(R.drawable.ic_copy),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppColors.colorPrimary),
                    modifier = Modifier
                        .size(16.dp)
                        .clickableNoIndication {
                            // A null transaction number copies an empty string.
                            clipBoard.setText(AnnotatedString(payment.external_payment_id ?: ""))
                            // The toast shows after every tap, whether or not the copied text was
                            // empty.
                            ToastUtils.showShort(R.string.common_copied)
                        }
                )
            }

        }
    }
}
