/*
 * Renders one payment entry of a split order as a white, rounded, bordered card with three
 * label/value rows: deduction channel, checkout time and transaction number. Labels come from
 * string resources in the primaryVariant color. Values come from the PaymentInfoList fields or the
 * passed timestamp, in the primary color. The transaction-number row also has a copy icon that
 * puts the same id on the system clipboard. The composable keeps no state and recomposes only from
 * its two parameters.
 */
package cymera.ui.view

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

import app.common.util.TimezoneDateManager
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.checkout.model.PaymentInfoList
import com.fensaren.zenritra.R

/**
 * The checkout time comes from the separate orderPayTime argument, not from the payment entry, so
 * every card of one order shows the same time.
 */
@Composable
fun GhlSplitOrderPaymentInfoView(
    payment: PaymentInfoList,
    orderPayTime: Long,

    ) {

    // Clip, background and border share smallShape so the corners match; padding comes last, so
    // the 12dp sits inside the 1dp border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(AppShapes.smallShape)
            .background(color = Color.White, shape = AppShapes.smallShape)
            .border(
                width = 1.dp,
                color = AppColors.colorDisabled,
                shape = AppShapes.smallShape
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 扣款渠道
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.ghl_pay_deduction_channel),
                style = AppTypography.body().copy(color = AppColors.colorSecondary)
            )

            // A null channel shows as an empty string, but the row and its label are still drawn.
            Text(
                text = payment.external_channel ?: "",
                style = AppTypography.body().copy(color = AppColors.colorPrimaryVariant)
            )
        }

        // 结账时间
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.ghl_pay_check_out_time),
                style = AppTypography.body().copy(color = AppColors.colorSecondary)
            )

            // The pattern keeps minutes and drops seconds; time zone handling is left to the
            // TimezoneDateManager singleton.
            Text(
                text = TimezoneDateManager.instance.formatTime(orderPayTime, "yyyy-MM-dd HH:mm"),
                style = AppTypography.body().copy(color = AppColors.colorPrimaryVariant)
            )
        }

        // 交易号
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.ghl_pay_transaction_number),
                style = AppTypography.body().copy(color = AppColors.colorSecondary)
            )

            // Grouping id, separator and icon in one inner Row lets the outer SpaceBetween push
            // all three to the right edge as a unit, 8dp apart.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null id shows as an empty string, the same fallback the copy action uses, so
                // the clipboard always matches the screen.
                Text(
                    text = payment.external_payment_id ?: "",
                    style = AppTypography.body().copy(color = AppColors.colorPrimaryVariant)
                )

                Text(
                    text = "|",
                    style = AppTypography.body().copy(color = AppColors.colorSecondary)
                )

                // Read here because CompositionLocal.current is only readable during composition,
                // not inside the onClick lambda that uses it.
                val clipboardManager = LocalClipboardManager.current
                // Tapping copies the id, then calls ToastUtils.r with the common_copied resource;
                // contentDescription is null, so accessibility services skip the icon.
                Image(
                    modifier = Modifier.size(16.dp).clickableNoIndication(
                        onClick = {
                            // Copy the transaction number to the clipboard
                            clipboardManager.setText(AnnotatedString(payment.external_payment_id ?: ""))
                            ToastUtils.r(R.string.common_copied)
                        }
                    ),
                    colorFilter = ColorFilter.tint(AppColors.dividerAlt),
                    painter = painterResource(R.drawable.ic_copy),
                    contentDescription = null
                )
            }

        }
    }

}
