package checkout.ui.view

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.data.checkout.fee.model.getDiscountName
import com.fensaren.data.order.model.ext.getDishTotalTax
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import app.checkout.fee.formatServiceFeeNoTax
import app.date.CurrencyFormatter
import app.payment.PaymentChannels
import com.fensaren.talmero.ui.view.showSheet
import navigation.checkout.CheckoutRouter
import com.fensaren.zenritra.checkout.model.SplitOrderType

//账单明细
@Composable
fun OrderSplitCheckoutFeeInfoView(
    seatCheckoutHistoryScope: CoroutineScope,
    seatCheckoutHistoryState: ModalBottomSheetState,
) {
    // viewModel() returns the CheckoutViewModel held by the nearest ViewModelStoreOwner, so this
    // view reads the same checkout state as other composables under that owner rather than a
    // private copy.
    val checkoutViewModel: CheckoutViewModel = viewModel()
    // The whole sheet scrolls vertically, so the fee list and the payment rows below it stay
    // reachable when they are taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //paid  点击后进入账单明细
        if (checkoutViewModel.paidAmount() > 0) {
            // The paid-amount row is shown only when paidAmount() is above zero, and it is
            // tappable without a ripple, which clickableNoIndication suggests.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = 16.dp)
                    .clickableNoIndication {
                        // Seat-split history is chosen only when no split order type is active;
                        // with any other split type, the tap always falls through to the history
                        // screen.
                        if (checkoutViewModel.splitOrderTypeState.value == SplitOrderType.none) {
                            val payment = checkoutViewModel.orderDetail.getPayment()
                            // The checkout_method must match "split_by_seats" exactly; a null
                            // payment or any other method goes to the navigation below.
                            if (payment?.checkout_method == "split_by_seats") {
                                // The sheet is opened in the scope and sheet state passed in by
                                // the caller, so the caller must host the bottom sheet that these
                                // refer to.
                                seatCheckoutHistoryScope.launch {
                                    showSheet(seatCheckoutHistoryState)
                                }
                                // Returning here keeps the seat-split case from also navigating to
                                // the checkout history screen.
                                return@clickableNoIndication
                            }
                        }
                        // With no orderDetail, an empty id is passed rather than skipping
                        // navigation.
                        CheckoutRouter.navigateToCheckoutHistory(
                            checkoutViewModel.orderDetail?.id ?: ""
                        )
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    stringResource(id = R.string.checkout_total_paid),
                    style = AppTypography.label.copy(color = AppColors.colorSecondary)
                )


                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = CurrencyFormatter.formatPrice(checkoutViewModel.paidAmount()),
                        style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                    )

                    Image(
                        painter = painterResource(id = R.drawable.ic_checkout_pay_info_more),
                        contentDescription = null
                    )

                }

            }

            // This 12 dp gray band separates the paid row from the amount details, and it appears
            // only together with that row.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .background(
                        AppColors.colorGray
                    )
            )

        }
        //金额详情
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // fare and payment may both be null; every value below then falls back to 0L, an empty
            // list or the generic label.
            val fare = checkoutViewModel.orderDetail?.fare
            val payment = checkoutViewModel.orderDetail.getPayment()

            // Subtotal uses dishes_total, while productAmount uses the pre-tax dishes total, and
            // tax is passed separately with taxName left null.
            CheckoutFeeInfoView(
                subtotal = fare?.dishes_total ?: 0L,
                productAmount = fare?.dishes_total_pre_tax ?: 0L,
                orderDiscountName = checkoutViewModel.discountResult.getDiscountName(),
                orderDiscountAmount = checkoutViewModel.discountAmount.value,
                serviceFeeName = payment?.unpaid_service_fee?.cal_method?.value
                    ?.let {
                        // A cal_method value of "10" yields formatServiceFeeNoTax(10.0), and text
                        // that is not numeric yields 0.0. A null anywhere in the chain uses the
                        // plain service-fee string instead.
                        formatServiceFeeNoTax(it.toDoubleOrNull() ?: 0.0)
                    } ?: stringResource(id = R.string.common_service_fee_no_tax),
                serviceFeeAmount = payment?.unpaid_service_fee?.amount ?: fare?.service_fee?.amount ?: 0L,
                unpaidAdditionalCostList = checkoutViewModel.splitOrderResult?.split_additional_costs.orEmpty(),
                daldeRiaList = checkoutViewModel.additionalCharges,
                packingFee = fare?.package_fee,
                taxName = null,
                taxAmount = fare.getDishTotalTax(),
                roundingAmount = -checkoutViewModel.roundDownPrice.value,
                onRoundingClick = {
                    checkoutViewModel.onRoundDownClick()
                },
                payable = checkoutViewModel.calculatePayable(),
                readOnly = false
            )

        }

        //支付方式
        if (checkoutViewModel.splitPaymentInfos.isNotEmpty()) {
            // Payment rows appear only when splitPaymentInfos has entries, and each row is shown
            // as a deduction marked with "-".
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each entry's value carries a channel enum, a method enum and an amount, and
                // together they pick the display name and the figure.
                checkoutViewModel.splitPaymentInfos.forEach {
                    val payEnum = it.value.enum
                    val payMethodEnum = it.value.method_enum

                    // Entries with no channel enum, no amount, or an amount that is not above zero
                    // after toLong() are skipped, so refunds or zero entries never render.
                    if (payEnum != null && it.value.amount != null && it.value.amount!!.toLong() > 0) {
                        CheckoutFeeV2ItemView(
                            title = PaymentChannels.getChannelName(
                                payEnum,
                                payMethodEnum
                            ),
                            amount = it.value.amount!!.toLong(),
                            amountPrefix = "-",
                            textColor = AppColors.colorPrimary
                        )
                    }
                }

            }
        }

        // The divider separates the itemized lines from the unpaid total.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.colorGray,
        )

        //unpaid
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(
                8.dp,
                alignment = Alignment.End
            )
        ) {
            Text(
                text = stringResource(R.string.checkout_unpaid),
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
            )

            // The unpaid figure is calculatePayable() minus calculatePayAmount(), clamped at zero.
            // A payable of 5000 against 6000 paid shows 0 instead of -1000. calculatePayable() is
            // also evaluated for the fee view above, so both places show the same payable only if
            // it returns the same value on each call.
            Text(
                text = CurrencyFormatter.formatPrice((checkoutViewModel.calculatePayable() - checkoutViewModel.calculatePayAmount()).coerceAtLeast(0L)),
                style = AppTypography.title.copy(color = AppColors.colorOnPrimary)
            )

        }

    }
}
