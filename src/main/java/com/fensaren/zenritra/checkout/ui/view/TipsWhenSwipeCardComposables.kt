/*
 * Shows the tip choices offered during a card payment, built from the checkout view model's amount
 * list. Each list entry becomes one row showing a percentage and a formatted amount. Tapping a row
 * passes the row's index to the caller, and two fixed rows at the end report a decline or a custom
 * choice. A header shows the current payable total. Every callback is optional, and a null
 * callback makes its row do nothing. pageMoreItem draws each row as a bordered, clickable box.
 */
package com.fensaren.zenritra.checkout.ui.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ext.clickableNoIndication
import app.fee.FeeCalculator
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.CommonLazyColumnScrollbar
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.project_common.utils.PriceFormatter

import java.math.BigDecimal

@Composable
fun showTipsWhenSwipeCardDialog(
    isVisible: Boolean,
    onTipClick: ((Int) -> Unit)? = null,
    onNoThanks: (() -> Unit)? = null,
    onCustom: (() -> Unit)? = null,
    onDismissRequest: () -> Unit
) {
    // Gets the CheckoutViewModel scoped to the nearest ViewModelStoreOwner, so the dialog reads
    // the same checkout state as other composables that use that owner.
    val viewModel = viewModel<CheckoutViewModel>()
    // Each row shows the tip percentage followed by the resulting formatted amount
    val tips = viewModel.getAmountList().map { "$it%                ${PriceFormatter.formatWithSymbol(viewModel.isCashDrawerOpen("percent", FeeCalculator.instance.multiply2(BigDecimal(it), BigDecimal.valueOf(100)).toString()))}" }
    // The list and the scrollbar share this state, so the scrollbar follows the list's position.
    val scrollState = rememberLazyListState()

    // Platform default width is turned off, so the dialog width comes from fillMaxWidth minus 44dp
    // on each side. The end content padding is zero, and the header rows add their own 24dp end
    // padding instead.
    CommonDialog(
        modifier = Modifier
            .fillMaxWidth()
            .height(575.dp)
            .padding(horizontal = 44.dp),
        isVisible = isVisible,
        contentPadding = PaddingValues(24.dp, 24.dp, 0.dp, 24.dp),
        properties = DialogProperties(usePlatformDefaultWidth = false),
        onDismissRequest = { onDismissRequest() }
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.checkout_tips),
                modifier = Modifier
                    .padding(end = 24.dp),
                style = AppTypography.body.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            Spacer(modifier = Modifier.size(16.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.checkout),
                    style = AppTypography.title.copy(
                        color = AppColors.colorSecondary
                    )
                )
                // Shows the total from calculatePayable, formatted with a currency symbol, on the
                // right of the header row.
                Text(
                    text = PriceFormatter.formatWithSymbol(viewModel.calculatePayable()),
                    style = AppTypography.body.copy(
                        color = AppColors.colorPrimaryVariant
                    )
                )
            }
            Spacer(modifier = Modifier.size(16.dp))
            CommonLazyColumnScrollbar(
                state = scrollState,
                showScrollbar = true,
                target = {
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        state = scrollState,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Row order follows the amount list, so the index given to onTipClick is a
                        // position in that list. For example, tapping the third row calls
                        // onTipClick(2).
                        for (index in 0 until viewModel.getAmountList().size) {
                            item {
                                pageMoreItem(tips[index], {
                                    if (onTipClick != null) {
                                        onTipClick(index)
                                    }
                                })
                            }
                        }
                        // These two rows are always added after the percentage rows. An empty
                        // amount list leaves only these two.
                        item {
                            pageMoreItem("No,Thanks", {
                                if (onNoThanks != null) {
                                    onNoThanks()
                                }
                            })
                        }
                        item {
                            pageMoreItem("Custom", {
                                if (onCustom != null) {
                                    onCustom()
                                }
                            })
                        }
                    }
                }
            )
        }
    }
}

@Composable
fun pageMoreItem(title: String, onClick: () -> Unit) {
    // The end padding comes before the border, so the border and the click area cover only the
    // inner 272dp of the 284dp width. This leaves a 12dp clear strip on the right.
    Row(
        modifier = Modifier
            .width(284.dp)
            .height(80.dp)
            .padding(end = 12.dp)
            .border(
                width = 1.dp,
                color = AppColors.dividerAlt,
                shape = AppShapes.large
            )
            .clickableNoIndication { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label uses the same colour as the border.
        Text(
            text = title,
            style = AppTypography.title.copy(
                color = AppColors.dividerAlt
            )
        )
    }
}
