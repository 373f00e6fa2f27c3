/*
 * Renders a checkout's fee breakdown as a column of label and amount rows: subtotal, then product
 * amount (indented, and only when the view model's split order type is AA), order discount,
 * service fee, each unpaid additional cost, each charge in daldeRiaList, packing fee, tax,
 * rounding and payable. Every row goes through CheckoutFeeV2ItemView, which drops rows whose
 * amount is zero or negative, so fees that don't apply vanish without separate checks here. When
 * readOnly is set, each click handler is replaced by null, which also removes that row's trailing
 * icon.
 */
package checkout.ui.view

import androidx.annotation.DrawableRes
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
import com.fensaren.data.checkout.model.AdditionalChargeModel
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.zenritra.checkout.model.SplitOrderType
import app.date.CurrencyFormatter
import app.ext.clickableNoIndication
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
    onDaldeRiaClick: ((AdditionalChargeModel?) -> Unit)? = null,
    packingFee: Long?,
    taxName: String?,
    taxAmount: Long,
    roundingAmount: Long,
    onRoundingClick: (() -> Unit)? = null,
    payable: Long? = null,
    readOnly: Boolean,
) {

    // The view model supplies the split order type that decides the product amount row, and the
    // payable fallback used when no payable is passed.
    val viewModel = viewModel<CheckoutViewModel>()

    CheckoutFeeV2ItemView(
        title = stringResource(R.string.new_print_subtotal),
        amount = subtotal
    )

    if (viewModel.splitOrderTypeState.value == SplitOrderType.AA) {
        CheckoutFeeV2ItemView(
            title = "    " + stringResource(R.string.new_fee_product_amount),
            amount = productAmount
        )
    }

    // The discount arrives as a positive amount and gets a "-" prefix, so a discount of 0 hides
    // the row instead of showing "-0".
    CheckoutFeeV2ItemView(
        title = orderDiscountName,
        amount = orderDiscountAmount,
        amountPrefix = "-",
        onIconClick = if (readOnly) null else onOrderDiscountClick,
    )

    CheckoutFeeV2ItemView(
        title = serviceFeeName,
        amount = serviceFeeAmount
    )

    if (unpaidAdditionalCostList.isNotEmpty()) {
        for (additionalCost in unpaidAdditionalCostList) {
            CheckoutFeeV2ItemView(
                title = additionalCost.showName,
                amount = additionalCost.amount
            )
        }
    }

    if (daldeRiaList.isNotEmpty()) {
        for (daldeRia in daldeRiaList) {
            // Each lambda captures its own charge, so the callback receives the charge that was
            // tapped; with readOnly or no callback, no icon is drawn for this row.
            CheckoutFeeV2ItemView(
                title = daldeRia.name,
                amount = daldeRia.amount,
                onIconClick = if (readOnly || onDaldeRiaClick == null) {
                    null
                } else {
                    { onDaldeRiaClick(daldeRia) }
                },
            )
        }
    }

    CheckoutFeeV2ItemView(
        title = stringResource(R.string.print_packing_fee),
        amount = packingFee,
    )

    CheckoutFeeV2ItemView(
        title = if (taxName.isNullOrBlank()) {
            stringResource(R.string.common_tax)
        } else {
            taxName
        },
        amount = taxAmount
    )

    // Rounding is signed, so the sign becomes the prefix and abs gives the shown amount. For
    // example, -30 shows "-" plus 30 formatted and +20 shows "+" plus 20 formatted, while 0 is
    // hidden by the item view.
    CheckoutFeeV2ItemView(
        title = stringResource(R.string.print_round_down),
        amount = abs(roundingAmount),
        amountPrefix = when {
            roundingAmount < 0 -> "-"
            roundingAmount > 0 -> "+"
            else -> ""
        },
        onIconClick = if (readOnly) null else onRoundingClick,
        iconRes =  R.drawable.ic_round_clear
    )

    CheckoutFeeV2ItemView(
        title = stringResource(R.string.checkout_payable),
        amount =  payable ?: viewModel.calculatePayable()
    )
}


/**
 * Draws a single row with the title on the left and, on the right, the amount text followed by an
 * optional clickable icon. A non-blank text replaces the formatted amount; with no text and a null
 * amount, only amountPrefix is shown.
 */
@Composable
fun CheckoutFeeV2ItemView(
    title: String,
    text: String? = null,
    amount: Long? = null,
    amountPrefix: String? = "",
    textColor: Color = AppColors.colorPrimaryVariant,
    showZero: Boolean = false,
    @DrawableRes
    iconRes: Int = R.drawable.ic_checkout_more,
    onIconClick: (() -> Unit)? = null,
) {
    // Non-positive amounts are hidden unless showZero is set
    if (amount != null && amount <= 0 && !showZero) {
        // Returning before any layout is emitted leaves no empty row behind; a null amount is
        // never hidden by this check.
        return
    }

    val showText = if (text.isNullOrBlank()) {
        // The amount is formatted by CurrencyFormatter and then prefixed, e.g. the "-" for
        // discounts or the sign for rounding.
        val price = if (amount == null) "" else CurrencyFormatter.formatPrice(amount)
        "$amountPrefix${price}"
    } else {
        text
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = AppTypography.subtitle.copy(color = AppColors.colorBackground),
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = showText,
                modifier = Modifier,
                style = AppTypography.body.copy(color = textColor),
            )

            // The icon and its click target only exist when a handler is given, which is how
            // readOnly callers hide the icons.
            if (onIconClick != null) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.clickableNoIndication { onIconClick() }
                )
            }
        }
    }
}
