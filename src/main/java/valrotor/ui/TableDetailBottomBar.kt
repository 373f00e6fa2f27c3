/*
 * Renders the bottom bar of a table's order detail screen: a collapsible breakdown of fees and
 * taxes, the paid and unpaid totals, and two action buttons. TableDetailBottomBar holds one piece
 * of local state, the expanded flag, which the round handle toggles. That flag decides whether the
 * breakdown rows are composed. Every breakdown line goes through BottomItemView, which lays out a
 * label and a value and can add a copy icon. All amounts are Long values passed to
 * CurrencyFormatter.formatPrice; the caller supplies every amount already computed.
 */
package valrotor.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.table.edit.additionalCostCanvas
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import app.date.CurrencyFormatter
import app.checkout.fee.FeeLabels
import app.ext.clickableNoIndication
import util.bool.orFalse
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.order.model.detail_v2.AdditionalCost
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.data.order.model.detail_v2.TaxesModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_table.R

/**
 * One label and value row on a white background. The label has weight 1f, so it takes all spare
 * width and pushes the value group to the right edge. When copyable is true, a "|" separator and a
 * 16dp copy icon follow the value, spaced 8dp apart.
 */
@Composable
internal fun BottomItemView(label: String, value: String, copyable: Boolean = false) {
    Row(
        modifier = Modifier.background(Color.White).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = AppTypography.body().copy(color = AppColors.colorBackground)
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = value,
                style = AppTypography.body().copy(color = AppColors.colorSecondary)
            )
            if (copyable) {
                Text(
                    text = "|",
                    style = AppTypography.body().copy(color = AppColors.colorSecondary)
                )
                // The clipboard manager is a CompositionLocal, so it has to be read here in
                // composable scope; the click lambda below is not composable and could not read
                // it. The lambda then captures both this manager and the current value.
                val clipboard = LocalClipboardManager.current
                // Copies the value to the clipboard and confirms with a toast
                Image(
                    painter = painterResource(R.drawable.ic_copy_grey),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).clickableNoIndication {
                        clipboard.setText(AnnotatedString(value))
                        ToastUtils.r(R.string.common_copied)
                    }
                )
            }
        }
    }
}

/**
 * The caller passes every amount; nothing is summed here. isNewFormat picks between two data
 * shapes. In the new format, labels come from taxesList and the plain fee rate. In the old format,
 * labels come from oldTaxes and FeeLabels helpers that include tax details. showAdditionalCost
 * only matters in the old format, where true hides the tax rows.
 */
