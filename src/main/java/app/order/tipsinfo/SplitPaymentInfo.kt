/*
 * Renders a bordered card that breaks one split-payment record into a header, the charge and
 * deduction lines, the payable total, and then the payments and change. SplitPaymentInfo reads
 * every figure from the PayRecord, formats it with PriceFormatter.formatWithSymbol and passes
 * plain strings to two row composables. SplitNormalPayInfoRow draws the ordinary lines and
 * SplitTotalPayInfoRow draws the emphasized total and change lines. The isTotalMode flag chooses
 * between whole-order and per-split discount fields and hides the tax lines. Deductions get their
 * leading minus sign here, not from the formatter.
 */
package app.order.tipsinfo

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
import util.BooleanUtils
import app.common.util.TimezoneDateManager
import app.checkout.fee.formatServiceFee
import com.fensaren.data.order.model.detail_v2.getRate
import app.payment.PaymentChannels
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.data.order.model.detail.PayRecord
import com.fensaren.phone_order.R
import com.fensaren.project_common.utils.PriceFormatter
import kotlin.math.abs

/**
 * Optional charges and deductions render only when present and positive. The product amount, total
 * and change fall back to 0 and always render.
 */
@Composable
fun SplitPaymentInfo(
    expanded: Boolean,
    record: PayRecord,
    isTotalMode: Boolean
) {Column(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .border(1.dp, AppColors.colorDisabled, AppShapes.largeShape)
        .padding(horizontal = 12.dp, vertical = 16.dp),
    verticalArrangement = Arrangement.spacedBy(12.dp),
    horizontalAlignment = Alignment.Start
) {
    // The cashier text takes weight 1f, so a long name is cut to one ellipsized line while the
    // time keeps its full width. A null pay_at is formatted as time 0, not hidden.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Cashier Name
        Text(
            text = stringResource(R.string.order_cashier) + ": " + record.cashier_name,
            modifier = Modifier.weight(1f),
            style = AppTypography.label.copy(color = AppColors.colorPrimary),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Spacer(modifier = Modifier.width(4.dp))

        // Time String
        Text(
            text = TimezoneDateManager.formatTime(
                record.pay_at ?: 0,
                "yyyy-MM-dd HH:mm:ss"
            ),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }

    Divider(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .fillMaxWidth()
            .height(1.dp),
        color = AppColors.colorSurface
    )

    SplitNormalPayInfoRow(
        stringResource(R.string.order_product_amount),
        PriceFormatter.formatWithSymbol(record.dishes_paid_amount ?: 0)
    )

    // Special Discount
    record.special_discount_list?.forEach {
        // In total mode each special discount shows its total_amount, otherwise its amount for
        // this split. For example, with total_amount 500 and amount 200, non-total mode shows "-"
        // plus 200 formatted.
        val amount = if (isTotalMode) it.total_amount else it.amount
        // A zero or negative discount adds no row.
        if (amount > 0) {
            SplitNormalPayInfoRow(
                stringResource(R.string.pay_discount_name, it.name),
                "-${PriceFormatter.formatWithSymbol(amount)}"
            )
        }
    }

    // Order Discount
    (if (isTotalMode) record.discount_total else record.discount_amount)?.also { amount ->
        if (amount > 0) {
            // The amount comes from discount_total or discount_amount depending on the mode; a
            // null or non-positive value draws nothing.
            SplitNormalPayInfoRow(
                stringResource(R.string.pay_order_discount),
                "-${PriceFormatter.formatWithSymbol(amount)}"
            )
        }
    }

    // Tax
    if (!isTotalMode) {
        // Tax rows appear only outside total mode. Each tax with a positive payable_amount is
        // labelled by its name, or by the generic tax string when the name is null.
        record.paid_dishes_taxes?.forEach { item ->
            if ((item.payable_amount ?: 0) > 0) {
                val displayName = item.name ?: stringResource(
                    R.string.common_tax
                )
                // The non-null assertion on payable_amount is reached only after the
                // null-defaulted check has proved it positive.
                SplitNormalPayInfoRow(
                    displayName,
                    PriceFormatter.formatWithSymbol(item.payable_amount!!)
                )
            }
        }
    }

    // Service Fee
    record.paid_service_fee?.let {
        val serviceFee = it.amount
        if (serviceFee != null && serviceFee > 0) {
            // BooleanUtils.isTrue decides taxability from a possibly null flag. A missing tax rate
            // or name becomes an empty string before formatServiceFee builds the label.
            val isTaxable = BooleanUtils.isTrue(it.cal_method?.is_taxable)
            val taxRate = it.tax?.rate ?: ""
            val taxName = it.tax?.name ?: ""
            val text = formatServiceFee(isTaxable, taxRate, taxName)
            SplitNormalPayInfoRow(text,
                PriceFormatter.formatWithSymbol(it.amount ?: 0)
            )
        }
    }

    // The packing fee is shown unsigned, as a charge, only when positive.
    record.paid_package_fee?.let {
        if (it > 0) {
            SplitNormalPayInfoRow(
                stringResource(R.string.print_packing_fee),
                PriceFormatter.formatWithSymbol(it)
            )
        }
    }

    // map is used only to walk the list; its result is discarded. Each cost name gets the rate of
    // its calculation method appended.
    record.additional_costs?.map {
        if (it.amount > 0) {
            SplitNormalPayInfoRow(
                it.name + it.cal_method.getRate(),
                PriceFormatter.formatWithSymbol(it.amount)
            )
        }
    }

    record.temporary_charge_list?.map {
        val amount = it.amount
        if (amount != null && amount > 0) {
            // The known keys special_food, extra_service and compensation map to localized labels.
            // Any other name is shown as is, and a null name as an empty string.
            val txt = when (it.name) {
                "special_food" -> {
                    stringResource(R.string.temporary_charge_special_food)
                }
                "extra_service" -> {
                    stringResource(R.string.temporary_charge_extra_service)
                }
                "compensation" -> {
                    stringResource(R.string.temporary_charge_compensation)
                }
                else -> it.name ?: ""
            }
            SplitNormalPayInfoRow(
                txt,
                PriceFormatter.formatWithSymbol(it.amount ?: 0)
            )
        }
    }

    // Coupon
    record.coupon_total?.let {
        // coupon_total is converted to Long for the formatter and shown as a deduction.
        if (it > 0) {
            SplitNormalPayInfoRow(
                stringResource(R.string.voucher),
                "-${PriceFormatter.formatWithSymbol(it.toLong())}"
            )
        }
    }

    // Round Down
    record.round_down_amount?.let {
        // The sign is inverted for display and the absolute value is formatted. For example, -3
        // shows as "+" plus 3 formatted, and 3 shows as "-" plus 3 formatted; zero is skipped.
        if (it != 0.toLong()) {
            SplitNormalPayInfoRow(
                stringResource(R.string.print_round_down),
                if (it < 0) "+" + PriceFormatter.formatWithSymbol(abs(it))
                else "-" + PriceFormatter.formatWithSymbol(abs(it))
            )
        }
    }

    // Total
    SplitTotalPayInfoRow(
        stringResource(R.string.confirm_order_total),
        PriceFormatter.formatWithSymbol(record.payable_amount ?: 0))

    // This divider separates the bill from the payments. After the payment rows, change is always
    // shown with a leading minus, even when it is 0.
    Divider(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .fillMaxWidth()
            .height(1.dp),
        color = AppColors.colorSurface
    )

    // Every payment entry gets a row, with no filter on amount. A null channel is passed as an
    // empty string, and the sub-channel and form are passed through to build the label.
    record.pay_amount_infos?.map {
        SplitNormalPayInfoRow(
            PaymentChannels.getPayChannelLabel(
                it.pay_channel ?: "",
                it.pay_sub_channel,
                it.payment_form
            ),
            PriceFormatter.formatWithSymbol(it.amount ?: 0)
        )
    }

    // Change
    SplitTotalPayInfoRow(
        "Change",
        "-${PriceFormatter.formatWithSymbol(
            record.change_amount ?: 0)}"
    )
}
}

/**
 * The title takes all remaining width through weight, so the price always keeps its natural width
 * at the right edge, 4dp away.
 */
@Composable
fun SplitNormalPayInfoRow(
    title: String,
    price: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Title
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )

        Spacer(modifier = Modifier.width(4.dp))

        // Price
        Text(
            text = price,
            style = AppTypography.title.copy(color = AppColors.colorPrimary)
        )
    }
}

/**
 * Neither text has a weight, so SpaceBetween alone pushes the title to the left and the price,
 * drawn in the error color, to the right.
 */
@Composable
fun SplitTotalPayInfoRow(
    title: String,
    price: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = AppTypography.title.copy(color = AppColors.colorPrimary)
        )
        Text(
            text = price,
            style = AppTypography.label.copy(color = AppColors.colorError)
        )
    }
}
