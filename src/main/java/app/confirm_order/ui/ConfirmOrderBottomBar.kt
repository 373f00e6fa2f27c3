/*
 * Renders the bottom bar of the order confirmation screen from state held in
 * ConfirmOrderViewModel. When there are extra costs and no table id, it shows a toggle that
 * expands a fee breakdown built from the view model's calculation result and its additional costs,
 * each line drawn by ExpandedBarFeeItemView. Below that come the total row and two buttons. The
 * takeaway checkbox and the confirm button write back into view model state, and the add-product
 * button closes the hosting Activity.
 */
package app.confirm_order.ui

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_order.R
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel
import com.fensaren.talmero.ui.view.CommonButton
import app.checkout.fee.FeeLabels
import app.date.CurrencyFormatter
import app.table.edit.additionalCostCanvas
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import util.bool.orFalse

@Composable
fun ConfirmOrderBottomBar() {
    val viewModel = viewModel<ConfirmOrderViewModel>()

    // Read once per composition from the view model's total state and converted to Long, since the
    // price formatter is called with a Long.
    val price = viewModel.total.value.toLong()
    val tableId by viewModel.tableId
    // The screen must be hosted in an Activity. The cast throws for any other context, and the
    // add-product button needs the Activity to finish it.
    val activity = LocalContext.current as Activity
    // Kept across recompositions by remember and starts collapsed. It resets whenever this bar
    // leaves the composition.
    var isExpanded by remember { mutableStateOf(false) }

    val additionalCosts = viewModel.additionalCosts
    // Both parts must hold: a non-empty cost list and a blank tableId. For example, tableId "12"
    // hides the toggle and breakdown even when costs exist, and a divider is drawn instead.
    val hasAdditionalCosts = additionalCosts.toList().isNotEmpty() && tableId.isBlank()
    // Box layers its children, so the canvas is drawn first and sits behind the column. That is
    // why the column turns transparent when costs exist.
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.TopStart) {
        if (hasAdditionalCosts) {
            additionalCostCanvas()
        }
        Column(
            modifier = if (hasAdditionalCosts) {
                Modifier.fillMaxWidth().background(Color.Transparent)
            } else {
                Modifier.fillMaxWidth().background(Color.White)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            if (hasAdditionalCosts) {
                // Tapping the icon flips isExpanded. The modifier order gives 4dp of inner padding
                // around a 16dp icon, which makes a 24dp primary-coloured circle, with 3dp and 2dp
                // of outer padding above and below.
                Image(
                    painter = painterResource(if (!isExpanded) R.drawable.ic_toggle_hide_white else R.drawable.ic_toggle_show_white),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterHorizontally).clickableNoIndication {
                        isExpanded = !isExpanded
                    }.padding(top = 3.dp, bottom = 2.dp).clip(CircleShape).background(AppColors.colorPrimary).padding(4.dp).size(16.dp)
                )
            } else {
                Divider(color = AppColors.colorGray)
            }

            // Fee breakdown, shown only while expanded
            if (isExpanded && hasAdditionalCosts) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // If no calculation result exists yet, the service fee, package fee and tax
                    // lines are skipped, but the additional costs below are still listed.
                    val result = viewModel.calculateResult.value
                    if (result != null) {
                        // A missing service fee counts as 0, so its row is hidden. Only positive
                        // amounts get a line.
                        val serviceFeeAmount = result.service_fee?.amount ?: 0L
                        if (serviceFeeAmount > 0) {
                            // With V2 the label is built from the fee rate alone, and a missing
                            // rate falls back to "0.0". Otherwise the label includes the fee's tax
                            // name and rate when a tax is attached.
                            val serviceFeeKey = if (viewModel.isV2Enabled.value) {
                                FeeLabels.formatServiceFeeNoTax((result.service_fee?.rate ?: "0.0").toDouble())
                            } else {
                                FeeLabels.formatServiceFee(
                                    hasTax = result.service_fee?.tax != null,
                                    taxRate = result.service_fee?.tax?.rate.orEmpty(),
                                    taxName = result.service_fee?.tax?.name.orEmpty()
                                )
                            }
                            ExpandedBarFeeItemView(serviceFeeKey, serviceFeeAmount)
                        }

                        // A null package fee stays null and is skipped, as is a zero amount.
                        val packageFeeAmount = result.package_fee?.toLong()
                        if (packageFeeAmount != null && packageFeeAmount > 0) {
                            ExpandedBarFeeItemView(stringResource(R.string.print_packing_fee), packageFeeAmount)
                        }

                        // V2 lists result.taxes under their nameWithRate. Otherwise dish taxes are
                        // listed only when sale prices are not tax-inclusive, so an inclusive
                        // price shows no tax rows because the tax is already in the item prices.
                        if (viewModel.isV2Enabled.value) {
                            result.taxes.orEmpty().forEach {
                            val taxAmount = it.payable_amount ?: 0L
                            if (taxAmount > 0) {
                                ExpandedBarFeeItemView(it.nameWithRate, taxAmount)
                            }
                        }
                    } else if (result.is_sale_price_inclusive_tax.orFalse().not()) {
                        result.dishes_taxes.orEmpty().forEach {
                            val taxAmount = it.payable_amount ?: 0L
                            if (taxAmount > 0) {
                                ExpandedBarFeeItemView(it.name.orEmpty(), taxAmount)
                            }
                        }
                    }
                }
                    // Costs with zero or negative amounts are left out. Under V2 the plain cost
                    // name is the label. Otherwise buildCostLabel adds the cost's tax name and
                    // rate to the name.
                    for (cost in additionalCosts) {
                        if (cost.amount > 0) {
                            val key = if (viewModel.isV2Enabled.value) {
                                cost.name
                            } else {
                                FeeLabels.buildCostLabel(
                                    isV2Enabled = false,
                                    hasTax = cost.tax != null,
                                    taxRate = cost.tax?.rate.orEmpty(),
                                    taxName = cost.tax?.name.orEmpty(),
                                    baseName = cost.name
                                )
                            }
                            ExpandedBarFeeItemView(key, cost.amount)
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The takeaway toggle appears only when a table id is set, and tapping anywhere in
                // its row flips dishesChecked. A whitespace-only id such as " " is both blank and
                // non-empty, so the cost breakdown and this toggle would both show.
                if (tableId.isNotEmpty()) {
                    Row(
                        modifier = Modifier.height(24.dp).weight(1f).clickableNoIndication {
                            viewModel.dishesChecked.value = !viewModel.dishesChecked.value
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        val icon = if (viewModel.dishesChecked.value) R.drawable.ic_edit_tips_calc_type_selected else R.drawable.ic_edit_tips_calc_type_unselected
                        Image(
                            painter = painterResource(icon),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                        Text(stringResource(R.string.confirm_order_takeaway), style = AppTypography.bodyStyle().copy(color = AppColors.colorPrimaryVariant))
                    }
                }
                Text(stringResource(R.string.confirm_order_total), style = AppTypography.bodyStyle().copy(color = AppColors.colorPrimaryVariant))
                // With no checkbox row taking the weighted space, this spacer pushes the amount to
                // the right edge. When the checkbox is present, its weight(1f) does the same job.
                if (tableId.isEmpty()) {
                    Spacer(modifier = Modifier.weight(1f))
                }
                Text(CurrencyFormatter.instance.formatPrice(price), style = AppTypography.totalStyle().copy(color = AppColors.colorOnPrimary))
            }

            Divider(modifier = Modifier.fillMaxWidth().height(1.dp), color = AppColors.colorGray)

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                ActionButton.render(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.confirm_order_add_product),
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Large,
                ) {
                    // Closes the hosting Activity and leaves this screen.
                    activity.finish()
                }

                // Flips isDeliveryReady instead of setting it to true, so each tap changes the
                // flag's value and a second tap switches it back.
                ActionButton.render(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.confirm_order_confirm),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Large,
                    onClick = {
                        viewModel.isDeliveryReady.value = !viewModel.isDeliveryReady.value
                    },
                )
            }
        }
    }
}

/**
 * Draws one breakdown line: the label takes all remaining width through weight(1f), and the amount
 * is formatted with the shared currency formatter and placed at the row's end.
 */
@Composable
fun ExpandedBarFeeItemView(name: String, amount: Long) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            style = AppTypography.captionStyle().copy(color = AppColors.colorBackground)
        )
        Text(
            text = CurrencyFormatter.instance.formatPrice(amount),
            style = AppTypography.bodyStyle().copy(color = AppColors.colorPrimaryVariant)
        )
    }
}
