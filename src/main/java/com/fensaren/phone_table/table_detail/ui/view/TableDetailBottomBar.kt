/*
 * Renders the bottom bar of a table's order detail: a round toggle that shows or hides a cost
 * breakdown, the amounts due, and two full-width action buttons. The only state is the local
 * expanded flag. When it is true, the bar shows an order ID row that can be copied, then service
 * fee, additional cost, packing fee and tax rows, each drawn by BottomItemView. The isV2 flag
 * picks how fee labels are built and which tax list is read. The total and paid rows depend only
 * on paidAmount, and the unpaid row is always drawn; expanded affects neither.
 */
package com.fensaren.phone_table.table_detail.ui.view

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
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.checkout.fee.buildCostLabel
import app.checkout.fee.formatServiceFee
import app.checkout.fee.formatServiceFeeNoTax
import app.theme.AppColors
import app.theme.AppTypography
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.order.model.detail_v2.AdditionalCost
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.data.order.model.detail_v2.TaxesModel
import com.fensaren.talmero.table.view.AdditionalCostCanvas
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.phone_table.R
import com.fensaren.project_common.utils.PriceFormatter
import util.bool.orFalse

/**
 * Draws one row on white with 16dp side padding. The label has weight 1f, so it takes the leftover
 * width and pushes the value to the right edge. When showCopy is true, a "|" separator and a 16dp
 * copy icon follow the value, and tapping the icon copies exactly the value string that is shown.
 */
@Composable
fun BottomItemView(label: String, value: String, showCopy: Boolean = false) {
    Row(
        modifier = Modifier
            .background(Color.White)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = AppTypography.body.copy(color = AppColors.colorBackground),
        )
        Row (
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = value,
                style = AppTypography.body.copy(color = AppColors.colorSecondary),
            )

            if (showCopy) {
                Text(
                    text = "|",
                    style = AppTypography.body.copy(color = AppColors.colorSecondary),
                )
                // The clipboard is read from the composition local here, in composable scope,
                // because the click lambda runs outside composition and cannot read
                // LocalClipboardManager itself.
                val clipboardManager: ClipboardManager = LocalClipboardManager.current
                Image(
                    painter = painterResource(R.drawable.ic_copy_grey),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .clickableNoIndication { copyText(clipboardManager, value) },
                )
            }
        }

    }
}

/**
 * Puts the text on the clipboard as an AnnotatedString with no styling, then passes the
 * common_copied string resource to ToastUtils.r.
 */
private fun copyText(clipboardManager: ClipboardManager, text: String) {
    clipboardManager.setText(AnnotatedString(text))
    ToastUtils.showShort(R.string.common_copied)
}

/**
 * Bottom bar for Table Detail:
 * - Shows totals and optional additional cost rows (packing fee, service fee, taxes)
 * - Bottom actions: Add product, Checkout
 */
