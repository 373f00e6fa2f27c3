/*
 * Renders the payment-information section of an order detail screen in Compose.
 * OrderDetailPaymentInfo draws a header and divider, then turns the nullable Payment into an
 * OnAndOfflinePayment through getPaymentInfo. Split orders get a breakdown of amounts followed by
 * one SplitPaymentInfo block per pay record. Unsplit orders get one row per payment channel, then
 * change, method, diners and pay-time rows. The private sections are ColumnScope extensions, so
 * their rows land directly in the outer column and share its 16dp spacing. NormalPayInfoRow and
 * TotalPayInfoRow are the shared label/price row layouts.
 */
package app.order.tipsinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import app.theme.AppColors
import app.theme.AppTypography
import app.checkout2.CheckoutNavigator
import app.payment.PaymentChannels
import app.checkout.fee.formatServiceFee
import app.common.util.TimezoneDateManager
import util.bool.orFalse
import com.fensaren.project_common.utils.PriceFormatter
import com.fensaren.data.order.model.detail.OnAndOfflinePayment
import com.fensaren.data.order.model.detail.Payment
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.data.order.model.detail.isPaxPay
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.phone_order.R

/**
 * Entry point for the section. Nothing is drawn below the divider when payment is null or
 * getPaymentInfo returns null. isSplitOrder picks between the split breakdown and the unsplit
 * channel list. voucherAmount, roundDownAmount, taxList and serviceFee feed only the split
 * breakdown. isSeatOrder and dinersCount feed only the unsplit rows.
 */
@Composable
internal fun OrderDetailPaymentInfo(
    isPaxMode: Boolean,
    orderId: String,
    isSplitOrder: Boolean,
    payment: Payment?,
    voucherAmount: Long? = null,
    roundDownAmount: Long? = null,
    useDiscountTotal: Boolean,
    taxList: List<TaxModel>?,
    serviceFee: ServiceFeeModel?,
    isSeatOrder: Boolean,
    dinersCount: Int?
) {
    // The 16dp spacedBy gap applies to every row the ColumnScope helpers emit, because those
    // helpers add children straight into this column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole header row is clickable without a ripple. For unsplit orders the click handler
        // does nothing, so only split orders react.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clickableNoIndication {
                    trackOrderPaymentInfoClick(isSplitOrder, orderId)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = stringResource(R.string.order_payment_info),
                style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
            )
            if (isSplitOrder) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "(${stringResource(R.string.order_split_order)})",
                    style = AppTypography.label.copy(color = AppColors.dividerAlt),
                )
                // The weighted spacer takes the leftover width, which pushes the split-detail text
                // and arrow icon to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.order_split_detail),
                    style = AppTypography.caption.copy(color = AppColors.colorSecondary),
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_more_grey),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp),
                )
            }
        }
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray,
        )

        // Converts the raw Payment into the OnAndOfflinePayment shape that the row helpers read. A
        // null payment short-circuits to null.
        val paymentInfo = payment?.getPaymentInfo()

        if (paymentInfo != null) {
            if (isSplitOrder) {
                SplitOrderPaymentTotal(
                    payment = paymentInfo,
                    voucherAmount = voucherAmount,
                    roundDownAmount = roundDownAmount,
                    useDiscountTotal = useDiscountTotal,
                    taxList = taxList,
                    serviceFee = serviceFee,
                )
                // Split pay records are stacked with a tighter 12dp gap in their own column, so
                // they read as one group under the totals. A null pay_records list draws an empty
                // column.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    paymentInfo.pay_records?.forEach { payRecord ->
                        SplitPaymentInfo(
                            expanded = isPaxMode,
                            record = payRecord,
                            isTotalMode = useDiscountTotal,
                        )
                    }
                }
            } else {
                UnSplitOrderPaymentItem(payment = paymentInfo)
                UnSplitOrderPaymentInfo(
                    payment = payment!!,
                    isSeatOrder = isSeatOrder,
                    dinersCount = dinersCount,
                )
            }
        }
    }
}

/**
 * Opens the checkout history for orderId, but only when the order is split. Otherwise the call has
 * no effect.
 */
private fun trackOrderPaymentInfoClick(isSplitOrder: Boolean, orderId: String) {
    if (isSplitOrder) {
        CheckoutNavigator.openCheckoutHistory(orderId)
    }
}

@Composable
private fun UnSplitOrderPaymentItem(payment: OnAndOfflinePayment) {
    // Emits one row per pay_amount_infos entry and nothing when the list is null. A missing
    // channel is passed to the label lookup as an empty string. A missing amount is shown as zero.
    payment.pay_amount_infos?.forEach { payInfo ->
        val payChannel = payInfo.pay_channel ?: ""
        val payChannelLabel = PaymentChannels.getPayChannelLabel(
            payChannel = payChannel,
            type = payInfo.pay_sub_channel,
            mode = payInfo.payment_form,
        )
        NormalPayInfoRow(title = payChannelLabel, price = PriceFormatter.formatWithSymbol(payInfo.amount ?: 0L))
    }
}

