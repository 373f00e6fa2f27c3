/*
 * Renders the payment section of an order detail screen with Compose. OrderDetailPaymentInfo draws
 * a header and a divider, resolves the payment info through getPaymentInfo, then branches on
 * whether the order is split. Split orders get a price breakdown ending in a total row, followed
 * by one SplitPaymentInfo block per pay record. Unsplit orders get one row per payment channel,
 * then change, pay method, an optional diner count and the pay time. Rows share the
 * NormalPayInfoRow and TotalPayInfoRow layouts, amounts go through CurrencyFormatter, and
 * deductions are marked by prefixing "-" to the formatted amount.
 */
package app.orderdetail.view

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
import app.theme.AppColors
import app.theme.AppTypography
import app.date.CurrencyFormatter
import app.date.TimezoneDateManager
import app.ext.clickableNoIndication
import app.payment.PaymentChannelLabels
import app.checkout.fee.FeeLabels
import navigation.checkout.CheckoutRouter
import util.bool.orFalse
import com.fensaren.phone_order.R
import com.fensaren.data.order.model.detail.OnAndOfflinePayment
import com.fensaren.data.order.model.detail.Payment
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.data.order.model.detail.isPaxPay
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel
import kotlin.math.abs

/**
 * Label and amount row used for most lines of the breakdown. The title takes weight(1f), so a long
 * title wraps while the price keeps its natural width at the right edge. The caller's modifier is
 * applied before fillMaxWidth and the 16dp horizontal padding.
 */
@Composable
fun NormalPayInfoRow(modifier: Modifier = Modifier, title: String, price: String) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ){
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            style = AppTypography.body().copy(color = AppColors.getColorPrimaryVariant())
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = price,
            style = AppTypography.amount().copy(color = AppColors.getColorPrimaryVariant())
        )
    }
}

/**
 * useTotal picks between total-style and plain amount fields, and it also hides tax rows in the
 * split breakdown. isTaxIncluded is only forwarded to SplitPaymentInfo. voucherAmount,
 * roundDownAmount, taxes and serviceFee are read only on the split path. showDinerCount and
 * dinerCount are read only on the unsplit path.
 */
@Composable
fun OrderDetailPaymentInfo(
    isTaxIncluded: Boolean,
    orderId: String,
    isSplitOrder: Boolean,
    payment: Payment?,
    voucherAmount: Long? = null,
    roundDownAmount: Long? = null,
    useTotal: Boolean,
    taxes: List<TaxModel>?,
    serviceFee: ServiceFeeModel?,
    showDinerCount: Boolean,
    dinerCount: Int?,
) {
    Column(modifier = Modifier.fillMaxWidth().background(Color.White).padding(vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        // The whole header row is tappable, but only split orders navigate to the checkout history
        // for orderId; on unsplit orders the tap does nothing.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clickableNoIndication {
            if (isSplitOrder){
                CheckoutRouter.navigateToCheckoutHistory(orderId)
            }
        }) {
            Text(text = stringResource(R.string.order_payment_info), style = AppTypography.header().copy(color = AppColors.getColorPrimaryVariant()))
            if (isSplitOrder){
                Spacer(Modifier.width(8.dp))
                // The split marker is built by wrapping the localized string in literal
                // parentheses.
                Text(text = "("+stringResource(R.string.order_split_order)+")", style = AppTypography.small().copy(color = AppColors.getColorPrimary()))
                // The weighted spacer pushes the detail label and the arrow icon to the right edge
                // of the header.
                Spacer(Modifier.weight(1f))
                Text(text = stringResource(R.string.order_split_detail), style = AppTypography.subtitle().copy(color = AppColors.getColorSecondary()))
                Spacer(Modifier.width(4.dp))
                Image(modifier = Modifier.size(16.dp), painter = painterResource(R.drawable.ic_more_grey), contentDescription = null)
            }
        }
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = AppColors.getColorGray()
        )
        // If payment is null or yields no payment info, only the header and divider are drawn.
        // Checking payment itself as well lets it be passed as non-null to
        // UnSplitOrderPaymentInfo.
        val payInfo = payment?.getPaymentInfo()
        if (payment != null && payInfo != null){
            if (isSplitOrder){
               SplitOrderPaymentTotal(payInfo, voucherAmount, roundDownAmount, useTotal, taxes, serviceFee)
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                    // A null pay_records list leaves this inner column empty.
                    payInfo.pay_records?.forEach {
                        SplitPaymentInfo(isTaxIncluded,it,useTotal)
                    }
                }
            } else {
                UnSplitOrderPaymentItem(payInfo)
                UnSplitOrderPaymentInfo(payment, showDinerCount, dinerCount)
            }
        }
    }
}

