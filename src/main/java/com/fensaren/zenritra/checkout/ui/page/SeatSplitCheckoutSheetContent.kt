/*
 * Renders the body of a split-checkout bottom sheet as a callable composable: invoke draws a title
 * row, a scrolling list, a fee breakdown, payment info and an optional checkout button. All data
 * comes from the CheckoutViewModel, whose split type, selected tab and previous index decide
 * whether the fee breakdown shows one seat's order or the AA split totals. Three sheet states
 * interact: the constructor's sheetState and bottomSheetState, and the payInfoState passed to
 * invoke. payInfoState is hidden when both of the others are hidden, and it is shown when a fee
 * view is cancelled. The checkout button opens bottomSheetState through outerScope, while pay-info
 * changes run in payInfoScope.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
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
import com.fensaren.data.checkout.fee.model.getDiscountName
import com.fensaren.data.checkout.fee.model.getName
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.getAdditionalCostsText
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.data.order.model.ext.payment
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import app.ext.clickableNoIndication
import fee.calculateFee
import format.formatFeeLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonButton

/**
 * Content of the seat-split checkout page.
 *
 * @param sheetState          Sheet state whose current value re-runs the [LaunchedEffect].
 * @param bottomSheetState    Sheet state shown by the checkout button.
 * @param model               The [CheckoutViewModel] of the checkout page.
 * @param outerScope          Scope used to show [bottomSheetState].
 */
