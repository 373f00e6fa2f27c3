/*
 * Shows a fixed-height dialog offering a tip while checking out by card, with one row per preset
 * tip ratio and then "No,Thanks" and "Custom" rows. TipsWhenSwipeCardDialog reads the tip ratios,
 * preset amounts and pay total from the shared CheckoutViewModel, and each row is drawn by
 * TipsWhenSwipeCardPageMoreItem. A click is only reported to the caller through the optional
 * callbacks, with a preset tip passed as its index in amountList. Showing and hiding the dialog is
 * left to the caller through the show flag.
 */
package checkout.ui.view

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
import com.fensaren.talmero.ui.view.CommonDialog
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.CommonLazyColumnScrollbar

/**
 * The tip callbacks are nullable and default to null, so a row whose callback is missing does
 * nothing when clicked, and onTipSelected gets the tapped index rather than an amount.
 */
@Composable
fun TipsWhenSwipeCardDialog(
    show: Boolean,
    onTipSelected: ((Int) -> Unit)? = null,
    onNoThanks: (() -> Unit)? = null,
    onCustom: (() -> Unit)? = null,
    onDismissRequest: () -> Unit
) {
    // viewModel() hands back the CheckoutViewModel already scoped to the current owner, so these
    // values match what the checkout screen uses.
    val viewModel: CheckoutViewModel = viewModel()
    // Each option shows the tip ratio as a percentage together with the resulting amount
    val tipsItems = viewModel.amountList.mapIndexed { index, tip ->
        val price = viewModel.presetTipAmount(index)
        "${tip}%                ${CurrencyFormatter.formatPrice(price)}"
    }

    // The same list state is passed to both the scrollbar and the LazyColumn so the two stay in
    // step while scrolling.
    val listState = rememberLazyListState()

    // Back press and outside taps are turned off, so the dialog stays open until the caller sets
    // show to false. The dialog adds no end padding, so each child sets its own right-hand
    // spacing.
    CommonDialog(
        modifier = Modifier.fillMaxWidth()
            .height(575.dp)
            .padding(horizontal = 44.dp),
        visible = show,
        padding = PaddingValues(
            start = 24.dp, top = 24.dp, bottom = 24.dp
        ),
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = onDismissRequest
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.checkout_tips),
                style = AppTypography.body.copy(
                    color = AppColors.colorPrimaryVariant
                ),
                modifier = Modifier.padding(end = 24.dp)
            )
            Spacer(modifier = Modifier.size(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(end = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.checkout),
                    style = AppTypography.title.copy(
                        color = AppColors.colorSecondary
                    )
                )
                // The total is recalculated from the view model on every recomposition rather than
                // cached here.
                Text(
                    text = CurrencyFormatter.formatPrice(viewModel.calculatePayAmount()),
                    style = AppTypography.body.copy(
                        color = AppColors.colorPrimaryVariant
                    )
                )
            }

            Spacer(modifier = Modifier.size(16.dp))

            CommonLazyColumnScrollbar(listState = listState, true) {
                // weight(1f) lets the list take whatever height remains in the 575dp dialog after
                // the header, so it scrolls instead of overflowing.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // tipsItems was built by mapping amountList, so it has the same size and
                    // tipsItems[index] stays within bounds.
                    for (index in 0 until viewModel.amountList.size) {
                        item {
                            TipsWhenSwipeCardPageMoreItem(
                                title = tipsItems[index],
                                onClick = {
                                    onTipSelected?.invoke(index)
                                }
                            )
                        }
                    }
                    item {
                        // "No,Thanks" and "Custom" always come after every preset row, whatever
                        // the number of presets.
                        TipsWhenSwipeCardPageMoreItem(title = "No,Thanks", onClick = { onNoThanks?.invoke() })
                    }
                    item {
                        TipsWhenSwipeCardPageMoreItem(title = "Custom", onClick = { onCustom?.invoke() })
                    }
                }
            }
        }
    }
}

/**
 * Draws one tappable, bordered 284 by 80dp option with its title centred.
 */
@Composable
fun TipsWhenSwipeCardPageMoreItem(
    title: String,
    onClick: () -> Unit
) {
    // Because padding comes before border and the click modifier, the 12dp on the right is left
    // outside both the outline and the tappable area.
    Row(
        modifier = Modifier.width(284.dp)
            .height(80.dp)
            .padding(end = 12.dp)
            .border(
                width = 1.dp,
                AppColors.colorPrimary,
                shape = AppShapes.shapeLarge
            ).clickableNoIndication(
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = AppTypography.title.copy(
                color = AppColors.colorPrimary
            )
        )
    }
}
