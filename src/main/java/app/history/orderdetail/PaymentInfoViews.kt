/*
 * Renders the payment breakdown of a past online order as a white card: a title, a divider, a
 * column of label and amount rows built from one FareModel, a second divider and a total row.
 * HistoryOnlinePaymentInfoView decides which rows appear and passes each row's label and formatted
 * amount to PriceInfoItemView, which places the label on the left and the amount on the right.
 * Most rows are skipped when their amount is missing or zero. The total is read from
 * fare.totalPrice, not summed from the rows shown, so hiding a row never changes it.
 */
package app.history.orderdetail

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
import app.theme.AppColors
import app.theme.AppTypography
import app.date.CurrencyFormatter
import app.checkout.fee.FeeLabels
import com.fensaren.data.delivery.common.model.FareModel
import com.fensaren.phone_order.R
import util.bool.orFalse

@Composable
fun HistoryOnlinePaymentInfoView(fare: FareModel) {
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.ghl_pay_payment_info),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            style = AppTypography.getSectionTitle().copy(color = AppColors.getColorPrimaryVariant()),
        )

        Divider(
            modifier = Modifier.padding(bottom = 8.dp).fillMaxWidth().height(1.dp),
            color = AppColors.getColorGray(),
        )

        // Rows share 16dp horizontal padding and a 16dp gap, so hidden rows leave no blank space.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The product amount row has no condition and shows even when the value is zero.
            PriceInfoItemView(
                stringResource(R.string.order_product_amount),
                CurrencyFormatter.formatPrice(fare.dishes_total_display)
            )

            // A null tip and a zero or negative tip both hide the row; only a value above 0 is
            // listed.
            fare.tips_amount?.let { tipsAmount ->
                if (tipsAmount > 0) {
                    PriceInfoItemView(
                        stringResource(R.string.tips_tips),
                        CurrencyFormatter.formatPrice(tipsAmount)
                    )
                }
            }

            // Dish taxes are listed only when sale prices do not include tax
            if (!fare.is_sale_price_inclusive_tax.orFalse()) {
                fare.dishes_taxes?.forEach { tax ->
                    val taxAmount = tax.amount ?: 0L
                    if (taxAmount > 0) {
                        // Each tax is listed under its own name, for example two taxes give two
                        // rows; an unnamed tax falls back to the generic tax string.
                        val taxLabel = tax.name ?: stringResource(R.string.common_tax)
                        PriceInfoItemView(taxLabel, CurrencyFormatter.formatPrice(taxAmount))
                    }
                }
            }

            // The fee label takes its percent form whenever a tax object is attached, whatever its
            // rate; the row itself needs an amount above 0.
            fare.service_fee?.let { serviceFee ->
                val amount = serviceFee.amount ?: 0L
                if (amount > 0) {
                    PriceInfoItemView(
                        FeeLabels.formatServiceFee(
                            isPercent = serviceFee.tax != null,
                            percentValue = serviceFee.tax?.rate ?: "",
                            taxName = serviceFee.tax?.name ?: "",
                        ),
                        CurrencyFormatter.formatPrice(amount),
                    )
                }
            }

            // Unlike the rows above, every extra fee in the list gets a row, with no check on its
            // amount.
            fare.extra_fee_list?.forEach { fee ->
                PriceInfoItemView(
                    FeeLabels.buildCostLabel(
                        false,
                        fee.tax != null,
                        fee.tax?.rate ?: "",
                        fee.tax?.name ?: "",
                        fee.name,
                    ),
                    CurrencyFormatter.formatPrice(fee.amount),
                )
            }

            // This checks for not equal to 0 rather than above 0, so a negative delivery fee would
            // still be listed.
            if (fare.delivery_fee != 0L) {
                PriceInfoItemView(
                    stringResource(R.string.print_delivery_fee),
                    CurrencyFormatter.formatPrice(fare.delivery_fee)
                )
            }

            if (fare.package_fee != 0L) {
                PriceInfoItemView(
                    stringResource(R.string.print_packing_fee),
                    CurrencyFormatter.formatPrice(fare.package_fee)
                )
            }

            // The dash is prepended to the formatted coupon amount, so the stored amount is shown
            // as a deduction without being negated.
            if (fare.coupon_amount != 0L) {
                PriceInfoItemView(
                    stringResource(R.string.print_coupon),
                    "— ${CurrencyFormatter.formatPrice(fare.coupon_amount)}"
                )
            }
        }
        // Extra bottom padding separates the total row from the itemised rows.
        Divider(
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp).fillMaxWidth().height(1.dp),
            color = AppColors.getColorGray(),
        )

        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.print_total_amount),
                style = AppTypography.getBodyValue().copy(color = AppColors.getColorPrimaryVariant()),
            )
            // The total uses its own typography and color, so it stands apart from the itemised
            // amounts.
            Text(
                text = CurrencyFormatter.formatPrice(fare.totalPrice),
                style = AppTypography.getTotalValue().copy(color = AppColors.getColorOnPrimary()),
            )
        }
    }
}

/**
 * The title has weight 1f, so it takes all the width the price leaves; a long label wraps while
 * the price keeps its natural width against the right edge, with a 4dp gap between them.
 */
@Composable
fun PriceInfoItemView(title: String, price: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            style = AppTypography.getBodyLabel().copy(color = AppColors.getColorPrimaryVariant())
        )
        Text(
            text = price,
            style = AppTypography.getBodyValue().copy(color = AppColors.getColorPrimaryVariant())
        )
    }
}