@Composable
fun TableDetailBottomBar(
    isV2: Boolean,
    orderId: String,
    hideTaxes: Boolean = false,
    taxesV2: List<TaxesModel>? = null,
    taxes: List<TaxModel>? = null,
    serviceFee: ServiceFeeModel? = null,
    packingFee: Long = 0,
    additionalCosts: List<AdditionalCost>?,
    totalAmount: Long,
    unpaidAmount: Long,
    onAddProductClick: () -> Unit = {},
    onCheckoutClick: () -> Unit = {},
    paidAmount: Long,
) {

    // The breakdown starts collapsed. remember keeps the flag across recompositions, but it is not
    // saved, so it goes back to false after a configuration change or when the bar leaves the
    // tree.
    var expanded by remember { mutableStateOf(false) }

    Box(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight(), contentAlignment = Alignment.TopStart) {
        // Emitted first inside the Box, so the Column after it is laid over it, with both anchored
        // to the top start.
        AdditionalCostCanvas()

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Modifier order sets the hit area. The click covers the outer 3dp top and 2dp bottom
            // padding. After that, clip and the dividerAlt background make a circle around a
            // further 4dp padding and the 16dp icon, so the visible circle is 24dp across and the
            // tappable area is 24dp by 29dp.
            Image(
                painter = painterResource(if (expanded) R.drawable.ic_toggle_show_white else R.drawable.ic_toggle_hide_white),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickableNoIndication {
                        expanded = !expanded
                    }
                    .padding(top = 3.dp, bottom = 2.dp)
                    .clip(CircleShape)
                    .background(AppColors.dividerAlt).padding(4.dp)
                    .size(16.dp),

                )


            // Rows here sit 8dp apart, with 14dp below the last one before the divider.
            Column(
                modifier = Modifier
                    .padding(bottom = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Only rows inside this check depend on expanded; everything from the paid check
                // down is evaluated on every recomposition.
                if (expanded) {
                    // The order ID is the only row that gets the copy icon.
                    BottomItemView(stringResource(R.string.order_id), orderId, true)

                    serviceFee?.let {
                        val amount = it.amount
                        // A null amount counts as 0, so a fee with no amount, or with a zero or
                        // negative amount, adds no row.
                        if ((amount ?: 0L) > 0) {
                            // In V2 the label shows only the percentage from cal_method.value, or
                            // 0.0 when it is missing. Otherwise the label is built from the
                            // taxable flag, the tax rate and the tax name, which default to false,
                            // empty and empty.
                            val feeStr = if (isV2) {
                                formatServiceFeeNoTax(it.cal_method?.value?.toDouble() ?: 0.0)
                            } else {
                                formatServiceFee(it.cal_method?.is_taxable.orFalse(), it.tax?.rate.orEmpty(),
                                    it.tax?.name.orEmpty()
                                )
                            }

                            BottomItemView(feeStr, PriceFormatter.formatWithSymbol(amount ?: 0L))
                        }
                    }

                    // Every additional cost gets a row with no amount filter, so zero-amount costs
                    // still appear. Outside V2 the name gets its rate from buildCostLabel.
                    additionalCosts?.forEach { cost ->
                        BottomItemView(
                            if (isV2) cost.name else buildCostLabel(false, false, "", "", cost.name, cost.calculateMethod),
                            PriceFormatter.formatWithSymbol(cost.amount)
                        )
                    }


                    // packingFee defaults to 0, so callers that leave it out get no packing row.
                    if (packingFee > 0) {
                        BottomItemView(
                            stringResource(R.string.print_packing_fee),
                            PriceFormatter.formatWithSymbol(packingFee)
                        )
                    }


                    // isV2 decides which tax list is read: taxesV2 in V2 mode, taxes otherwise.
                    // hideTaxes is checked only on the non-V2 path, so it has no effect when isV2
                    // is true.
                    if (isV2) {
                        taxesV2?.let { taxes ->
                            taxes.forEach { item ->
                                val amount = item.payable_amount ?: 0L
                                // A missing payable_amount became 0 on the line above, so it adds
                                // no row here, and neither does any non-positive amount. The label
                                // comes from item.nameWithRate.
                                if (amount > 0) {
                                    BottomItemView(
                                        item.nameWithRate,
                                        PriceFormatter.formatWithSymbol(amount)
                                    )
                                }
                            }
                        }
                    } else {
                        if (!hideTaxes) {
                            taxes?.forEach { tax ->
                                val payable = tax.payable_amount?.toLong() ?: return@forEach
                                // On the line above, return@forEach skips a tax whose
                                // payable_amount is null and moves on to the next one; a bare
                                // return would leave the whole composable. The remaining value is
                                // converted with toLong before this positivity check.
                                if (payable > 0) {
                                    BottomItemView(
                                        tax.name.orEmpty(),
                                        PriceFormatter.formatWithSymbol(payable)
                                    )
                                }
                            }
                        }
                    }
                }

                // Total and paid rows appear only once something has been paid. For example, a
                // paidAmount of 0 shows just the unpaid row, while a paidAmount of 500 adds total
                // and paid above it. unpaidAmount is passed in by the caller and is not computed
                // from total minus paid here.
                if (paidAmount > 0) {

                    Row(
                        modifier = Modifier
                            .background(Color.White)
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.table_detail_total_amount),
                            modifier = Modifier.weight(1f),
                            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
                        )

                        Text(
                            text = PriceFormatter.formatWithSymbol(totalAmount),
                            style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant),
                        )
                    }

                    // Paid amount
                    Row(
                        modifier = Modifier
                            .background(Color.White)
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.order_paid),
                            modifier = Modifier.weight(1f),
                            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
                        )
                        Text(
                            text = PriceFormatter.formatWithSymbol(paidAmount),
                            style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant),
                        )
                    }
                }


                // Unpaid amount (emphasized)
                Row(
                    modifier = Modifier
                        .background(Color.White)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This row is always drawn, whatever the values of expanded or paidAmount. The
                    // amount uses the value style in the error colour, while every other row uses
                    // the primary colour.
                    Text(
                        text = stringResource(R.string.table_unpaid),
                        modifier = Modifier.weight(1f),
                        style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant),
                    )
                    Text(
                        text = PriceFormatter.formatWithSymbol(unpaidAmount),
                        style = AppTypography.label.copy(color = AppColors.colorOnPrimary),
                    )
                }


            }


            // Divider with action buttons below
            CommonDividerBottomView {
                // Each button has weight 1f, so they split the width equally with 10dp between
                // them. Add product uses the OutlineAccent style, and Checkout keeps
                // CommonButton's default style. Both callbacks default to empty lambdas.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.table_detail_add_product),
                        style = ButtonStyle.OutlineAccent,
                        size = ButtonSize.Large,
                        onClick = onAddProductClick
                    )
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.table_detail_checkout),
                        size = ButtonSize.Large,
                        onClick = onCheckoutClick
                    )
                }
            }
        }
    }
}