@Suppress("DEPRECATION", "LongParameterList")
class SeatSplitCheckoutSheetContent(
    private val sheetState: ModalBottomSheetState,
    private val bottomSheetState: ModalBottomSheetState,
    private val model: CheckoutViewModel,
    private val outerScope: CoroutineScope,
) : @Composable (ModalBottomSheetState, CoroutineScope) -> Unit {
    /**
     * Called with the pay-info sheet and its scope; the constructor's sheets and model are read
     * through the locals declared next.
     */
    @Composable
    override fun invoke(
        payInfoState: ModalBottomSheetState,
        payInfoScope: CoroutineScope,
    ) {
        // The this@ qualifier makes each local refer to the class property, so the rest of invoke
        // reads these locals.
        val sheetState = this@SeatSplitCheckoutSheetContent.sheetState
        val bottomSheetState = this@SeatSplitCheckoutSheetContent.bottomSheetState
        val model = this@SeatSplitCheckoutSheetContent.model

        // Keyed on sheetState.currentValue, so it re-runs each time that sheet settles on a new
        // value. If neither sheetState nor bottomSheetState is visible at that point, the pay-info
        // sheet is hidden too and is not left open alone.
        LaunchedEffect(sheetState.currentValue) {
            if (!sheetState.isVisible && !bottomSheetState.isVisible) {
                payInfoScope.launch { payInfoState.hide() }
            }
        }
        // The outer column fills the sheet on a gray background and stacks, from the top: title
        // and list, fee view, payment info, then the button.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppColors.colorGray),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this column the height left after the fee view, payment info and
            // button below. Those parts stay at the bottom of the sheet, and the list scrolls
            // inside the remaining space.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Shows the seat-split title when the chosen split type is seat or the
                    // checkout is already seat-split; every other case, including AA and none,
                    // shows the AA title.
                    Text(
                        text =
                            stringResource(
                                if (model.splitOrderTypeState.value == SplitOrderType.seat ||
                                    model.isSeatSplitCheckout()
                                ) {
                                    R.string.seat_order_seat_split
                                } else {
                                    R.string.seat_order_aa_split
                                },
                            ),
                        style =
                            AppTypography.title.copy(
                                color = AppColors.colorPrimaryVariant,
                            ),
                    )
                    // The cancel icon appears only while a split type is chosen. Tapping it sets
                    // the type back to none, which hides the icon and changes which fee branch
                    // below is taken.
                    if (model.splitOrderTypeState.value != SplitOrderType.none) {
                        Image(
                            modifier =
                                Modifier
                                    .size(24.dp)
                                    .clickableNoIndication {
                                        model.splitOrderTypeState.value = SplitOrderType.none
                                    },
                            painter = painterResource(R.drawable.ic_cancel_split),
                            contentDescription = null,
                        )
                    }
                }

                LazyColumn(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(Color.White, AppShapes.shapeLarge)
                            .padding(horizontal = 12.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The list rows come from populateLazyColumn, which reads the same model.
                    populateLazyColumn(model)
                }
            }

            // Seat split, or a seat tab other than the first one in seat-split checkout
            if (model.splitOrderTypeState.value == SplitOrderType.seat ||
                model.selectedTab.value.toInt() > 0 &&
                model.isSeatSplitCheckout()
            ) {
                // && binds tighter than ||, so the branch above runs for split type seat, or for a
                // tab index above 0 in a seat-split checkout; tab 0 of a seat-split checkout falls
                // through to the AA branch. The order is looked up at previousIndex when it is
                // set, else at the selected tab: with previousIndex null and tab 2, seatOrders2[2]
                // is read.
                val orders =
                    model.seatOrders2
                        .getOrNull(model.previousIndex ?: model.selectedTab.value.toInt())
                // getOrNull returns null for an index outside seatOrders2, and then this branch
                // draws no fee view.
                orders?.let {
                    // Every amount is read from the seat's own order. totalFee comes from
                    // getSeatFee with previousIndex as passed, and payable is given only when the
                    // order reports paid, otherwise null.
                    callSeatSplitCheckoutFeeInfoView(
                        onCancel = { payInfoScope.launch { payInfoState.show() } },
                        totalFee = model.getSeatFee(model.previousIndex),
                        productAmount = it.productAmountWithoutTax,
                        discountName = it.discountPriceName.value,
                        discountAmount = it.discountPrice.value.toLong(),
                        discountPriceTag = null,
                        serviceName = it.serviceFeeName.value,
                        serviceFee = it.serviceFee.value.toLong(),
                        additionalCosts = it.unpaidAdditionalCostList,
                        additionalCharges = it.daldeRiaList,
                        subscribedTemporaryFee = null,
                        packageFee = it.packageFee,
                        taxName = it.dishTaxName,
                        taxFee = it.dishTax.value.toLong(),
                        roundingAmount = it.roundDownPrice.value.toLong(),
                        onRefresh = { model.refreshCheckout() },
                        payable = if (it.isPaid()) it.payable.value else null,
                        isPaid = it.isPaid(),
                    )
                }
            } else if (model.splitOrderTypeState.value == SplitOrderType.AA || model.isSeatSplitCheckout() &&
                model.selectedTab.value.toInt() == 0 ||
                model.isUnsplitAaCheckout()
            ) {
                // Reached for split type AA, for tab 0 of a seat-split checkout, or for an unsplit
                // AA checkout; when no branch matches, no fee view is shown. Figures come from the
                // model's totals and from the object returned by retryCount(), which is called
                // anew for each field. taxFee falls back to 0 when calculateFee() yields no tax
                // model, and isPaid is always false here.
                callSeatSplitCheckoutFeeInfoView(
                    onCancel = { payInfoScope.launch { payInfoState.show() } },
                    totalFee = model.cashAmount(),
                    productAmount = model.getNetFee(model.retryCount()),
                    discountName =
                        model.retryCount().discountResult
                            .getDiscountName(1.0),
                    discountAmount = model.discountAmount.value.toLong(),
                    discountPriceTag = null,
                    serviceName =
                        model.orderModelForGet?.payment?.unpaid_service_fee?.cal_method?.let {
                            // When the unpaid service fee has a calculation method, formatFeeLabel
                            // turns that method's value into the label. If the order, payment, fee
                            // or method is null, the plain no-tax service fee string is used
                            // instead.
                            formatFeeLabel(it.value.toDouble())
                        } ?: stringResource(R.string.common_service_fee_no_tax),
                    serviceFee = model.retryCount().calcServiceFee().amount,
                    additionalCosts =
                        model.retryCount().buildAdditionalCosts(model.splitAdditionalCosts).map {
                            // Each additional cost is copied into the split model. Its tax keeps
                            // amount, name and rate (each null when the cost has no tax),
                            // covered_by and affiliation_id are set to null, and tips holds the
                            // text from getAdditionalCostsText.
                            CheckoutSplitAdditionalCostModel(
                                name = it.name,
                                amount = it.amount,
                                tax =
                                    TaxModel(
                                        amount = it.tax?.amount,
                                        covered_by = null,
                                        affiliation_id = null,
                                        name = it.tax?.name,
                                        rate = it.tax?.rate,
                                    ),
                                tips = it.getAdditionalCostsText(),
                            )
                        },
                    additionalCharges = model.additionalCharges,
                    subscribedTemporaryFee = null,
                    packageFee = model.unpaidPackageFee,
                    taxName = model.retryCount().calculateFee().calcTaxModel?.getName(),
                    taxFee = model.retryCount().calculateFee().calcTaxModel?.taxAmount
                        ?: 0L,
                    roundingAmount = model.tipAmount.value.toLong(),
                    onRefresh = { model.refreshCheckout() },
                    isPaid = false,
                )
            }
            // Payment info is drawn in every case, between the fee breakdown and the button area.
            callCheckoutPaymentInfoView()
            // The checkout button appears only while the order is not fully paid. It shows
            // bottomSheetState, launched in outerScope, the scope supplied with that sheet.
            if (!model.isFullyPaid()) {
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Divider(
                        color = AppColors.colorGray,
                    )
                    CommonButton(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                        text = stringResource(R.string.checkout_title),
                        size = ButtonSize.Large,
                        onClick = { outerScope.launch { bottomSheetState.show() } },
                    )
                }
            }
        }
    }
}
