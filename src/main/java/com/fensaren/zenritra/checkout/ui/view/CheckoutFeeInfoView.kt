/*
 * Renders the checkout fee breakdown as a column of label and amount rows. CheckoutFeeInfoView
 * decides which rows appear and in what order, and hands each one to CheckoutFeeV2ItemView, which
 * hides non-positive amounts, formats the value and adds an optional tappable icon. A
 * CheckoutViewModel taken from the composition decides whether the product-amount row appears, and
 * its pending seats are used to recompute the payable total when none is passed. Read-only mode
 * drops every click callback, so no icons are drawn.
 */
package com.fensaren.zenritra.checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.data.checkout.fee.model.CalcTaxModel
import com.fensaren.data.checkout.fee.model.getName
import com.fensaren.data.checkout.model.AdditionalChargeModel
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.project_common.utils.PriceFormatter
import app.ext.clickableNoIndication
import checkout.fee.CheckoutFeeCalculator
import app.theme.AppColors
import app.theme.AppTypography
import kotlin.math.abs

@Composable
fun CheckoutFeeInfoView(
    subtotal: Long,
    productAmount: Long,
    orderDiscountName: String,
    orderDiscountAmount: Long,
    onOrderDiscountClick: (() -> Unit)? = null,
    serviceFeeName: String,
    serviceFeeAmount: Long,
    unpaidAdditionalCostList: List<CheckoutSplitAdditionalCostModel>,
    daldeRiaList: List<AdditionalChargeModel>,
    onChargeClick: ((AdditionalChargeModel) -> Unit)? = null,
    packingFee: Long?,
    taxName: String?,
    taxAmount: Long,
    taxList: List<CalcTaxModel?>? = null,
    roundDownAmount: Long,
    onRoundDownClick: (() -> Unit)? = null,
    payable: Long? = null,
    isReadOnly: Boolean,
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so this reads
    // the same view model other composables in that owner use.
    val viewModel: CheckoutViewModel = viewModel()
    CheckoutFeeV2ItemView(
        title = stringResource(R.string.new_print_subtotal),
        amount = subtotal,
    )
    if (viewModel.isShowProductAmount()) {
        CheckoutFeeV2ItemView(
            title = "    " + stringResource(R.string.new_fee_product_amount),
            amount = productAmount,
        )
    }
    // A zero or negative discount gives no row, because the item view hides non-positive amounts;
    // in read-only mode takeUnless turns the callback into null and no icon is drawn.
    CheckoutFeeV2ItemView(
        title = orderDiscountName,
        amount = orderDiscountAmount,
        amountPrefix = "-",
        onIconClick = onOrderDiscountClick.takeUnless { isReadOnly },
    )
    CheckoutFeeV2ItemView(
        title = serviceFeeName,
        amount = serviceFeeAmount,
    )

    if (unpaidAdditionalCostList.isNotEmpty()) {
        unpaidAdditionalCostList.forEach { item ->
            CheckoutFeeV2ItemView(
                title = item.showName,
                amount = item.amount,
            )
        }
    }

    if (daldeRiaList.isNotEmpty()) {
        daldeRiaList.forEach { item ->
            val onClick = if (isReadOnly || onChargeClick == null) {
                null
            } else {
                { onChargeClick(item) }
            }
            CheckoutFeeV2ItemView(
                title = item.name,
                amount = item.amount,
                onIconClick = onClick,
            )
        }
    }

    // The hide check in the item view only applies to non-null amounts, so a null packing fee
    // still draws this row with empty value text.
    CheckoutFeeV2ItemView(
        title = stringResource(R.string.print_packing_fee),
        amount = packingFee,
    )
    // A non-empty per-tax list replaces the single tax row. A null entry gets the generic tax
    // label and amount 0, and that row is then hidden.
    if (taxList != null && taxList.isNotEmpty()) {
        taxList.forEach { tax ->
            CheckoutFeeV2ItemView(
                title = tax?.getName() ?: stringResource(R.string.common_tax),
                amount = tax?.taxAmount ?: 0L,
            )
        }
    } else {
        // A null or blank taxName falls back to the generic tax label.
        CheckoutFeeV2ItemView(
            title = taxName?.takeIf { it.isNotBlank() } ?: stringResource(R.string.common_tax),
            amount = taxAmount,
        )
    }

    // An explicit payable wins; otherwise it is recomputed from the view model's pending seats.
    CheckoutFeeV2ItemView(
        title = stringResource(R.string.checkout_payable),
        amount = payable ?: CheckoutFeeCalculator.calcResult(
            viewModel.pendingSeats(),
        ).payable,
    )

    // The sign is taken from the raw value and the magnitude is passed through abs, so a negative
    // round-down is not hidden. For example, -30 shows as "-" plus formatted 30, and 0 shows no
    // row.
    val roundDownSign = when {
        roundDownAmount < 0 -> "-"
        roundDownAmount > 0 -> "+"
        else -> ""
    }
    CheckoutFeeV2ItemView(
        title = stringResource(R.string.print_round_down),
        amount = abs(roundDownAmount),
        amountPrefix = roundDownSign,
        iconRes = R.drawable.ic_round_clear,
        onIconClick = onRoundDownClick.takeUnless { isReadOnly },
    )
}

@Composable
fun CheckoutFeeV2ItemView(
    title: String,
    overrideText: String? = null,
    amount: Long? = null,
    amountPrefix: String = "",
    color: Color = AppColors.colorPrimaryVariant,
    showZeroAmount: Boolean = false,
    iconRes: Int = R.drawable.ic_checkout_more,
    onIconClick: (() -> Unit)? = null,
) {
    // Non-positive amounts are hidden unless showZeroAmount is set
    if (amount != null && !showZeroAmount && amount <= 0) {
        return
    }
    // A non-blank overrideText replaces the whole value, prefix included. Otherwise a prefix of
    // "-" and an amount of 1500 give "-" followed by formatWithSymbol(1500).
    val value = overrideText?.takeIf { it.isNotBlank() }
        ?: (amountPrefix + (amount?.let { PriceFormatter.formatWithSymbol(it) } ?: ""))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = AppTypography.label.copy(color = AppColors.colorDivider),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = value,
                style = AppTypography.valueStyle.copy(color = color),
            )
            // The icon appears only when a callback is given; setting iconRes alone shows nothing.
            if (onIconClick != null) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.clickableNoIndication {
                        onIconClick()
                    },
                )
            }
        }
    }
}
