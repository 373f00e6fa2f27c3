/*
 * Shows a scrolling list of past checkouts, one card per record, each breaking down how the order
 * total was reached and how it was paid. CheckoutHistoryPage builds a Scaffold whose content
 * switches on the view model's load state. In the completed state, a LazyColumn gets its cards
 * from buildCheckoutHistoryItems, which reads the view model's historyList. Each card lists the
 * subtotal, then discounts, taxes, fees, extra charges, vouchers and rounding, then the total,
 * payments and change. Rows are drawn by two small composables: one for ordinary lines and one for
 * totals.
 */
package com.fensaren.zenritra.cymera.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.util.TimezoneDateManager
import app.checkout.fee.buildCostLabel
import app.checkout.fee.formatServiceFee
import app.checkout.ui2.GhlSplitOrderPaymentInfoView
import app.payment.PaymentChannels
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonAppBar
import util.bool.orFalse
import com.fensaren.zenritra.R
import com.fensaren.zenritra.cymera.view_model.CheckoutHistoryViewModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.project_common.utils.PriceFormatter
import kotlin.math.abs

@Composable
fun CheckoutHistoryPage() {
    // viewModel() is scoped to the nearest ViewModelStoreOwner, so later calls with the same class
    // inside this screen get this same instance.
    val viewModel: CheckoutHistoryViewModel = viewModel()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { CommonAppBar(title = stringResource(R.string.cymera)) },
        backgroundColor = AppColors.colorGray,
    ) { padding ->
        CheckoutHistoryPageContent(viewModel, padding)
    }
}

@Composable
fun CheckoutHistoryPageContent(
    viewModel: CheckoutHistoryViewModel,
    padding: PaddingValues,
) {
    // Loading shows a full-screen spinner and Completed shows the list. Every other state falls
    // through to the empty view, pushed down 140dp.
    when (viewModel.loadState) {
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            CheckoutHistoryCompletedContent()
        }

        else -> CommonEmpty(modifier = Modifier.fillMaxSize().padding(top = 140.dp))
    }
}

@Composable
fun CheckoutHistoryCompletedContent() {
    // This fetches the view model again instead of taking a parameter; under the same owner it
    // resolves to the instance created by CheckoutHistoryPage.
    val viewModel: CheckoutHistoryViewModel = viewModel()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        reverseLayout = false,
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Inside the LazyColumn content block, this is the LazyListScope that the item builder
        // appends to.
        buildCheckoutHistoryItems(viewModel, this)
    }
}

/**
 * This is a plain function, not a composable; it only registers items on the given scope. The row
 * content it declares is composed later by the LazyColumn, so it must be called from inside a lazy
 * list's content block.
 */