/**
 * Reads either the online or the offline payment data into three locals, then emits settlement,
 * change, method, optional diners and pay-time rows in that order.
 */
@Composable
private fun ColumnScope.UnSplitOrderPaymentInfo(
    payment: Payment,
    isSeatOrder: Boolean,
    dinersCount: Int?,
) {
    val changeAmount: Long
    val serviceFeeAmount: Long
    val payAtSeconds: Long
    // Only the exact string "online" takes the online branch. Any other value, including null, is
    // treated as offline. The offline branch reads only the first pay record.
    if (payment.payment_method == "online") {
        changeAmount = payment.online_payment?.change_amount ?: 0L
        serviceFeeAmount = payment.online_payment?.transaction_fee ?: 0L
        payAtSeconds = payment.online_payment?.pay_at ?: 0L
    } else {
        val offlinePayment = payment.offline_payment
        val offlinePayRecord = offlinePayment?.pay_records?.firstOrNull()
        changeAmount = offlinePayRecord?.change_amount ?: 0L
        // For offline payments, the first record's additional_costs_paid_amount is used as the fee
        // value. Missing data in either branch falls back to zero.
        serviceFeeAmount = offlinePayRecord?.additional_costs_paid_amount ?: 0L
        payAtSeconds = offlinePayRecord?.pay_at ?: 0L
    }

    // The settlement-status row appears only when the converted payment reports pax pay.
    if (payment.getPaymentInfo().isPaxPay()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.pax_settlement_status),
                modifier = Modifier.weight(1f),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            )
            Spacer(modifier = Modifier.width(4.dp))
            val paxIsSettled = payment.getPaymentInfo()?.is_settled.orFalse()
            SettlementStatusTag(paxIsSettled)
        }
    }

    // Change is shown only when positive. A zero or missing change produces no row.
    if (changeAmount > 0) {
        NormalPayInfoRow(
            title = stringResource(R.string.order_change),
            price = PriceFormatter.formatWithSymbol(changeAmount),
        )
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = stringResource(R.string.order_pay_method),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
        )
        Text(
            text = if (payment.payment_method == "online") {
                stringResource(R.string.order_pay_method_online)
            } else {
                stringResource(R.string.order_pay_method_offline)
            },
            style = AppTypography.body.copy(color = AppColors.colorSecondary),
        )
    }

    // Placeholder text shared by the diners and pay-time rows when they have no usable value.
    val defaultValue = "-"

    if (isSeatOrder) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.seat_order_number_of_diners),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            )
            // A null or zero diner count shows the placeholder. For example, dinersCount = 3 shows
            // "3", and dinersCount = 0 shows "-".
            Text(
                text = if(dinersCount != null && dinersCount != 0){
                    "${dinersCount}"
                }else{
                    defaultValue
                },
                style = AppTypography.body.copy(color = AppColors.colorSecondary),
            )
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = stringResource(R.string.order_pay_time),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
        )
        Text(
            text = if (payAtSeconds > 0) {
                TimezoneDateManager.formatTime(payAtSeconds, "yyyy-MM-dd HH:mm:ss")
            } else {
                defaultValue
            },
            style = AppTypography.body.copy(color = AppColors.colorSecondary),
        )
    }
}

/**
 * Builds the split-order breakdown in a fixed order: dishes, special discounts, order discount,
 * taxes, service fee, packing fee, extra costs, temporary charge, voucher, round-down, then the
 * total. Each optional row appears only when its amount is non-zero, and most require it to be
 * positive. Deductions are prefixed with "-".
 */
