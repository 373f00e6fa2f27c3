/*
 * The checkout page of a seat order split by seat or evenly (AA): the dishes by seat with each
 * seat's amount (its share of the order's fees included) or its paid mark, the chosen seat's fee
 * lines, what is paid so far (which opens the seat checkout history sheet), and the keypad sheet
 * that pays the chosen seat or one equal share.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import checkout.ui.view.CheckoutFeeInfoView
import checkout.ui.view.CheckoutKeyBoardBottomBar
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import navigation.checkout.CheckoutRouter
import kotlinx.coroutines.launch

/**
 * [menuState] is the checkout menu's sheet: while it is open the keypad sheet is closed, so a new
 * split type is never paid with the amount of the old one. [historyState] is the seat checkout
 * history sheet, shown in [historyScope].
 */
@Composable
fun SeatSplitCheckoutPage(menuState: ModalBottomSheetState, historyScope: CoroutineScope, historyState: ModalBottomSheetState) {
    // Reads the checkout view model and nests the whole page inside a keypad bottom-sheet layout
    // whose state and scope reach both the page and the sheet. The seat list comes from the keys
    // of seatDishes(), and each seat's amount and paid mark are looked up by seat number in
    // seatOrders(). The selected seat and the split type are held in the view model and read here
    // each time the page is drawn. Selecting a seat fills the fee card and enables the pay button.
    // Opening the checkout menu closes the keypad.
    val model = viewModel<CheckoutViewModel>()
    // The layout gives the same payState and payScope to both lambdas, so the keypad's done
    // callback and the pay button act on one sheet.
    CommonModalBottomSheetLayout(
        sheetContent = { payState, payScope ->
            CheckoutKeyBoardBottomBar { payScope.launch { payState.hide() } }
        },
        content = { payState, payScope ->
            LaunchedEffect(menuState.currentValue) {
                // Keyed on the menu sheet's currentValue, so this reruns each time that sheet
                // settles in a new value. hide suspends, and the effect's own coroutine runs it.
                if (menuState.isVisible) payState.hide()
            }
            val bySeat = model.isSeatSplitBySeat()
            val seats = model.seatDishes()
            val seatOrders = model.seatOrders().associateBy { it.seatNumber }
            Column(modifier = Modifier.fillMaxSize().background(AppColors.colorGray)) {
                // weight(1f) gives this column all the height the pay button below leaves free.
                Column(
                    modifier = Modifier.fillMaxWidth().weight(1f).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(
                            text = stringResource(if (bySeat) R.string.seat_order_seat_split else R.string.seat_order_aa_split),
                            style = AppTypography.title,
                        )
                        // The cancel link shows only while some split type other than none is
                        // active, and tapping it sets the type back to none.
                        if (model.splitOrderTypeState.value != SplitOrderType.none) {
                            Text(
                                text = stringResource(R.string.common_cancel),
                                style = AppTypography.label,
                                modifier = Modifier.clickable { model.switchSplitOrderType(SplitOrderType.none) },
                            )
                        }
                    }
                    // weight with fill = false lets a short list shrink to its items, while a long
                    // one stops at the free space and scrolls. This keeps the fee card and the
                    // paid row below it on screen.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().weight(1f, fill = false).background(Color.White, AppShapes.shapeLarge)
                            .padding(horizontal = 12.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Seats appear in the iteration order of the seatDishes map. A seat with
                        // no matching seat order shows an amount of 0 and counts as unpaid.
                        items(seats.keys.toList()) { seat ->
                            val selected = bySeat && model.selectedSeat.value == seat
                            val seatOrder = seatOrders[seat]
                            // Comparing with true makes a missing seat order count as unpaid. Paid
                            // seats, and every seat in an even split, ignore taps.
                            val paid = seatOrder?.isPaid == true
                            Column(
                                modifier = Modifier.fillMaxWidth()
                                    .border(1.dp, if (selected) AppColors.colorPrimary else Color.Transparent, AppShapes.shapeLarge)
                                    .clickable(enabled = bySeat && !paid) { model.selectSeat(seat) }
                                    .padding(8.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    Text(text = stringResource(R.string.seat_order_seat) + " " + seat, style = AppTypography.subtitle)
                                    // For a paid seat whose payable is 1200, the text is the paid
                                    // label, a space, then 1200 formatted. An unpaid seat shows
                                    // only the formatted amount.
                                    Text(
                                        text = (if (paid) stringResource(R.string.checkout_paid) + " " else "") +
                                            CurrencyFormatter.formatPrice(seatOrder?.payable ?: 0L),
                                        style = AppTypography.subtitle,
                                    )
                                }
                                seats[seat].orEmpty().forEach { dish ->
                                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                        // A missing quantity shows as x1 and a missing name as
                                        // empty text. The line total below falls back to 0.
                                        Text(text = "${dish.spu_name.orEmpty()} x${dish.quantity ?: 1}", style = AppTypography.body)
                                        Text(text = CurrencyFormatter.formatPrice(dish.fare?.sub_total ?: 0L), style = AppTypography.caption)
                                    }
                                }
                            }
                        }
                    }
                    // This is null when no seat is selected or when the selected seat has no seat
                    // order. In either case the fee card is skipped.
                    val chosen = model.selectedSeat.value?.let { seatOrders[it] }
                    if (bySeat && chosen != null) {
                        Column(
                            modifier = Modifier.fillMaxWidth().background(Color.White, AppShapes.shapeLarge).padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Both subtotal and productAmount receive the seat's pre-tax dish
                            // amount. readOnly keeps the seat's fee lines from being edited here.
                            CheckoutFeeInfoView(
                                subtotal = chosen.productAmountWithoutTax,
                                productAmount = chosen.productAmountWithoutTax,
                                orderDiscountName = chosen.discountPriceName,
                                orderDiscountAmount = chosen.discountPrice,
                                serviceFeeName = chosen.serviceFeeName,
                                serviceFeeAmount = chosen.serviceFee,
                                unpaidAdditionalCostList = chosen.unpaidAdditionalCostList,
                                daldeRiaList = chosen.daldeRiaList,
                                packingFee = chosen.packageFee,
                                taxName = chosen.dishTaxName,
                                taxAmount = chosen.dishTax,
                                roundingAmount = chosen.roundDownPrice,
                                payable = chosen.payable,
                                readOnly = true,
                            )
                        }
                    }
                    // paidAmount() is read once for this check and again for the text, so the row
                    // appears only while something has been paid.
                    if (model.paidAmount() > 0) {
                        Row(
                            // Seat payments are listed in the seat checkout history sheet, even shares on the history screen.
                            modifier = Modifier.fillMaxWidth().clickable {
                                // The history sheet belongs to the caller's layout, so it is shown
                                // in the caller's scope rather than payScope. An even split passes
                                // the order id to the history screen, or an empty string when
                                // there is no order detail.
                                if (bySeat) historyScope.launch { historyState.show() } else CheckoutRouter.navigateToCheckoutHistory(model.orderDetail?.id ?: "")
                            },
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text(text = stringResource(R.string.checkout_total_paid), style = AppTypography.body)
                            Text(text = CurrencyFormatter.formatPrice(model.paidAmount()), style = AppTypography.subtitle)
                        }
                    }
                    if (!bySeat) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            // The number in brackets is the count of seats in the dish map. For
                            // example, three seats give the share label followed by (3).
                            Text(text = stringResource(R.string.seat_order_aa_split) + " (" + seats.size + ")", style = AppTypography.body)
                            Text(text = CurrencyFormatter.formatPrice(model.aaShareAmount()), style = AppTypography.subtitle)
                        }
                    }
                }
                // The pay button shows only while the order's unpaid total is above 0. A missing
                // fare counts as 0, so the button is hidden.
                if ((model.orderDetail?.fare?.unpaid_total ?: 0L) > 0L) {
                    // In by-seat mode the button stays disabled until a seat is chosen. In an even
                    // split it is always enabled, and the click clears any selected seat before
                    // the keypad sheet opens.
                    CommonButton(
                        modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 12.dp),
                        text = stringResource(R.string.checkout_title),
                        size = ButtonSize.Large,
                        enabled = !bySeat || model.selectedSeat.value != null,
                        onClick = {
                            if (!bySeat) model.selectSeat(null)
                            payScope.launch { payState.show() }
                        },
                    )
                }
            }
        },
    )
}