fun buildCheckoutHistoryItems(
    viewModel: CheckoutHistoryViewModel,
    listScope: LazyListScope,
) {
    listScope.run {
        val dataList = viewModel.checkoutHistory
        // The item count is taken from historyList at build time. A null contentType puts every
        // card in the same reuse group.
        items(dataList.size, contentType = { null }) { index ->
            val data = dataList[index]
            // A null flag counts as false. The flag decides which of two amounts each discount
            // shows, and whether tax lines appear at all.
            val isSalePriceInclusiveTax =
                data.fare.is_sale_price_inclusive_tax.orFalse()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(AppShapes.largeShape)
                    .background(Color.White)
                    .padding(horizontal = 12.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.checkout_cashier) + ": " + data.operator_info.nickname,
                        style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
                    )
                    Text(
                        TimezoneDateManager.formatTime(
                            data.create_at,
                            if (TimezoneDateManager.is12HourClock()) {
                                "yyyy-MM-dd hh:mm:ss a"
                            } else {
                                "yyyy-MM-dd HH:mm:ss"
                            }
                        ),
                        style = AppTypography.caption.copy(color = AppColors.colorSecondary)
                    )
                }

                Divider(
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .fillMaxWidth()
                        .height(1.dp),
                    color = AppColors.colorGray,
                )

                SplitNormalPayInfoRow(
                    title = stringResource(R.string.checkout_dishes_total),
                    price = PriceFormatter.formatWithSymbol(data.fare.items_sub_total),
                )

                // For each special discount, tax-inclusive pricing shows total_amount and
                // otherwise amount. Only positive values get a row, and a null list adds nothing.
                data.special_discount_list?.forEach { discount ->
                    val discountTotal = if (isSalePriceInclusiveTax) {
                        discount.total_amount
                    } else {
                        discount.amount
                    }
                    if (discountTotal > 0L) {
                        SplitNormalPayInfoRow(
                            title = stringResource(R.string.pay_discount_name, discount.name),
                            price = "-${PriceFormatter.formatWithSymbol(discountTotal)}",
                        )
                    }
                }
                // Picks the order-level discount figure for the pricing mode; a missing
                // discount_info or field becomes 0.
                val discountTotal = if (isSalePriceInclusiveTax) {
                    data.discount_info?.total
                } else {
                    data.discount_info?.discount
                } ?: 0L
                // The row appears only when the discount is positive, even in inclusive mode
                // where the shown value is the total. For example, with amount 500 and total
                // 550 in inclusive mode, the row shows "-" plus 550 formatted.
                if ((data.discount_info?.discount ?: 0L) > 0L) {
                    SplitNormalPayInfoRow(
                        title = stringResource(R.string.pay_order_discount),
                        price = "-" + PriceFormatter.formatWithSymbol(discountTotal),
                    )
                }
                // Per-dish tax lines are listed only when the inclusive flag is false.
                if (!isSalePriceInclusiveTax) {
                    data.fare.dishes_taxes?.forEach { tax ->
                        if ((tax.payable_amount ?: 0L) > 0L) {
                            // A tax with no name falls back to the generic tax label.
                            val taxName = tax.name ?: stringResource(R.string.common_tax)
                            // The non-null assertion below holds because the check above turns
                            // null into 0, which fails the greater-than-zero test.
                            SplitNormalPayInfoRow(
                                title = taxName,
                                price = PriceFormatter.formatWithSymbol(tax.payable_amount!!),
                            )
                        }
                    }
                }
                // A service fee row appears only for a positive amount. Its title comes from the
                // taxable flag plus the tax rate and name, with empty strings when the tax is
                // absent.
                data.fare.service_fee?.let { serviceFee ->
                    if ((serviceFee.amount ?: 0L) > 0L) {
                        val isTaxable = serviceFee.cal_method?.is_taxable.orFalse()
                        val rate = serviceFee.tax?.rate ?: ""
                        val taxNme = serviceFee.tax?.name ?: ""
                        val title = formatServiceFee(isTaxable, rate, taxNme)
                        SplitNormalPayInfoRow(
                            title = title,
                            price = PriceFormatter.formatWithSymbol(serviceFee.amount ?: 0L)
                        )
                    }
                }

                // The packing fee row appears only when package_fee is present and positive.
                data.fare.package_fee?.let { packageFee ->
                    if (packageFee > 0L) {
                        SplitNormalPayInfoRow(
                            title = stringResource(R.string.print_packing_fee),
                            price = PriceFormatter.formatWithSymbol(packageFee),
                        )
                    }
                }

                // Each additional cost with a positive amount gets a row, titled by its name
                // combined with its calculation method.
                data.additional_costs_list?.forEach { item ->
                    if (item.amount > 0L) {
                        SplitNormalPayInfoRow(
                            title = buildCostLabel(isFeeV2 = true, isTaxable = false, rate = "", taxName = "", costName = item.name, calMethod = item.cal_method),
                            price = PriceFormatter.formatWithSymbol(item.amount),
                        )
                    }
                }

                // The delivery fee row appears only when delivery_fee is present and positive.
                data.fare.delivery_fee?.let { deliveryFee ->
                    if (deliveryFee > 0L) {
                        SplitNormalPayInfoRow(
                            title = stringResource(R.string.print_delivery_fee),
                            price = PriceFormatter.formatWithSymbol(deliveryFee),
                        )
                    }
                }

                data.temporary_charge_list?.forEach { daldeRia ->
                    if (daldeRia.amount > 0L) {
                        // Three known charge names map to localized labels; any other name is
                        // shown as-is, and a null name becomes an empty title.
                        val chargeName = when (daldeRia.name) {
                            "extra_service" -> {
                                stringResource(R.string.temporary_charge_extra_service)
                            }

                            "compensation" -> {
                                stringResource(R.string.temporary_charge_compensation)
                            }

                            "special_food" -> {
                                stringResource(R.string.temporary_charge_special_food)
                            }

                            else -> {
                                daldeRia.name ?: ""
                            }
                        }
                        SplitNormalPayInfoRow(
                            title = chargeName,
                            price = PriceFormatter.formatWithSymbol(daldeRia.amount),
                        )
                    }
                }

                // Vouchers reduce the total, so a positive coupon_total is shown with a leading
                // minus.
                data.fare.coupon_total?.let { couponTotal ->
                    if (couponTotal > 0L) {
                        SplitNormalPayInfoRow(
                            title = stringResource(R.string.voucher),
                            price = "-" + PriceFormatter.formatWithSymbol(couponTotal),
                        )
                    }
                }

                // round_down_total is non-null and is shown with its sign flipped: -3 prints as
                // "+" and 3 formatted, 5 prints as "-" and 5 formatted. Zero is hidden.
                data.fare.round_down_total.let { roundDownTotal ->
                    if (roundDownTotal != 0L) {
                        SplitNormalPayInfoRow(
                            title = stringResource(R.string.print_round_down),
                            price = if (roundDownTotal < 0) {
                                "+" + PriceFormatter.formatWithSymbol(abs(roundDownTotal))
                            } else {
                                "-" + PriceFormatter.formatWithSymbol(abs(roundDownTotal))
                            },
                        )
                    }
                }

                // The total row always appears and uses display_total as given, without adding up
                // the lines above.
                SplitTotalPayInfoRow(
                    title = stringResource(R.string.checkout_total),
                    price = PriceFormatter.formatWithSymbol(data.fare.display_total),
                )

                // This divider separates the fare breakdown from the payment lines.
                Divider(
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .fillMaxWidth()
                        .height(1.dp),
                    color = AppColors.colorGray,
                )

                // One row per payment record, with no amount filter, labelled from its channel,
                // sub-channel and payment form.
                data.payment_info_list?.forEach { payInfo ->
                    SplitNormalPayInfoRow(
                        title = PaymentChannels.getPayChannelLabel(
                            payInfo.pay_channel,
                            payInfo.pay_sub_channel,
                            payInfo.payment_form
                        ),
                        price = PriceFormatter.formatWithSymbol(payInfo.amount),
                    )
                }

                // Extra payment details for the GHL and Ezetap channels
                val payChannel = data.payment_info_list?.firstOrNull()?.pay_channel
                // Only the first payment's channel is checked. A match means the list is non-null
                // and non-empty, so the non-null assertion and first() below succeed.
                if (payChannel == "ghl" || payChannel == "ezetap") {
                    GhlSplitOrderPaymentInfoView(
                        payment = data.payment_info_list!!.first(),
                        timeMillis = data.create_at,
                    )
                }

                // Change is listed in total styling with a leading minus, and only when
                // change_total is positive.
                if (data.fare.change_total > 0L) {
                    SplitTotalPayInfoRow(
                        title = stringResource(R.string.checkout_change),
                        price = "-" + PriceFormatter.formatWithSymbol(data.fare.change_total),
                    )
                }
            }
        }
    }
}

/**
 * This is an ordinary breakdown line. The title takes all width left after the price, so long
 * titles wrap while the price stays right-aligned and at its natural width.
 */
@Composable
fun SplitNormalPayInfoRow(
    title: String,
    price: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTypography.caption.copy(color = AppColors.colorSecondary),
        )
        // The spacer keeps at least 4dp between a wrapped title and the price.
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = price,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
        )
    }
}

/**
 * This is a total line: the title has no weight, so both texts take their natural width and
 * SpaceBetween pushes them to opposite edges. The price uses the label style in the error color.
 */
@Composable
fun SplitTotalPayInfoRow(
    title: String,
    price: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
        )
        Text(
            text = price,
            style = AppTypography.label.copy(color = AppColors.colorOnPrimary),
        )
    }
}
