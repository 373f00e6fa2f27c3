/*
 * Shows a Compose screen for splitting an order by picking dishes. SplitOrderPage reads the load
 * state from SplitOrderViewModel and shows a loading view, the completed content, or an empty
 * view. The completed content builds an app bar whose cancel action finishes the hosting Activity,
 * a dismissible tips banner, and a scrolling card of dish rows. Each row's select, add and remove
 * callbacks go back to the view model by dish id, and the screen redraws from the view model's
 * state.
 */
package teldato

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.split_order.view_model.SplitOrderViewModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.project_common.utils.PriceFormatter
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import app.ext.clickableNoIndication
import split_dish.SplitDishItem
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun SplitOrderPage() {
    val model = viewModel<SplitOrderViewModel>()
    // Any state other than Loading or Completed falls through to the empty view, pushed down by
    // 140dp of top padding.
    when (model.loadState) {
        LoadState.Loading -> CommonLoading(Modifier.fillMaxSize())
        LoadState.Completed -> SplitOrderCompletedContent()
        else -> CommonEmpty(
            Modifier
                .fillMaxSize()
                .padding(top = 140.dp)
        )
    }
}

@Composable
fun SplitOrderCompletedContent() {
    // With the default key and the same owner, this returns the same view model instance that
    // SplitOrderPage used.
    val model = viewModel<SplitOrderViewModel>()
    // The cast gives the cancel action an Activity to finish, so this content must be hosted
    // directly by an Activity context.
    val activity = LocalContext.current as Activity
    val detailModel = model.orderDetail
    // A missing detail or table gives an empty string, and a blank number such as "" or "  " makes
    // the title fall back to the checkout_title string.
    val tableNum = detailModel?.table?.table_num.orEmpty()

    Scaffold(modifier = Modifier.fillMaxSize(),
        topBar = {
            CommonAppBar(
                title = tableNum.takeIf { it.isNotBlank() } ?: stringResource(R.string.checkout_title),
                content = {
                    Text(
                        text = stringResource(R.string.checkout_cancel_split),
                        style = AppTypography.label.copy(color = AppColors.dividerAlt),
                        modifier = Modifier.clickableNoIndication { activity.finish() },
                    )
                },
            )
        },
        bottomBar = { SplitOrderBottomBar(model, activity) },
        backgroundColor = AppColors.colorGray,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
        ) {
            // Closing the banner clears the flag in the view model, so it stays hidden on later
            // recompositions.
            if (model.isTipsVisible()) {
                SplitOrderTips(onClose = { model.setTipsVisible(false) })
            }
            // weight(1f, fill = false) lets the card shrink to its rows but caps it at the
            // remaining height, so verticalScroll has a bound. Padding comes before clip, so the
            // rounded white card sits inside a 12dp margin.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
                    .padding(12.dp)
                    .clip(AppShapes.largeShape)
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
            ) {
                // Rows follow the map's value order. With 3 dishes, indices 0 and 1 get a divider,
                // and index 2 does not, because 2 < 2 is false.
                model.dishes.values.mapIndexed { index, splitDish ->
                    SplitDishItem(
                        splitDish = splitDish,
                        isSelected = {
                            model.toggleDishSelection(splitDish.dish_id)
                        },
                        onAdd = {
                            model.increaseDishQuantity(splitDish.dish_id)
                        },
                        onRemove = {
                            model.decreaseDishQuantity(splitDish.dish_id)
                        },
                        dividerVisible = index < model.dishes.size - 1,
                    )
                }
            }
        }
    }
}

@Composable
fun SplitOrderTips(
    onClose: () -> Unit,
) {
    // The text's weight(1f) takes the free width, which keeps the 16dp close icon at the right
    // edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.surfaceAlt)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.checkout_select_products_checkout),
            modifier = Modifier.weight(1f),
            style = AppTypography.body.copy(color = AppColors.dividerAlt),
        )
        // A null contentDescription marks the icon as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.ic_split_tips_close),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .clickableNoIndication { onClose() },
            colorFilter = ColorFilter.tint(AppColors.dividerAlt),
        )
    }
}

/**
 * The amount the chosen dishes and costs come to, and the button that hands the split back to the
 * checkout page (enabled once a dish is chosen).
 */
@Composable
fun SplitOrderBottomBar(model: SplitOrderViewModel, activity: Activity) {
    val hasSelection = model.dishes.values.any { it.isSelected.value }
    CommonDividerBottomView {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = PriceFormatter.formatWithSymbol(model.payable),
                modifier = Modifier.weight(1f),
                style = AppTypography.title,
            )
            CommonButton(
                text = stringResource(R.string.common_confirm),
                size = ButtonSize.Large,
                enabled = hasSelection,
                onClick = { model.finishWithResult(activity) },
            )
        }
    }
}
