/*
 * Draws the bottom panel of a split-order screen: a column of fee rows, the payable total and a
 * confirm button, all read from the shared SplitOrderViewModel. Each row is a FeeItemView, whose
 * click callback sends package-fee and additional-cost toggles back into the view model, so the
 * rows and the total recompose from its updated state. On confirm, the current selection is packed
 * into a SplitOrderResultModel, set as the RESULT_OK extra under "split_order", and the hosting
 * activity finishes.
 */
package splitorder

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.data.checkout.fee.model.getName
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.zenritra.R
import com.fensaren.zenritra.split_order.model.SplitOrderResultModel
import com.fensaren.zenritra.split_order.view_model.SplitOrderViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import app.checkout.fee.FeeLabels
import app.checkout.split.SplitOrderMapper
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonButton
import app.ext.clickableNoIndication
import mapping.toAdditionalCostModels
import mapping.toDishModels

@Composable
fun SplitOrderBottomBar() {
    // viewModel() resolves the instance from the current ViewModelStoreOwner, so composables under
    // the same owner read and change the same state.
    val vm: SplitOrderViewModel = viewModel()
    // This cast throws if the composable is hosted in a context that is not an Activity.
    val activity = LocalContext.current as Activity

    // A null at any step of this chain leaves the value null, and then no additional-cost rows are
    // drawn.
    val unpaidAdditionalCosts = vm.orderDetail?.payment?.getPaymentInfo()?.unpaid_additional_costs

    // One selected dish is enough to make this true; an empty dishes map gives false.
    val isDishesSelected = vm.dishes.values.any { it.isSelected.value }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The subtotal row appears only when the result is positive; zero hides it.
            val printSubtotal = vm.calculateFee().calcDishesSubtotal(0L)
            if (printSubtotal > 0) {
                FeeItemView(text = stringResource(R.string.new_print_subtotal),
                    isChecked = true,
                    isSelectable = false,
                    amount = printSubtotal,
                    onClick = {})
            }
            // This row appears only with fee V2 and tax-inclusive pricing. The leading spaces
            // indent its label under the subtotal row.
            if (vm.isFeeV2() && vm.isSaleTaxInclusive()) {
                val dishesTotal = vm.calculateFee().getDishTotalV2()
                if (dishesTotal > 0) {
                    FeeItemView(
                        text = "    " + stringResource(R.string.new_fee_product_amount),
                        isChecked = true,
                        isSelectable = false,
                        amount = dishesTotal,
                        onClick = {})
                }
            }
            // The row needs unpaid_service_fee to exist on the order, but its amount comes from
            // the fee calculator. When cal_method is present, the label is formatted from its
            // value; otherwise the generic no-tax label is used.
            vm.orderDetail.getPayment()?.unpaid_service_fee?.let {
                val serviceFee = vm.calculateFee().calcServiceFee().amount
                if (serviceFee > 0) {
                    FeeItemView(
                        text = vm.orderDetail?.getPayment()?.unpaid_service_fee?.cal_method?.let {
                            FeeLabels.formatServiceFeeNoTax(it.value.toDouble())
                        } ?: stringResource(R.string.common_service_fee_no_tax),
                        isChecked = true,
                        isSelectable = false,
                        amount = serviceFee,
                        onClick = {}
                    )
                }
            }
            // This reduces to "hide only when enabled with a zero fee". For example, disabled with
            // 0 still shows an unchecked row for 0, while enabled with 0 shows nothing.
            if (!vm.packageFeeEnabled.value || (vm.packageFeeEnabled.value && vm.packageFeeState.value != 0L)) {
                FeeItemView(
                    text = stringResource(R.string.common_packing_fee),
                    isSelectable = true,
                    isChecked = vm.packageFeeEnabled.value,
                    amount = vm.packageFeeState.value,
                    onClick = { vm.togglePackageFee() }
                )
            }
            // Rows follow the order's unpaid-cost list. Only names that also exist as keys in
            // vm.additionalCosts are drawn, matched by name.
            unpaidAdditionalCosts?.map {
                if (vm.additionalCosts.containsKey(it.name)) {
                    // The !! holds because containsKey was checked on the line above.
                    val additionalCost = vm.additionalCosts[it.name]!!
                    if (additionalCost.amount.value > 0) {
                        // When the cost has no tax, empty strings are passed for the rate and the
                        // tax name. canSelect only picks the icon; the click still calls
                        // toggleAdditionalCost.
                        FeeItemView(
                            text = FeeLabels.buildCostLabel(
                                vm.isFeeV2(),
                                additionalCost.tax != null,
                                additionalCost.tax?.rate ?: "",
                                additionalCost.tax?.name ?: "",
                                additionalCost.name,
                                additionalCost.callMethod
                            ),
                            isSelectable = additionalCost.canSelect,
                            isChecked = additionalCost.isSelected.value,
                            amount = additionalCost.amount.value,
                            onClick = { vm.toggleAdditionalCost(additionalCost.name) }
                        )
                    }
                }
            }
            // Tax gets its own row only when prices exclude tax and the view model's tax amount is
            // positive.
            if (!vm.isSaleTaxInclusive() && vm.taxAmount.value > 0) {
                // Calculated tax name first, then the order's first dish tax, then the generic label
                val taxName = SplitOrderMapper.calculateBaseDiscountResult(vm.calculateFee())
                    .calcTaxModel?.getName()
                    ?: vm.orderDetail?.fare?.dishes_taxes?.firstOrNull()?.name
                    ?: stringResource(R.string.common_tax)
                // The trailing lambda is onClick, and it ignores the label passed to it.
                FeeItemView(
                    text = taxName,
                    isSelectable = false,
                    isChecked = true,
                    amount = vm.taxAmount.value
                ) {}
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(id = R.string.checkout_payable),
                style = AppTypography.title().copy(color = AppColors.colorPrimaryVariant)
            )
            // The total comes straight from vm.payableAmount, so it changes whenever the toggles
            // above update the view model.
            Text(
                text = CurrencyFormatter.instance.formatPrice(vm.payableAmount),
                style = AppTypography.title().copy(color = AppColors.colorOnPrimary)
            )
        }

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp),
            color = AppColors.colorGray
        )

        // A positive payable amount enables the button even with no dish selected. The same
        // condition is checked again inside onClick before any result is sent.
        CommonButton(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.checkout_split_and_checkout),
            size = ButtonSize.Large,
            style = ButtonStyle.Primary,
            enabled = isDishesSelected || vm.payableAmount > 0,
            onClick = {
                if (isDishesSelected || vm.payableAmount > 0) {
                    // The result is built from view-model state at the moment of the click. The
                    // dish mapping depends on the fee version, and the caller reads the model from
                    // the "split_order" extra.
                    activity.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "split_order",
                            SplitOrderResultModel(
                                additionalCosts = vm.additionalCosts.toAdditionalCostModels(),
                                dishes = vm.dishes.toDishModels(vm.isFeeV2()),
                                payableAmount = vm.payableAmount,
                                packageFee = vm.calcPackageFee(),
                            )
                        )
                    )
                    // finish comes after setResult, so the caller receives the result that was
                    // just set.
                    activity.finish()
                }
            }
        )
    }
}

/**
 * Draws one fee line: a status icon, a label that takes the free width, and the formatted amount.
 * The whole row is clickable without a ripple and passes its own label text to onClick.
 */
@Composable
fun FeeItemView(
    text: String,
    isSelectable: Boolean,
    isChecked: Boolean,
    amount: Long,
    onClick: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickableNoIndication { onClick(text) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Image(
            painter = painterResource(
                when {
                    // Non-selectable takes precedence over checked, so a checked row that cannot
                    // be selected still shows the disabled icon.
                    !isSelectable -> R.drawable.ic_split_selected_unable
                    isChecked -> R.drawable.ic_printer_selected
                    else -> R.drawable.ic_split_unselected
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )

        // weight(1f) lets the label fill the remaining width, which pushes the amount to the right
        // edge.
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            style = AppTypography.body().copy(color = AppColors.colorBackground)
        )

        Text(
            text = CurrencyFormatter.instance.formatPrice(amount),
            style = AppTypography.caption().copy(color = AppColors.colorPrimaryVariant)
        )
    }
}
