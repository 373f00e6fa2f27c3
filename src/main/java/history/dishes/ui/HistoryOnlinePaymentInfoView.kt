/*
 * Renders a white card with an order's payment breakdown from a FareModel: a headline, a divider,
 * a column of label/amount rows, another divider and a total row. HistoryOnlinePaymentInfoView
 * chooses which fare parts get a row and formats each amount with PriceFormatter, then hands each
 * row's layout to PriceInfoItemView. No state is kept, so the card depends only on the fare passed
 * in.
 */
package history.dishes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.checkout.fee.formatServiceFee
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.delivery.common.model.FareModel
import com.fensaren.phone_order.R
import com.fensaren.project_common.utils.PriceFormatter
import util.bool.orFalse

@Composable
fun HistoryOnlinePaymentInfoView(fare: FareModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.White
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(id = R.string.ghl_pay_payment_info),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        // 分割线
        Divider(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
        // 价格信息
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The dish subtotal row is always shown, even when it is zero. The conditional rows
            // below follow it in a fixed order.
            PriceInfoItemView(
                title = stringResource(id = R.string.order_product_amount),
                value = PriceFormatter.formatWithSymbol(fare.dishes_total_display)
            )
            // A null tips_amount counts as 0L, so it never gets a row. The `!!` below is reached
            // only after this check has shown the value is non-null and positive.
            if ((fare.tips_amount?.toLong() ?: 0L) > 0L) {
                PriceInfoItemView(
                    title = stringResource(id = R.string.tips_tips),
                    value = PriceFormatter.formatWithSymbol(fare.tips_amount!!.toLong())
                )
            }
            // Per-item tax rows appear only when the sale-price-inclusive flag is not true. A null
            // tax list adds nothing.
            if (!fare.is_sale_price_inclusive_tax.orFalse()) {
                fare.dishes_taxes?.forEach { item ->
                    if ((item.amount ?: 0L) > 0L) {
                        // Only taxes with an amount above zero are listed. A null amount counts as
                        // 0 and is skipped, and a missing name falls back to the generic tax
                        // label.
                        PriceInfoItemView(
                            title = item.name ?: stringResource(R.string.common_tax),
                            value = PriceFormatter.formatWithSymbol(item.amount!!)
                        )
                    }
                }
            }
            // The service fee label comes from formatServiceFee. It is told whether a tax is
            // attached and given that tax's rate and name, with empty strings when there is no
            // tax.
            fare.service_fee?.let {
                if ((it.amount ?: 0L) > 0) {
                    PriceInfoItemView(
                        title = formatServiceFee(
                            it.tax != null,
                            it.tax?.rate ?: "",
                            it.tax?.name ?: ""
                        ),
                        value = PriceFormatter.formatWithSymbol(it.amount!!)
                    )
                }
            }
            // Unlike the rows above, every extra fee is listed with no amount check, so
            // zero-amount entries still get a row.
            fare.extra_fee_list?.forEach { item ->
                PriceInfoItemView(
                    title = item.name,
                    value = PriceFormatter.formatWithSymbol(item.amount)
                )
            }
            // This check is `!= 0L` rather than `> 0`, so a negative delivery fee still gets a
            // row. The packing fee and coupon checks below work the same way.
            if (fare.delivery_fee != 0L) {
                PriceInfoItemView(
                    title = stringResource(R.string.print_delivery_fee),
                    value = PriceFormatter.formatWithSymbol(fare.delivery_fee)
                )
            }
            if (fare.package_fee != 0L) {
                PriceInfoItemView(
                    title = stringResource(R.string.print_packing_fee),
                    value = PriceFormatter.formatWithSymbol(fare.package_fee)
                )
            }
            // The coupon row puts a dash before the formatted amount to show a deduction. For
            // example, a coupon_amount of 500 renders as a dash followed by the formatted 500.
            if (fare.coupon_amount != 0L) {
                PriceInfoItemView(
                    title = stringResource(id = R.string.print_coupon),
                    value = "— ${PriceFormatter.formatWithSymbol(fare.coupon_amount)}"
                )
            }
        }
        // 分割线
        Divider(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
        // SpaceBetween pins the total label to the left edge and the amount to the right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.print_total_amount),
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
            )
            // The total shows fare.totalPrice as given. It is not summed from the rows above, so
            // it may differ from them.
            Text(
                text = PriceFormatter.formatWithSymbol(fare.totalPrice),
                style = AppTypography.title.copy(color = AppColors.colorOnPrimary)
            )
        }
    }
}


/**
 * Each row gets the full width.
 */
@Composable
fun PriceInfoItemView(title: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1f lets the title take all the width the value does not need, so a long
        // title wraps instead of pushing the amount off the row.
        Text(
            modifier = Modifier
                .weight(1f),
            text = title,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
        Text(
            text = value,
            style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}
