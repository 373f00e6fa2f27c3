/*
 * Draws the bottom bar of the order confirmation screen: an optional expandable fee breakdown, a
 * total row and two action buttons. All data comes from ConfirmOrderViewModel, obtained through
 * viewModel(). The only local state is a remembered flag that shows or hides the breakdown. The
 * breakdown exists only when there are additional costs and the order has a table id;
 * AdditionalCostCanvas then draws behind the column, which turns transparent.
 * ExpandedBarFeeItemView renders each name and amount line. Taps either write back into the view
 * model's isOpenSeat and calculating flags or finish the activity.
 */
package app.order.confirm

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.checkout.fee.formatServiceFeeNoTax
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.table.view.AdditionalCostCanvas
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.phone_order.R
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel
import com.fensaren.project_common.utils.PriceFormatter

@Composable
fun ConfirmOrderBottomBar() {
    val vm = viewModel<ConfirmOrderViewModel>()
    val totalCost = vm.totalCost.value
    val tableId = vm.tableId.value
    // The host context must be an Activity, because the add-product button calls finish on it; the
    // cast throws for any other context.
    val context = LocalContext.current as Activity

    // When true, the fee breakdown is shown. It starts false, so the bar first appears with only
    // the total. remember keeps the value across recompositions.
    val isCollapsed = remember { mutableStateOf(false) }
    val additionalCosts = vm.additionalCosts
    // Both conditions must hold. For example, one additional cost without a table id
    // still gives the plain white bar with a divider and no toggle.
    val additionalFee = additionalCosts.toList().isNotEmpty() && vm.tableId.value.isNotBlank()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        if (additionalFee) {
            // Drawn before the Column inside the Box, so it sits underneath the column's content.
            AdditionalCostCanvas()
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (additionalFee) Color.Transparent else Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (additionalFee) {
                // The icon follows isCollapsed, and a tap inverts it. The outer padding comes
                // before clip, so it stays outside the circle; the inner 4dp padding sits inside
                // the background. That gives a 16dp icon in a 24dp circle.
                Image(
                    painter = painterResource(
                        if (!isCollapsed.value) R.drawable.ic_toggle_hide_white
                        else R.drawable.ic_toggle_show_white
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clickableNoIndication {
                            isCollapsed.value = !isCollapsed.value
                        }
                        .padding(start = 0.dp, top = 3.dp, end = 0.dp, bottom = 2.dp)
                        .clip(CircleShape)
                        .background(AppColors.dividerAlt)
                        .padding(4.dp)
                        .size(16.dp)
                )
            } else {
                // Without extra fees there is no toggle, so a plain divider separates the bar from
                // the content above.
                Divider(
                    color = AppColors.colorGray,
                )
            }

            // Both checks are needed. If additionalFee turns false while the flag is still true,
            // the list is hidden but the flag keeps its value.
            if (isCollapsed.value && additionalFee) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {

                    val calculateResult = vm.calculateResult.value
                    // When there is no calculation result yet, only the view model's additional
                    // costs are listed below.
                    calculateResult?.let { result ->
                        val fee = result.service_fee?.amount ?: 0L
                        // A missing service fee becomes 0, and rows of zero or less are skipped.
                        if (fee > 0) {
                            // The rate arrives as a string and defaults to "0.0". For example,
                            // "6.5" becomes 6.5 and is passed to formatServiceFeeNoTax to build the
                            // row label.
                            val percent = result.service_fee?.rate ?: "0.0"
                            val percentN = percent.toDouble()
                            val rateString = formatServiceFeeNoTax(percentN)
                            ExpandedBarFeeItemView(rateString, fee)
                        }

                        // A missing package fee becomes 0 and is not shown.
                        val packageFee = result.package_fee?.toLong() ?: 0L
                        if (packageFee > 0) {
                            ExpandedBarFeeItemView(stringResource(R.string.print_packing_fee), packageFee)
                        }

                        // 各类税费
                        result.taxes?.forEach {
                            val tax = it.payable_amount ?: 0L
                            // Only taxes with a positive payable amount get a row; a missing
                            // amount counts as 0.
                            if (tax > 0) {
                                ExpandedBarFeeItemView(it.nameWithRate, tax)
                            }
                        }
                    }

                    // Additional costs are listed after the calculated fees, in list order,
                    // skipping amounts of zero or less.
                    additionalCosts.forEach {
                        if (it.amount > 0) {
                            ExpandedBarFeeItemView(it.name, it.amount)
                        }
                    }

                }
            }



            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The seat toggle appears only when a table id is present.
                val showChangeSeat = tableId.isNotEmpty()
                if (showChangeSeat) {
                    Row(
                        modifier = Modifier
                            .height(24.dp)
                            .weight(1.0f)
                            .clickableNoIndication {
                                // Tapping inverts isOpenSeat in the view model. The icon reads
                                // that same value, so it switches between selected and unselected
                                // on the next composition.
                                vm.isOpenSeat.value = !vm.isOpenSeat.value
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Image(
                            painter = painterResource(
                                if (vm.isOpenSeat.value) R.drawable.ic_edit_tips_calc_type_selected
                                else R.drawable.ic_edit_tips_calc_type_unselected
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                        Text(
                            text = stringResource(R.string.confirm_order_takeaway),
                            style = AppTypography.body.copy(
                                color = AppColors.colorPrimaryVariant,
                            ),
                        )
                    }
                }


                Text(
                    text = stringResource(R.string.confirm_order_total),
                    style = AppTypography.body.copy(
                        color = AppColors.colorPrimaryVariant,
                    ),
                )
                // Repeats the table-id check so the layout matches whether the toggle is shown.
                val dinningOn = tableId.isNotEmpty()
                if (!dinningOn) {
                    // With no toggle, this spacer takes the free width and pushes the price to the
                    // right edge. With a table id, the weighted toggle row fills that space
                    // instead.
                    Spacer(modifier = Modifier.weight(1.0f))
                }
                // The view model's total cost is formatted with a currency symbol by
                // PriceFormatter.
                Text(
                    text = PriceFormatter.formatWithSymbol(totalCost),
                    style = AppTypography.subtitle.copy(
                        color = AppColors.colorOnPrimary,
                    ),
                )
            }


            Divider(
                modifier = Modifier.fillMaxWidth()
                    .height(1.dp),
                color = AppColors.colorGray,
            )


            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Both buttons have weight 1, so they split the row's width equally. Add product
                // only finishes the host activity, closing this screen.
                CommonButton(
                    modifier = Modifier
                        .weight(1.0f),
                    text = stringResource(R.string.confirm_order_add_product),
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Large,
                    onClick = {
                        context.finish()
                    }
                )

                // Confirm calls no method. It only inverts the view model's calculating flag, so
                // whatever follows depends on code that observes that flag.
                CommonButton(
                    modifier = Modifier
                        .weight(1.0f),
                    text = stringResource(R.string.confirm_order_confirm),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Large,
                    onClick = {
                        vm.calculating.value = !vm.calculating.value
                    }
                )
            }
        }
    }
}

/**
 * One breakdown row, with the fee name on the left and the formatted amount on the right.
 */
@Composable
fun ExpandedBarFeeItemView(name: String, value: Long) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1 lets the name take all remaining width, which keeps the amount pinned to the
        // row's end.
        Text(
            modifier = Modifier.weight(1.0f),
            text = name,
            style = AppTypography.caption.copy(
                color = AppColors.colorBackground,
            ),
        )
        // The amount is a Long formatted the same way as the total, so breakdown rows and the
        // total use one display format.
        Text(
            text = PriceFormatter.formatWithSymbol(value),
            style = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant,
            ),
        )
    }
}