/**
 * Rows appear in a fixed order: dishes, each special discount, the order discount, taxes, service
 * fee, packing fee, extra costs, temporary charge, voucher, round-down, and finally the total. The
 * dishes and total rows always render, showing 0 when their value is null. Every other row is
 * skipped when its amount is missing or zero.
 */
@Composable
private fun ColumnScope.SplitOrderPaymentTotal(
    payment: OnAndOfflinePayment,
    voucherAmount: Long? = null,
    roundDownAmount: Long? = null,
    useTotal: Boolean,
    taxes: List<TaxModel>?,
    serviceFee: ServiceFeeModel?,
) {
    NormalPayInfoRow(title = stringResource(R.string.order_total_dishes_amount), price = CurrencyFormatter.formatPrice(payment.dishes_paid_amount ?: 0))
    payment.special_discount_list?.forEach {
    // With useTotal true, a discount whose total_amount is 500 and amount is 300 shows "-" plus
    // the formatted 500; otherwise it shows 300.
    val discount = if (useTotal) it.total_amount else it.amount
    if ((discount) > 0){
        NormalPayInfoRow(title = stringResource(R.string.pay_discount_name_total, it.name), price = "-" + CurrencyFormatter.formatPrice(discount))
    }
}
    // The elvis operator applies inside each branch, so whichever field is chosen falls back to 0
    // on its own.
    val discountTotal = if (useTotal) payment.discount_total ?: 0 else payment.discount_amount ?: 0
    if ((discountTotal ) > 0){
    NormalPayInfoRow(title = stringResource(R.string.pay_order_discount_total), price = "-" + CurrencyFormatter.formatPrice(discountTotal))
}
    // Tax rows appear only when useTotal is false. A tax with no name uses the generic tax label.
    if (!useTotal) {
        taxes?.forEach { taxModel ->
            if ((taxModel.payable_amount ?: 0) > 0){
                val title = taxModel.name ?: stringResource(R.string.common_tax)
                NormalPayInfoRow(title = title, price = CurrencyFormatter.formatPrice(taxModel.payable_amount ?: 0))
            }

        }
    }
    if (serviceFee != null){
        val amount = serviceFee.amount
        if ((amount ?: 0) > 0){
            // The service fee title is built from the taxable flag and the tax rate and name.
            // Missing values become false or empty strings before the call.
            val title = FeeLabels.serviceFeeTitle(
                taxable = serviceFee.cal_method?.is_taxable.orFalse(),
                rate = serviceFee.tax?.rate.orEmpty(),
                taxName = serviceFee.tax?.name.orEmpty()
            )
            NormalPayInfoRow(title = title, price = CurrencyFormatter.formatPrice(amount ?: 0))
        }
    }

    if ((payment.paid_package_fee ?: 0) > 0){
    // The !! comes right after a check that the fee is non-null and positive.
    NormalPayInfoRow(title = stringResource(R.string.print_packing_fee), price = CurrencyFormatter.formatPrice(payment.paid_package_fee!!))
}
    if ((payment.additional_costs_paid_amount ?: 0) > 0){
    NormalPayInfoRow(title = stringResource(R.string.order_total_extra_amount), price = CurrencyFormatter.formatPrice(payment.additional_costs_paid_amount!!))
}
    if ((payment.temporary_charge_amount ?: 0L) > 0){
    // The temporary charge is converted with toLong before formatting, and the guard compares it
    // against 0L.
    NormalPayInfoRow(title = stringResource(R.string.print_temporary_charge), price = CurrencyFormatter.formatPrice(payment.temporary_charge_amount!!.toLong()))
}
    if ((voucherAmount ?: 0) > 0){
    NormalPayInfoRow(title = stringResource(R.string.voucher_total), price = "-" + CurrencyFormatter.formatPrice(voucherAmount!!))
}
    // The sign shown is inverted from the stored value. A roundDownAmount of -30 displays "+" with
    // the formatted 30, while 30 displays "-" with the formatted 30. Zero or null hides the row.
    if ((roundDownAmount ?: 0) != 0L){
    NormalPayInfoRow(
        title = stringResource(R.string.order_total_round_down_total),
        price = if ((roundDownAmount ?: 0) < 0) {
            "+" + CurrencyFormatter.formatPrice(abs(roundDownAmount!!))
        } else {
            "-" + CurrencyFormatter.formatPrice(abs(roundDownAmount!!))
        }
    )
}

    // The total shows payable_amount as given; it is not recomputed from the rows above.
    TotalPayInfoRow(title = stringResource(R.string.order_total_order_amount), CurrencyFormatter.formatPrice(payment.payable_amount ?: 0))
}

