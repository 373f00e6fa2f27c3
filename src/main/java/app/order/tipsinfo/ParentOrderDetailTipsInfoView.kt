/*
 * Renders the tips section of a parent order as a white card: a header with a title and a status
 * tag, a divider, an optional total-tips row, then one TipsListItemView per checkout in tipsList.
 * ParentOrderDetailTipsInfoView works out the status flag and each row's position from the list
 * and passes each item to TipsListItemView. That row formats the checkout amount, the tip with its
 * payment method, the cashier name and the record time. Missing values fall back to placeholders
 * such as "--" or a prompt string, and every amount goes through PriceFormatter.formatWithSymbol.
 */
package app.order.tipsinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.common.util.TimezoneDateManager
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.order.model.detail_v2.OrderDetailTipsItemModel
import com.fensaren.data.order.model.detail_v2.getTipsPaymentMethodNameV2
import com.fensaren.project_common.utils.PriceFormatter

/**
 * display tips info on parent order
 */

@Composable
fun ParentOrderDetailTipsInfoView(
    editable: Boolean,
    orderStatus: String,
    totalTips: Long,
    tipsList: List<OrderDetailTipsItemModel>,
    tipsItemOnClick: (item: OrderDetailTipsItemModel) -> Unit
) {
    // The header's status tag gets true as soon as any item has non-null tips_details, so one
    // recorded tip among several checkouts is enough to mark the whole order.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
    ) {
        // header
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // tips title
            Text(
                text = stringResource(id = com.fensaren.phone_order.R.string.tips_information),
                style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
            )
            // tips status
            TipsStatusTag(tipsList.any { it.tips_details != null })
        }

        Divider(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            // The total row appears only for a positive totalTips, and zero or a negative value
            // hides it. Rows are numbered only when there are several: with three items the
            // positions are 1, 2 and 3, while a single item gets -1, so its title has no "#"
            // prefix.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // total tips
                if (totalTips > 0) {
                    // total amount
                    TipsTotalView(totalTips)
                }

                // list
                tipsList.forEachIndexed { index, item ->
                    TipsListItemView(
                        position = if (tipsList.size > 1) index + 1 else -1,
                        tipsDetail = item,
                        editable
                    ) {
                        // Each row's callback is bound to its own item, so the caller receives the
                        // checkout that was tapped.
                        tipsItemOnClick(item)
                    }
                }

            }
        }
    }
}

/**
 * Renders one checkout. A position is shown only when it is above -1. editable decides whether
 * taps reach onClick and whether an unrecorded tip shows a prompt and an edit icon.
 */
@Composable
fun TipsListItemView(
    position: Int,
    tipsDetail: OrderDetailTipsItemModel,
    editable: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // position + checkout title
        Text(
            text = "${if (position > -1) "#$position " else ""}${stringResource(id = com.fensaren.phone_order.R.string.order_checkout)}",
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )
        Spacer(Modifier.height(4.dp))

        // checkout amount
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .clickableNoIndication {
                    // Taps on the amount row reach onClick only in editable mode and are ignored
                    // otherwise.
                    if (editable)
                        onClick()
                }
        ) {
            // A null checkout_amount is shown as a formatted zero, not left blank.
            Text(
                text = PriceFormatter.formatWithSymbol(tipsDetail.checkout_amount ?: 0),
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {    // tips amount + payment method
                // The payment method name is resolved before the branch but is shown only when a
                // tip amount exists.
                val paymentMethod = getTipsPaymentMethodNameV2(tipsDetail.tips_details?.payment_method)
                // -1 marks a missing tip. A recorded tip of 0 therefore still counts as present
                // and is shown as a formatted zero with its payment method.
                val tipsAmount = tipsDetail.tips_details?.amount ?: -1
                // Without a tip, editable rows show a prompt string asking for input, and
                // read-only rows show "--".
                if (tipsAmount > -1)
                    Text(
                        text = "${PriceFormatter.formatWithSymbol(tipsAmount)} / $paymentMethod",
                        style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                    )
                else
                    Text(
                        text = if (editable)
                            stringResource(id = com.fensaren.phone_order.R.string.tips_please_enter)
                        else
                            "--",
                        style = AppTypography.body.copy(color = AppColors.colorError)
                    )

                // edit icon
                if (editable)
                    // The edit icon appears only in editable mode, and its null contentDescription
                    // marks it as decorative for accessibility.
                    Image(
                        painter = painterResource(com.fensaren.phone_order.R.drawable.ic_edit_tips),
                        contentDescription = null
                    )
            }
        }

        Spacer(Modifier.height(8.dp))
        // staff + time
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth()
        ) {
            // weight(1f) gives the cashier name only the width left over, so a long name is
            // squeezed before the time on the right. The spacer after it keeps an 8dp gap between
            // the two.
            Text(
                text = "${stringResource(id = com.fensaren.phone_order.R.string.order_cashier)}: ${tipsDetail.shift_staff_name}",
                style = AppTypography.body.copy(color = AppColors.colorSecondary),
                modifier = Modifier.weight(1f),
            )

            Spacer(Modifier.width(8.dp))

            // A null or zero record_at counts as no record and shows "--". Any positive timestamp
            // is formatted by TimezoneDateManager with the pattern yyyy-MM-dd HH:mm:ss.
            val time = tipsDetail.tips_details?.record_at ?: 0L
            Text(
                text = if (time > 0)
                    TimezoneDateManager.formatTime(
                        time, "yyyy-MM-dd HH:mm:ss"
                    )
                else "--",
                style = AppTypography.body.copy(color = AppColors.colorSecondary),
            )
        }
    }
}

/**
 * Places the total-tips label in the tertiary color on the left and the formatted totalTips on the
 * right. The caller includes this row only when the total is positive.
 */
@Composable
fun TipsTotalView(
    totalTips: Long,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(id = com.fensaren.phone_order.R.string.tips_total_tips),
            style = AppTypography.body.copy(color = AppColors.colorBackground)
        )

        Text(
            text = PriceFormatter.formatWithSymbol(totalTips),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}
