/*
 * Renders one split-payment record as a bordered card of label and amount rows. SplitPaymentInfo
 * reads a PayRecord and emits rows in a fixed order: cashier and pay time, product amount,
 * discounts, taxes, fees, temporary charges, voucher, rounding, the total, then one row per
 * payment channel and the change. Ordinary lines go through SplitNormalPayInfoRow, while the total
 * and change use SplitTotalPayInfoRow with stronger type styles. isTotalView switches the discount
 * fields between total and per-record values and hides tax rows, and isTaxIncluded only feeds the
 * additional cost labels.
 */
package app.orderdetail.view

import androidx.compose.foundation.border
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.checkout.fee.FeeLabels
import app.date.CurrencyFormatter
import app.date.TimezoneDateManager
import app.payment.PaymentChannelLabels
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.data.order.model.detail.PayRecord
import com.fensaren.phone_order.R
import kotlin.math.abs
import util.bool.orFalse

/**
 * Draws one ordinary line. The title takes all remaining width through weight(1f), so a long title
 * wraps instead of pushing the price off screen, and the price keeps its own width after a 4dp
 * gap.
 */
@Composable
fun SplitNormalPayInfoRow(title: String, price: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTypography.body().copy(
                color = AppColors.getColorSecondary(),
            ),
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = price,
            style = AppTypography.caption().copy(
                color = AppColors.getColorPrimaryVariant(),
            ),
        )
    }
}

/**
 * Missing numeric fields fall back to zero. Most optional rows appear only when their amount is
 * positive; rounding appears whenever it is nonzero.
 */