/**
 * Unlike NormalPayInfoRow, the title here has no weight, and the price uses the on-primary color
 * to set the total apart.
 */
@Composable
fun TotalPayInfoRow(title: String, price: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween){
        Text(text = title, style = AppTypography.subtitle().copy(color = AppColors.getColorPrimaryVariant()))
        Text(text = price, style = AppTypography.amount().copy(color = AppColors.getColorOnPrimary()))
    }
}

/**
 * Details for an unsplit order. Each value is read from online_payment when payment_method is
 * exactly "online"; otherwise it comes from the last offline pay record, with 0 when anything
 * along the path is null.
 */
@Composable
private fun ColumnScope.UnSplitOrderPaymentInfo(
    payment: Payment,
    showDinerCount: Boolean,
    dinerCount: Int?,
) {
    // For example, an offline payment with three pay records takes the change_amount of the third
    // record.
    val change_amount = if (payment.payment_method == "online"){
        payment.online_payment?.change_amount ?: 0
    } else {
        payment.offline_payment?.pay_records?.lastOrNull()?.change_amount ?: 0
    }
    val cardFees = if (payment.payment_method == "online"){
        payment.online_payment?.transaction_fee ?: 0
    } else {
        payment.offline_payment?.pay_records?.lastOrNull()?.additional_costs_paid_amount ?: 0
    }
    val paidTime = if (payment.payment_method == "online"){
        payment.online_payment?.pay_at ?: 0
    } else {
        payment.offline_payment?.pay_records?.lastOrNull()?.pay_at ?: 0
    }

    val payInfo = payment.getPaymentInfo()
    // The settlement status row appears only for PAX payments. A null is_settled is treated as not
    // settled.
    if(payInfo.isPaxPay()){
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween){
            Text(modifier = Modifier.weight(1f),text = stringResource(R.string.pax_settlement_status), style = AppTypography.body().copy(color = AppColors.getColorPrimaryVariant()))
            Spacer(Modifier.width(4.dp))
            settlementStatusTagView(payInfo?.is_settled.orFalse())
        }
    }

    if ((change_amount ?: 0) > 0){
        NormalPayInfoRow(title = stringResource(R.string.order_change), price = CurrencyFormatter.formatPrice(change_amount))
    }
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween){
        Text(text = stringResource(R.string.order_pay_method), style = AppTypography.body().copy(color = AppColors.getColorPrimaryVariant()))
        // Any payment_method other than "online", including null, is labeled as offline.
        Text(text =if (payment.payment_method == "online")  stringResource(R.string.order_pay_method_online) else stringResource(R.string.order_pay_method_offline), style = AppTypography.body().copy(color = AppColors.getColorSecondary()))
    }
    
    if (showDinerCount) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.seat_order_number_of_diners),
                style = AppTypography.body().copy(color = AppColors.getColorPrimaryVariant())
            )
            Text(
                text = if ((dinerCount ?: 0) == 0) "-" else dinerCount.toString(),
                style = AppTypography.body().copy(color = AppColors.getColorSecondary())
            )
        }
    }

    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween){
        Text(text = stringResource(R.string.order_pay_time), style = AppTypography.body().copy(color = AppColors.getColorPrimaryVariant()))
        // The pay time is formatted by TimezoneDateManager with the given pattern only when it is
        // positive; 0, which also covers a missing value, shows "-".
        Text(text =if ((paidTime ?: 0) > 0 )TimezoneDateManager.formatMillis(paidTime, "yyyy-MM-dd HH:mm:ss") else "-", style = AppTypography.body().copy(color = AppColors.getColorSecondary()))
    }
}

/**
 * One row per entry in pay_amount_infos, and nothing at all if that list is null. Each label comes
 * from the channel, sub channel and payment form, with a null channel passed as an empty string. A
 * null amount is shown as 0.
 */
@Composable
private fun UnSplitOrderPaymentItem(payment: OnAndOfflinePayment) {
    payment.pay_amount_infos?.forEach {
            val label = PaymentChannelLabels.channelLabel(
                channel = it.pay_channel.orEmpty(),
                paySubChannel = it.pay_sub_channel,
                paymentForm = it.payment_form
            )
        NormalPayInfoRow(
            title = label,
            price = CurrencyFormatter.formatPrice(it.amount ?: 0)
        )
    }
}
