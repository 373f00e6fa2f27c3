/*
 * Shows the fee summary for an order being paid in parts, with every figure read from the shared
 * CheckoutViewModel that viewModel() returns. When errorState is positive, a tappable header shows
 * that amount under the total-paid label. Tapping the header either opens the seat checkout
 * history bottom sheet, using the scope and sheet state the caller passes in, or navigates to the
 * checkout history screen. Below the header come the renderFeeInfo breakdown for the pending
 * seats, one deducted row per paid payment item, and a footer with the unpaid amount. The column
 * scrolls itself to the bottom whenever items, payments or discounts change.
 */
package com.fensaren.zenritra.checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import calc.calculateDiscount
import com.fensaren.data.checkout.fee.model.getDiscountName
import com.fensaren.data.checkout.fee.model.getName
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.getAdditionalCostsText
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ext.clickableNoIndication
import app.checkout2.CheckoutNavigator
import app.payment.PaymentChannels
import app.fee.ServiceFeeText
import app.theme.AppColors
import app.theme.AppTypography
import util.isTrue

/**
 * Both parameters are used only by the header's click handler, which launches showSheet in
 * seatCheckoutHistoryScope. The caller owns the sheet and its scope.
 */
@Composable
fun OrderSplitCheckoutFeeInfoView(seatCheckoutHistoryScope: CoroutineScope, seatCheckoutHistoryState: ModalBottomSheetState) {
    val viewModel = viewModel<CheckoutViewModel>()
    val scrollState = rememberScrollState()
    // These three values are read here so they can serve as LaunchedEffect keys. paymentCount sums
    // item amounts and counts a null amount as 0.
    val dishCount = viewModel.dishItems.size
    val paymentCount = viewModel.dishItems.sumOf { it.value.amount ?: 0L }
    val discountCount = viewModel.discountState2.value
    // scrollState.maxValue is also a key because the content height is only known after layout.
    // Without it, the effect would scroll to the old bottom. For example, adding a 500 payment
    // changes paymentCount from 1000 to 1500, which relaunches the effect, and it runs again once
    // maxValue grows.
    LaunchedEffect(dishCount, paymentCount, discountCount, scrollState.maxValue) {
        // The column scrolls only when there is at least one item or a positive discount. On an
        // empty order it stays at the top.
        if (dishCount > 0 || discountCount > 0) {
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .verticalScroll(scrollState),
    ) {
        // The header and its spacer appear only when errorState is above 0. At 0, the breakdown
        // starts the column.
        if (viewModel.errorState.value > 0) {

            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = 16.dp)
                    .clickableNoIndication {
                        // The bottom sheet is used only when no split type is chosen and the
                        // payment's checkout_method equals "split_by_seats". The return stops the
                        // navigation below from also firing.
                        if (viewModel.splitOrderTypeState.value == SplitOrderType.none
                            && viewModel.orderDetail.getPayment()?.checkout_method == "split_by_seats") {
                            seatCheckoutHistoryScope.launch {
                                seatCheckoutHistoryState.showSheet()
                            }
                            return@clickableNoIndication
                        }
                        // Any other tap opens the checkout history screen for the current order
                        // id.
                        val id = viewModel.orderDetail?.id ?: ""
                        CheckoutNavigator.openCheckoutHistory(id)
                    }
            ) {
                Text(
                    text = stringResource(R.string.checkout_total_paid),
                    style = AppTypography.label.copy(color = AppColors.colorSecondary)
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = PriceFormatter.format(amount = viewModel.errorState.value),
                        style = AppTypography.amount.copy(color = AppColors.colorPrimaryVariant)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_checkout_pay_info_more),
                        contentDescription = null
                    )
                }
            }

            // This 12dp band in the surface colour separates the paid header from the breakdown.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .background(color = AppColors.colorGray)
            )
        }

        // remainderFee is computed only when round-down is enabled and is 0 otherwise.
        // pendingSeats() and calculateDiscount() are called again for each argument on every
        // recomposition. roundDownPriceEnable and refundStatus are passed as null, and canRoundDow
        // is false.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 16.dp)
        ) {
            // Round down fee is hidden for split orders
            renderFeeInfo(
                unpaidFee = viewModel.calculateUnpaidFee(),
                remainderFee = if (viewModel.isRoundDownEnabled().isTrue())
                    viewModel.getFeeRemainder(viewModel.pendingSeats()) else 0L,
                roundDownName = viewModel.pendingSeats().dishName()
                    .getDiscountName(discount = 1.0),
                roundDownPrice = viewModel.roundDownPriceState.value,
                roundDownPriceEnable = null,
                serviceFeeTitle = viewModel.orderDetail?.getPayment()?.unpaid_service_fee?.cal_method?.let {
                    // The service fee title comes from the unpaid service fee's cal_method value,
                    // converted to a Double rate. If any link in that chain is null, the no-tax
                    // service fee string is used.
                    ServiceFeeText.fromRate(it.value.toDouble())
                } ?: stringResource(R.string.common_service_fee_no_tax),
                serviceFeePrice = viewModel.pendingSeats().additionalCosts.amount,
                otherAdditionalCosts = viewModel.pendingSeats().allocateSplits(viewModel.splitAdditionalCosts)
                    .map {
                        // Each split cost allocated to the pending seats becomes a display model.
                        // Its tax amount, name and rate are copied from the cost's tax, while
                        // taxId and taxType stay null.
                        CheckoutSplitAdditionalCostModel(
                            additionalCostsText = it.getAdditionalCostsText(),
                            name = it.name,
                            amount = it.amount,
                            includeTax = TaxModel(
                                taxAmount = it.tax?.amount,
                                taxId = null,
                                taxType = null,
                                taxName = it.tax?.name,
                                rate = it.tax?.rate
                            ),
                        )
                    },
                refundAmount = viewModel.refundList,
                refundStatus = null,
                packageFeeAmount = viewModel.packageFeeState,
                includeTaxName = viewModel.pendingSeats().calculateDiscount()
                    .calcTaxModel?.getName(),
                includeTaxAmount = viewModel.pendingSeats().calculateDiscount()
                    .calcTaxModel?.taxAmount ?: 0L,
                discountPrices = viewModel.pendingSeats().calculateDiscount().calcTaxModelList,
                totalFee = viewModel.totalAmountState.value,
                triggerRoundDown = { viewModel.handleRoundDown() },
                canRoundDow = false
            )
        }

        //Split By Seats Fee v2
        if (viewModel.dishItems.isNotEmpty()) {
            // This per-payment section is laid out only when dishItems has entries. It has no top
            // padding because the breakdown above already ends with 16dp.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            ) {

                viewModel.dishItems.forEach {
                    // An entry without an enum or an amount is skipped, not shown with a
                    // placeholder.
                    val type = it.value.enum ?: return@forEach
                    val paidPrice = it.value.amount ?: return@forEach
                    // Only positive amounts produce a row. Entries with amounts 300, 0 and null
                    // yield a single row of 300.
                    if (paidPrice > 0) {

                        // The row title comes from the payment channel type and its method_enum.
                        // The amount is shown with a minus sign on the warning colour to mark it
                        // as already deducted.
                        renderFeeV2Item(
                            title = PaymentChannels.channelName(
                                type,
                                it.value.method_enum
                            ),
                            price = paidPrice,
                            sign = "-",
                            backgroundColor = AppColors.colorOnSurface,
                        )
                    }
                }
            }
        }

        // A full-width divider in the surface colour separates the payment rows from the unpaid
        // footer.
        Divider(
            color = AppColors.colorGray,
            modifier = Modifier.fillMaxWidth()
        )

        // The footer pushes its label and amount to the right edge, 8dp apart, in a 62dp row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dp)
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.checkout_unpaid),
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
            )
            // The outstanding balance comes from unpaidAmountState, not from the figures above. It
            // is formatted by PriceFormatter and drawn in the error colour.
            Text(
                text = PriceFormatter.format(amount = viewModel.unpaidAmountState.value),
                style = AppTypography.emphasisAmount.copy(color = AppColors.colorOnPrimary)
            )
        }

    }

}