@Composable
fun SplitPaymentInfo(
    isTaxIncluded: Boolean,
    record: PayRecord,
    isTotalView: Boolean
) {
    // Modifier order matters here: the first padding is an outer margin outside the border, and
    // the second insets the content inside it, so swapping them would move the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .border(1.dp, AppColors.getColorDisabled(), AppShapes.getShapeLarge())
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The cashier text is limited to one ellipsized line so the timestamp beside it always
            // keeps its full width.
            Text(
                text = "${stringResource(R.string.order_cashier)}: ${record.cashier_name}",
                modifier = Modifier.weight(1f),
                style = AppTypography.subtitle().copy(
                    color = AppColors.getColorPrimaryVariant(),
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.width(4.dp))
            // A missing pay_at is formatted as millisecond 0 rather than being left out.
            Text(
                text = TimezoneDateManager.formatMillis(record.pay_at ?: 0L, "yyyy-MM-dd HH:mm:ss"),
                style = AppTypography.body().copy(
                    color = AppColors.getColorSecondary(),
                ),
            )
        }

        Divider(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.getColorGray(),
        )

        // The product amount row is shown even when the amount is zero or missing.
        SplitNormalPayInfoRow(
            stringResource(R.string.order_product_amount),
            CurrencyFormatter.formatPrice(record.dishes_paid_amount ?: 0L),
        )
        record?.special_discount_list?.forEach {
            // Picks the discount field by view, so a discount with amount 0 and total_amount 500
            // shows "-500" only in the total view.
            val amount = if (isTotalView) it.total_amount else it.amount
            if (amount > 0L) {
                SplitNormalPayInfoRow(
                    stringResource(R.string.pay_discount_name, it.name),
                    "-${CurrencyFormatter.formatPrice(amount)}",
                )
            }
        }

        // The same view switch applies to the order-level discount, and a null value becomes 0,
        // which hides the row.
        val discountTotal = if (isTotalView) record?.discount_total else record?.discount_amount
        (discountTotal ?: 0L).let {
            if (it > 0L) {
                SplitNormalPayInfoRow(
                    stringResource(R.string.pay_order_discount),
                    "-${CurrencyFormatter.formatPrice(it)}",
                )
            }
        }

        // Per-dish tax rows are listed only in the per-record view.
        if (!isTotalView) {
            record?.paid_dishes_taxes?.forEach {
                if ((it.payable_amount ?: 0L) > 0L) {
                    val label = it.name ?: stringResource(R.string.common_tax)
                    // The non-null assertion relies on the positive check above, which was made
                    // against the same field.
                    SplitNormalPayInfoRow(label, CurrencyFormatter.formatPrice(it.payable_amount!!))
                }
            }
        }

        record?.paid_service_fee?.let {
            val amount = it.amount ?: 0L
            if (amount > 0L) {
                // When the fee has no tax object, the rate and name are passed as empty strings
                // and the taxable flag defaults to false.
                SplitNormalPayInfoRow(
                    FeeLabels.formatServiceFee(
                        taxable = it.cal_method?.is_taxable.orFalse(),
                        rate = it.tax?.rate ?: "",
                        name = it.tax?.name ?: "",
                    ),
                    CurrencyFormatter.formatPrice(it.amount ?: 0L),
                )
            }
        }

        // The packing fee is shown only when it is present and positive.
        record?.paid_package_fee?.let { fee ->
            if (fee > 0L) {
                SplitNormalPayInfoRow(
                    stringResource(R.string.print_packing_fee),
                    CurrencyFormatter.formatPrice(fee),
                )
            }
        }

        record?.additional_costs?.forEach {
            if (it.amount > 0L) {
                // hasTax depends only on whether a tax object exists, not on its rate.
                val hasTax = it.tax != null
                SplitNormalPayInfoRow(
                    FeeLabels.buildCostLabel(
                        isTaxIncluded = isTaxIncluded,
                        hasTax = hasTax,
                        rate = it.tax?.rate ?: "",
                        taxName = it.tax?.name ?: "",
                        costName = it.name,
                        calMethod = it.cal_method,
                    ),
                    CurrencyFormatter.formatPrice(it.amount),
                )
            }
        }

        record?.temporary_charge_list?.forEach {
            if ((it.amount ?: 0L) > 0L) {
                // Known charge types get a localized label, others show their raw name
                val label = when (it.name) {
                    "extra_service" -> stringResource(R.string.temporary_charge_extra_service)
                    "compensation" -> stringResource(R.string.temporary_charge_compensation)
                    "special_food" -> stringResource(R.string.temporary_charge_special_food)
                    else -> it.name ?: ""
                }
                SplitNormalPayInfoRow(label, CurrencyFormatter.formatPrice(it.amount ?: 0L))
            }
        }

        // The voucher value is converted with toLong before both the comparison and the
        // formatting, and it is shown as a deduction.
        record?.coupon_total?.let { coupon ->
            if (coupon.toLong() > 0L) {
                SplitNormalPayInfoRow(
                    stringResource(R.string.voucher),
                    "-${CurrencyFormatter.formatPrice(coupon.toLong())}",
                )
            }
        }

        record?.round_down_amount?.let { rounded ->
            val value = rounded.toLong()
            /**
             * For example, a stored value of 25 is shown as "-" plus the formatted 25, and -25 is
             * shown as "+" plus the formatted 25, because abs keeps the number itself unsigned.
             */
            if (value != 0L) {
                // The stored value is shown with the opposite sign
                SplitNormalPayInfoRow(
                    stringResource(R.string.print_round_down),
                    if (value < 0L) "+${CurrencyFormatter.formatPrice(abs(value))}" else "-${CurrencyFormatter.formatPrice(abs(value))}",
                )
            }
        }


        // The total comes straight from payable_amount and is not summed from the rows above it.
        SplitTotalPayInfoRow(
            stringResource(R.string.confirm_order_total),
            CurrencyFormatter.formatPrice(record.payable_amount ?: 0L),
        )

        Divider(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.getColorGray(),
        )

        // Every payment entry gets a row, even with a zero or missing amount. The channel label is
        // built from the channel, sub-channel and payment form.
        record.pay_amount_infos?.forEach {
            val label = PaymentChannelLabels.channelLabel(it.pay_channel ?: "", it.pay_sub_channel, it.payment_form)
            SplitNormalPayInfoRow(label, CurrencyFormatter.formatPrice(it.amount ?: 0L))
        }

        // Change is always shown, with a leading minus, even when it is zero.
        SplitTotalPayInfoRow("Change", "-${CurrencyFormatter.formatPrice(record.change_amount ?: 0L)}")
    }
}


/**
 * Draws an emphasized line. Neither text has a weight, so both keep their natural width and
 * SpaceBetween pushes them to opposite edges. The title and price styles are the reverse of the
 * ordinary row's.
 */
@Composable
fun SplitTotalPayInfoRow(title: String, price: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = AppTypography.caption().copy(
                color = AppColors.getColorPrimaryVariant(),
            ),
        )
        Text(
            text = price,
            style = AppTypography.subtitle().copy(
                color = AppColors.getColorOnPrimary(),
            ),
        )
    }
}