@Composable
fun TableDetailBottomBar(
    isNewFormat: Boolean,
    orderId: String,
    showAdditionalCost: Boolean = false,
    taxesList: List<TaxesModel>? = null,
    oldTaxes: List<TaxModel>? = null,
    serviceFee: ServiceFeeModel? = null,
    packingFee: Long = 0L,
    additionalCosts: List<AdditionalCost>?,
    totalAmount: Long,
    unpaidAmount: Long,
    onAdd: () -> Unit = {},
    onCheckout: () -> Unit = {},
    paidAmount: Long
) {
    // Stored with remember and starting at false, so the breakdown is collapsed on first display.
    // The state is lost if this composable leaves the composition.
    var isExpanded by remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.TopStart) {
        // Drawn first inside the Box, so it sits behind the Column that follows. Both children are
        // aligned to TopStart.
        additionalCostCanvas()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Handle that expands or collapses the fee breakdown
            Image(
                painter = painterResource(if (!isExpanded) R.drawable.ic_toggle_hide_white else R.drawable.ic_toggle_show_white),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally).clickableNoIndication {
                    // Flipping the flag recomposes the bar. The handle swaps its drawable, and the
                    // breakdown rows inside the block below appear or disappear.
                    isExpanded = !isExpanded
                }.padding(top = 3.dp, bottom = 2.dp).clip(CircleShape).background(AppColors.colorPrimary)
                    .padding(4.dp)
                    .size(16.dp)
            )
            Column(
                modifier = Modifier.padding(bottom=14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start) {
                // In this block, rows appear in a fixed order: order id (copyable), service fee,
                // each additional cost, packing fee, then taxes.
                if (isExpanded) {
                    BottomItemView(stringResource(R.string.order_id), orderId, copyable = true)
                    // The fee row appears only when the amount is above zero. A null amount counts
                    // as 0, so a fee object with amount null or 0 adds no row.
                    serviceFee?.takeIf { (it.amount ?: 0L) > 0L }?.let { fee ->
                        val feeName = if (isNewFormat) {
                            // A missing calculation method or value falls back to a rate of 0.0,
                            // and a label is still built from it.
                            val rate = fee.cal_method?.value?.toDouble() ?: 0.0
                            FeeLabels.serviceFeeNoTax(rate)
                        } else {
                            // Null taxable flag becomes false, and null rate or tax name become
                            // empty strings, so the label helper always gets non-null arguments.
                            FeeLabels.serviceFee(
                                taxable = fee.cal_method?.is_taxable.orFalse(),
                                rate = fee.tax?.rate.orEmpty(),
                                taxName = fee.tax?.name.orEmpty()
                            )
                        }
                        BottomItemView(feeName, CurrencyFormatter.formatPrice(fee.amount ?: 0L))
                    }
                    // There is no amount filter here, so a cost of 0 still gets a row. A null list
                    // adds nothing. Old-format labels always pass false as the first argument, and
                    // they mark the tax as shown only when the cost has a tax object.
                    additionalCosts?.forEach { item ->
                        val label = if (isNewFormat) {
                            item.name
                        } else {
                            FeeLabels.additionalCost(
                                false,
                                showTaxOnInvoice = item.tax != null,
                                rate = item.tax?.rate.orEmpty(),
                                taxName = item.tax?.name.orEmpty(),
                                costName = item.name
                            )
                        }
                        BottomItemView(label, CurrencyFormatter.formatPrice(item.amount))
                    }
                    // Zero or negative packing fees are hidden.
                    if (packingFee > 0L) {
                        BottomItemView(stringResource(R.string.print_packing_fee), CurrencyFormatter.formatPrice(packingFee))
                    }
                    // New format lists taxesList regardless of showAdditionalCost. Old format
                    // lists oldTaxes only when showAdditionalCost is false.
                    if (isNewFormat) {
                        taxesList?.forEach { tax ->
                            val amount = tax.payable_amount ?: 0L
                            if (amount > 0L) BottomItemView(tax.nameWithRate, CurrencyFormatter.formatPrice(amount))
                        }
                    } else if (!showAdditionalCost) {
                        oldTaxes?.forEach { tax ->
                            val amount = tax.payable_amount ?: return@forEach
                            if (amount > 0L) BottomItemView(tax.name ?: "", CurrencyFormatter.formatPrice(amount))
                        }
                    }
                }
                // The total and paid rows appear only once something has been paid, whether or not
                // the bar is expanded. For example, with paidAmount 0 only the unpaid row follows.
                // With paidAmount 5000 and totalAmount 12000, the total, paid and unpaid rows all
                // show.
                if (paidAmount > 0L) {
                    Row(
                        modifier = Modifier.background(Color.White).padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = stringResource(R.string.table_detail_total_amount),
                            modifier = Modifier.weight(1f),
                            style = AppTypography.title().copy(color = AppColors.colorPrimaryVariant)
                        )
                        Text(
                            text = CurrencyFormatter.formatPrice(totalAmount),
                            style = AppTypography.value().copy(color = AppColors.colorPrimaryVariant)
                        )
                    }
                    Row(
                        modifier = Modifier.background(Color.White).padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = stringResource(R.string.order_paid),
                            modifier = Modifier.weight(1f),
                            style = AppTypography.title().copy(color = AppColors.colorPrimaryVariant)
                        )
                        Text(
                            text = CurrencyFormatter.formatPrice(paidAmount),
                            style = AppTypography.value().copy(color = AppColors.colorPrimaryVariant)
                        )
                    }
                }
                // Always composed, even when collapsed, and styled larger than the breakdown rows.
                // The value is unpaidAmount exactly as passed, not totalAmount minus paidAmount.
                Row(
                    modifier = Modifier.background(Color.White).padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = stringResource(R.string.table_unpaid),
                        modifier = Modifier.weight(1f),
                        style = AppTypography.label().copy(color = AppColors.colorPrimaryVariant)
                    )
                    Text(
                        text = CurrencyFormatter.formatPrice(unpaidAmount),
                        style = AppTypography.amount().copy(color = AppColors.colorOnPrimary)
                    )
                }
            }
            CommonDividerBottomView {
                // Both buttons have weight 1f, so they split the width equally with a 10dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    CommonButton(
                        Modifier.weight(1f),
                        stringResource(R.string.table_detail_add_product),
                        ButtonStyle.OutlineAccent,
                        ButtonSize.Large
                    ) {
                        // The default for onAdd is an empty lambda, so the button does nothing
                        // unless the caller supplies an action.
                        onAdd()
                    }
                    // No style is passed, so this button uses CommonButton's default style, unlike
                    // the outlined add button.
                    CommonButton(
                        Modifier.weight(1f),
                        stringResource(R.string.table_detail_checkout),
                        size = ButtonSize.Large
                    ) {
                        onCheckout()
                    }
                }
            }
        }
    }
}
