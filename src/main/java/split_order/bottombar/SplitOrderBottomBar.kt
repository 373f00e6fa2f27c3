/*
 * Renders the bottom of a split-order screen: a column of fee rows, the payable total and a
 * confirm button. All values come from the SplitOrderViewModel returned by viewModel(), so the fee
 * calculator, split dishes, packing fee and additional costs held there decide which rows appear
 * and what they show. Tapping a selectable row calls back into the view model to clear the packing
 * fee or remove an additional cost, and the bar then recomposes from the changed state. The
 * confirm button packs the current selection into a SplitOrderResultModel, returns it to the
 * caller under the "split_order" extra and finishes the activity. FeeItemView draws every row.
 */
package split_order.bottombar

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import app.ext.clickableNoIndication
import app.fee.ServiceFeeText
import app.theme.AppColors
import app.theme.AppTypography
import checkout.fee.calcDiscountResult
import com.fensaren.data.checkout.fee.model.getName
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.zenritra.R
import com.fensaren.zenritra.split_order.model.SplitOrderResultModel
import com.fensaren.zenritra.split_order.view_model.SplitOrderViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.project_common.utils.PriceFormatter
import zenritra.split_order.mapper.SplitOrderMapper

@Composable
fun SplitOrderBottomBar() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so this bar
    // reads the same state that other composables on the screen using the same owner have written.
    val viewModel: SplitOrderViewModel = viewModel()
    // The composable must be hosted where LocalContext is the Activity itself, because the cast
    // throws otherwise and the result callback below needs that Activity.
    val activity = LocalContext.current as Activity
    
    // Check if any dishes are selected
    val hasSelection = viewModel.splitDishes.values.any { it.isSelected.value }
    
    // Get additional costs from order detail
    val paymentInfo = viewModel.orderDetail?.payment?.getPaymentInfo()
    // This is null when the order detail, its payment or the payment info is missing, and in that
    // case no additional-cost rows are drawn.
    val additionalCosts = paymentInfo?.unpaid_additional_costs

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Cost breakdown section
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The value calcTax returns for a zero argument is shown as the subtotal, and the row
            // is hidden when that value is zero or negative.
            val subtotalAmount = viewModel.feeCalculator.calcTax(0L)
            if (subtotalAmount > 0) {
                FeeItemView(
                    label = stringResource(R.string.new_print_subtotal),
                    isSelectable = false,
                    isSelected = true,
                    amount = subtotalAmount
                ) {}
            }

            // Both flags must be true. The four leading spaces indent this label so that it reads
            // as a sub-line of the subtotal.
            if (viewModel.isFeeVisible && viewModel.isSplit) {
                val feeAmount = viewModel.feeCalculator.totalCost
                if (feeAmount > 0) {
                    FeeItemView(
                        label = "    " + stringResource(R.string.new_fee_product_amount),
                        isSelectable = false,
                        isSelected = true,
                        amount = feeAmount
                    ) {}
                }
            }
            // The amount comes from the fee calculator, but the row is drawn only when the order's
            // payment carries an unpaid service fee and the amount is positive.
            val unpaidServiceFee = viewModel.orderDetail.getPayment()?.unpaid_service_fee
            if (unpaidServiceFee != null) {
                val serviceFeeAmount = viewModel.feeCalculator.additionalCosts.amount
                if (serviceFeeAmount > 0) {
                    // When the fee has a cal_method, its value is turned into a percentage label.
                    // Otherwise the generic no-tax service fee string is used.
                    val feeText = viewModel.orderDetail?.getPayment()?.unpaid_service_fee?.cal_method?.let { calcType ->
                        ServiceFeeText.noTaxFeeWithPercent(calcType.value.toDouble())
                    }
                    FeeItemView(
                        label = feeText ?: stringResource(R.string.common_service_fee_no_tax),
                        isSelectable = false,
                        isSelected = true,
                        amount = serviceFeeAmount
                    ) {}
                }
            }
            // Shown unless the packing fee is enabled with a zero amount
            if (!viewModel.packingFeeEnabled.value || viewModel.packingFeeAmount.value != 0L) {
                // This row is always selectable, and any tap clears the packing fee. For example,
                // enabled with an amount of 0 hides the row, while disabled with an amount of 0
                // shows it with the unselected icon.
                FeeItemView(
                    label = stringResource(R.string.common_packing_fee),
                    isSelectable = true,
                    isSelected = viewModel.packingFeeEnabled.value,
                    amount = viewModel.packingFeeAmount.value
                ) {
                    // The row label passed to the callback is ignored here.
                    viewModel.clearPackingFee()
                }
            }

            // Additional costs list
            additionalCosts?.forEach { additionalCost ->
                val splitAdditionalCost = viewModel.splitAdditionalCosts[additionalCost.name]
                // Each cost from the order is matched by name in splitAdditionalCosts. Costs with
                // no matching entry, or with an amount of zero or less, are skipped.
                if (splitAdditionalCost != null && splitAdditionalCost.amount.value > 0) {
                    FeeItemView(
                        label = ServiceFeeText.appendRate(splitAdditionalCost.name, splitAdditionalCost.callMethod),
                        isSelectable = splitAdditionalCost.canSelect,
                        isSelected = splitAdditionalCost.isSelected.value,
                        amount = splitAdditionalCost.amount.value
                    ) {
                        // The cost is removed by its name, which must match the key used in
                        // splitAdditionalCosts.
                        viewModel.removeAdditionalCost(splitAdditionalCost.name)
                    }
                }
            }

            // Tax info
            if (!viewModel.isSplit) {
                // Tax is listed only for an unsplit order, and only when it is positive.
                if (viewModel.taxAmount.value > 0) {
                    val taxAmount = viewModel.taxAmount.value
                    val discountResult = viewModel.feeCalculator.calcDiscountResult()
                    // The name is taken from the discount result's tax model, then from the first
                    // dish tax on the order fare, then from the generic tax string.
                    val taxName = discountResult.calcTaxModel?.getName()
                        ?: viewModel.orderDetail?.fare?.dishes_taxes?.firstOrNull()?.name
                        ?: stringResource(R.string.common_tax)

                    // The tap handler is empty because this row is not selectable.
                    FeeItemView(
                        label = taxName,
                        isSelectable = false,
                        isSelected = true,
                        amount = taxAmount
                    ) {

                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.checkout_payable),
                style = AppTypography.titleLarge.copy(color = AppColors.colorPrimaryVariant),
            )
            // payableAmount is recomputed by the view model, so this total changes whenever rows
            // are added or removed.
            Text(
                text = PriceFormatter.formatWithSymbol(viewModel.payableAmount),
                style = AppTypography.titleLarge.copy(color = AppColors.colorOnPrimary),
            )
        }
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp),
            color = AppColors.colorGray,
        )


        // Full-width button
        CommonButton(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.checkout_split_and_checkout),
            style = ButtonStyle.Primary,
            size = ButtonSize.Large,
            enabled = hasSelection || viewModel.payableAmount > 0,
            onClick = {
                if (hasSelection || viewModel.payableAmount > 0) {
                    // The same check as the enabled flag is repeated here. putExtra accepts
                    // SplitOrderResultModel, so it is Parcelable or Serializable. splitAmount is
                    // filled from splitCount.
                    activity.setResult(Activity.RESULT_OK, Intent().putExtra(
                        "split_order", SplitOrderResultModel(
                            additionalCosts = SplitOrderMapper.toCheckoutAdditionalCosts(viewModel.splitAdditionalCosts),
                            splitDishes = SplitOrderMapper.toCheckoutSplitDishes(viewModel.splitDishes, viewModel.isFeeVisible),
                            payableAmount = viewModel.payableAmount,
                            splitAmount = viewModel.splitCount
                        )
                    ))
                    // setResult has to run before finish so that the caller receives RESULT_OK
                    // along with the extra.
                    activity.finish()
                }
            }
        )
    }
}

/**
 * Draws one fee row: an icon for its state, the label filling the free width, and the formatted
 * amount at the end.
 */
@Composable
fun FeeItemView(
    label: String,
    isSelectable: Boolean,
    isSelected: Boolean,
    amount: Long,
    onSelectChange: (String) -> Unit
) {
    // The whole row takes taps without a ripple. Rows that are not selectable still fire
    // onSelectChange, so their callers pass empty lambdas.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp).clickableNoIndication {
                onSelectChange(label)
            },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A row that is not selectable always gets the disabled icon, whatever isSelected says.
        // Only selectable rows switch between the selected and unselected icons.
        val imageId = if (!isSelectable) {
            R.drawable.ic_split_selected_unable
        } else if (isSelected) {
            R.drawable.ic_printer_selected
        } else {
            R.drawable.ic_split_unselected
        }
        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(id = imageId),
            contentDescription = null,
        )
        // The weight lets the label take up the remaining width, which pushes the amount to the
        // end of the row.
        Text(
            modifier = Modifier.weight(1f),
            text = label,
            style = AppTypography.body.copy(color = AppColors.colorBackground)
        )
        Text(
            text = PriceFormatter.formatWithSymbol(amount),
            style = AppTypography.titleMedium.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}