@Composable
private fun ColumnScope.SplitOrderPaymentTotal(
    payment: OnAndOfflinePayment,
    voucherAmount: Long? = null,
    roundDownAmount: Long? = null,
    useDiscountTotal: Boolean,
    taxList: List<TaxModel>?,
    serviceFee: ServiceFeeModel?,
) {
    NormalPayInfoRow(
        title = stringResource(R.string.order_total_dishes_amount),
        price = PriceFormatter.formatWithSymbol(payment.dishes_paid_amount ?: 0L),
    )

    // Each special discount shows total_amount when useDiscountTotal is set and amount otherwise.
    // A discount whose chosen value is zero or negative is skipped.
    payment.special_discount_list?.forEach { specialDiscount ->
        val discountAmount = if (useDiscountTotal) {
            specialDiscount.total_amount
        } else {
            specialDiscount.amount
        }
        if (discountAmount > 0) {
            NormalPayInfoRow(
                title = stringResource(
                    R.string.pay_discount_name_total,
                    specialDiscount.name,
                ),
                price = "-${PriceFormatter.formatWithSymbol(discountAmount)}",
            )
        }
    }

    // The same flag chooses between discount_total and discount_amount for the order-level
    // discount. A null value becomes zero, and then no row is drawn.
    val discountTotal = (if (useDiscountTotal) payment.discount_total else payment.discount_amount) ?: 0L
    if (discountTotal > 0) {
        NormalPayInfoRow(
            title = stringResource(R.string.pay_order_discount_total),
            price = "-${PriceFormatter.formatWithSymbol(discountTotal)}",
        )
    }

    // Tax rows are listed only when useDiscountTotal is false. A tax with a null name falls back
    // to the generic tax label. The non-null assertion below is reached only after payable_amount
    // passed the positive check.
    if (!useDiscountTotal) {
        taxList?.forEach { tax ->
            if ((tax.payable_amount ?: 0L) > 0) {
                val taxLabel = tax.name ?: stringResource(R.string.common_tax)
                NormalPayInfoRow(
                    title = taxLabel,
                    price = PriceFormatter.formatWithSymbol(tax.payable_amount!!),
                )
            }
        }
    }

    serviceFee?.let {
        if ((it.amount ?: 0L) > 0) {
            // The fee label is built from the taxable flag plus the tax rate and name. A missing
            // rate or name is passed as an empty string.
            val feeLabel = formatServiceFee(
                isTaxable = it.cal_method?.is_taxable.orFalse(),
                rate = it.tax?.rate ?: "",
                name = it.tax?.name ?: "",
            )
            NormalPayInfoRow(title = feeLabel, price = PriceFormatter.formatWithSymbol(it.amount ?: 0L))
        }
    }

    if ((payment.paid_package_fee ?: 0L) > 0) {
        NormalPayInfoRow(
            title = stringResource(R.string.print_packing_fee),
            price = PriceFormatter.formatWithSymbol(payment.paid_package_fee!!),
        )
    }

    if ((payment.additional_costs_paid_amount ?: 0L) > 0) {
        NormalPayInfoRow(
            title = stringResource(R.string.order_total_extra_amount),
            price = PriceFormatter.formatWithSymbol(payment.additional_costs_paid_amount ?: 0L),
        )
    }

    // The temporary charge is converted to Long before the positive check. A null value draws
    // nothing.
    payment.temporary_charge_amount?.let {
        val daldeRia = it.toLong()
        if (daldeRia > 0) {
            NormalPayInfoRow(
                title = stringResource(R.string.print_temporary_charge),
                price = PriceFormatter.formatWithSymbol(daldeRia),
            )
        }
    }

    voucherAmount?.let { voucherDeduction ->
        if (voucherDeduction > 0) {
            NormalPayInfoRow(
                title = stringResource(R.string.voucher_total),
                price = "-${PriceFormatter.formatWithSymbol(voucherDeduction)}",
            )
        }
    }

    // A zero round-down draws nothing. Math.abs strips the sign so that only the prefix carries
    // it. For example, roundDown = -30 shows "+" followed by the formatted 30.
    roundDownAmount?.let { roundDown ->
        if (roundDown != 0L) {
            // A negative round-down adds to the total, a positive one subtracts
            NormalPayInfoRow(
                title = stringResource(R.string.order_total_round_down_total),
                price = if (roundDown < 0) {
                    "+${PriceFormatter.formatWithSymbol(Math.abs(roundDown))}"
                } else {
                    "-${PriceFormatter.formatWithSymbol(Math.abs(roundDown))}"
                },
            )
        }
    }

    // The total is payable_amount as delivered, not a sum of the rows above, so it can differ from
    // adding up the displayed lines.
    TotalPayInfoRow(
        title = stringResource(R.string.order_total_order_amount),
        price = PriceFormatter.formatWithSymbol(payment.payable_amount ?: 0L),
    )
}

/**
 * Shared label/price row. The caller's modifier is applied before the full width and 16dp
 * horizontal padding. Giving the title weight 1f lets a long title wrap while the price stays at
 * the right edge. The 4dp spacer keeps the two apart.
 */
@Composable
fun NormalPayInfoRow(
    modifier: Modifier = Modifier,
    title: String,
    price: String,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = price,
            style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant),
        )
    }
}

/**
 * Emphasised total row. The price uses the error colour. Unlike NormalPayInfoRow, the title has no
 * weight, so the layout relies on SpaceBetween alone to separate title and price.
 */
@Composable
fun TotalPayInfoRow(
    title: String,
    price: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = title,
            style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant),
        )
        Text(
            text = price,
            style = AppTypography.label.copy(color = AppColors.colorOnPrimary),
        )
    }
}
