/*
 * Renders the payment breakdown card for a past order from one FareModel: a title, a divider, a
 * column of label and amount rows, a second divider and a total row. The public composable decides
 * which parts of the fare become rows and formats each amount with CurrencyFormatter. The private
 * PriceInfoItemView draws every row with the same layout and style. Rows appear in a fixed order:
 * products, coupon, service fee, extra fees, delivery, packing, then taxes. No state is kept, so
 * the card only reflects the fare it was last given.
 */
package com.fensaren.phone_order.garvevex.ui.view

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
import app.checkout.fee.formatCostWithRate
import app.checkout.fee.formatServiceFeeNoTax
import app.checkout.fee.fixedAmountType
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.delivery.common.model.FareModel
import com.fensaren.phone_order.R

/**
 * Takes the whole fare and reads only its fields, so hiding or showing a row depends entirely on
 * the values it holds.
 */
@Composable
fun HistoryOnlinePaymentInfoViewV2(fare: FareModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = stringResource(R.string.ghl_pay_payment_info),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            style = AppTypography.title.copy(
                color = AppColors.colorPrimaryVariant
            )
        )

        // Divider
        Divider(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )

        // Content
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The product amount row has no zero check, so it is shown even when
            // dishes_total_pre_tax is 0, unlike the coupon, delivery and packing rows below.
            PriceInfoItemView(
                label = stringResource(R.string.new_fee_product_amount),
                value = CurrencyFormatter.formatPrice(fare.dishes_total_pre_tax)
            )

            // Hidden only when the coupon is exactly zero. The dash prefix marks it as a
            // deduction, so a coupon_amount of 500 shows as a dash followed by the formatted 500.
            if (fare.coupon_amount != 0L) {
                PriceInfoItemView(
                    label = stringResource(R.string.print_coupon),
                    value = "— ${CurrencyFormatter.formatPrice(fare.coupon_amount)}"
                )
            }

            // Needs both a non-null service_fee and a positive amount. A null amount counts as 0
            // and hides the row. The calculation value goes to formatServiceFeeNoTax as a double,
            // or 0.0 when cal_method or its value is null.
            fare.service_fee?.let { sf ->
                val fee = sf.amount ?: 0L
                if (fee > 0) {
                    PriceInfoItemView(
                        label = formatServiceFeeNoTax(
                            sf.cal_method?.value?.toDouble() ?: 0.0,
                        ),
                        value = CurrencyFormatter.formatPrice(fee)
                    )
                }
            }

            // Every extra fee gets a row with no amount check, so a zero-amount item is still
            // listed. Items whose taken_type equals fixedAmountType pass 0.0 to
            // formatCostWithRate, and all other items pass their calculation value.
            fare.extra_fee_list?.forEach { item ->
                val value = if (item.calculateMethod.taken_type == fixedAmountType)0.0 else item.calculateMethod.value.toDouble()
                PriceInfoItemView(
                    label = formatCostWithRate(item.name, value),
                    value = CurrencyFormatter.formatPrice(item.amount)
                )
            }

            // Delivery and packing rows are hidden only when their fee is exactly zero, so a
            // negative value would still be shown.
            if (fare.delivery_fee != 0L) {
                PriceInfoItemView(
                    label = stringResource(R.string.print_delivery_fee),
                    value = CurrencyFormatter.formatPrice(fare.delivery_fee)
                )
            }

            if (fare.package_fee != 0L) {
                PriceInfoItemView(
                    label = stringResource(R.string.print_packing_fee),
                    value = CurrencyFormatter.formatPrice(fare.package_fee)
                )
            }

            // Skips the whole block when taxes is null. Within it, a tax gets a row only when its
            // amount is non-null and greater than zero, and the label comes from getNameWithRate.
            fare.taxes?.forEach { tax ->
                tax.amount?.let { taxAmount ->
                    if (taxAmount > 0) {
                        PriceInfoItemView(
                            label = tax.getNameWithRate(),
                            value = CurrencyFormatter.formatPrice(taxAmount)
                        )
                    }
                }
            }
        }
        // Divider
        Divider(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )

        // Total
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the label style, while the amount beside it uses the larger title style.
            Text(
                text = stringResource(R.string.print_total_amount),
                style = AppTypography.label.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            // The total comes from the fare's total, not from adding the rows shown. Hiding zero
            // rows therefore never changes it.
            Text(
                text = CurrencyFormatter.formatPrice(fare.totalPrice),
                style = AppTypography.title.copy(
                    color = AppColors.colorOnPrimary
                )
            )
        }
    }
}

/**
 * Draws one row: the label on the left and the formatted amount on the right.
 */
@Composable
private fun PriceInfoItemView(
    label: String,
    value: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the label all the width left after the amount. This keeps the amount at
        // the right edge, at least 4dp away from the label.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = AppTypography.label.copy(
                color = AppColors.colorPrimaryVariant
            )
        )
        Text(
            text = value,
            style = AppTypography.label.copy(
                color = AppColors.colorPrimaryVariant
            )
        )
    }
}
