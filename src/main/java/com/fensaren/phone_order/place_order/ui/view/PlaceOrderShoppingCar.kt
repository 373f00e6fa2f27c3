/*
 * Renders a scrollable cart panel that lists every entry in the shared PlaceOrderViewModel's
 * selectedDishesMap. Each entry shows a styled name line, attribute tags, a price and a quantity
 * control. Quantity changes go back through viewModel.updateOpenPriceDish, and the view model's map drives
 * what is shown here. When the map's size reaches zero, the effect calls close so the caller can
 * dismiss the panel. Attribute labels come from viewModel.getAttrNames rather than being
 * built in this view.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.talmero.order.view.TagLabel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.place_order.model.SelectedDishes
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import com.fensaren.project_common.utils.PriceFormatter
import com.google.accompanist.flowlayout.FlowRow
import app.placeorder.DishesAdder
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun PlaceOrderShoppingCar(close: () -> Unit) {
    PlaceOrderShoppingCarPanel(close) { viewModel ->
        // map is used here only to iterate; the list it returns is not kept. Entries appear in the
        // map's iteration order.
        viewModel.getSelectedDishesMap().values.map { dishState -> PlaceOrderShoppingCarItem(viewModel, dishState) }
    }
}

/** The cart panel: its title over the given content; it closes once the cart is empty. */
@Composable
fun PlaceOrderShoppingCarPanel(close: () -> Unit, content: @Composable (PlaceOrderViewModel) -> Unit) {
    // The panel's fixed height is half of ScreenUtils.getScreenHeight(), treated as pixels and converted to dp at the
    // current density. For example, 1600 gives 800 px, which at density 2.0 becomes 400.dp.
    val height = with(LocalDensity.current){
        ((ScreenUtils.getScreenHeight()) / 2).toDp()
    }
    // viewModel() with no key returns the instance scoped to the nearest ViewModelStoreOwner, so
    // this panel works on the same selection state as anything else using that owner.
    val viewModel = viewModel<PlaceOrderViewModel>()
    // Close the cart once it has been emptied
    LaunchedEffect(viewModel.getSelectedDishesMap().size) {
        if (viewModel.getSelectedDishesMap().size == 0) {
            close()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 14.dp, vertical = 24.dp)
    ) {
        Text(
            stringResource(R.string.place_order_my_list),
            modifier = Modifier.padding(horizontal = 2.dp),
            style = AppTypography.title.copy(
                color = AppColors.colorPrimaryVariant,
            )
        )
        content(viewModel)
    }
}

/** One cart entry: its name line, attribute tags, price and quantity control, closed by a divider. */
@Composable
fun PlaceOrderShoppingCarItem(viewModel: PlaceOrderViewModel, dishState: SelectedDishes) {
    Column(modifier = Modifier.fillMaxWidth()) {
        buildAnnotatedString {
            // Weighted dishes get a grey, caption-sized prefix made of the formatted
            // weight and weight_unit in parentheses before the name. A null weight is
            // formatted as 0.0.
            if (dishState.dish.is_weight_dishes) {
                withStyle(
                    SpanStyle(
                        color = AppColors.dividerAlt,
                        fontSize = AppTypography.caption.fontSize,
                        fontWeight = AppTypography.caption.fontWeight,
                    )
                ) {
                    append(
                        "(" + PriceFormatter.formatDouble(
                            dishState.weight ?: 0.0,
                            PriceFormatter.groupSize
                        ) + dishState.dish.weight_unit + ") "
                    )
                }
            }
            withStyle(
                SpanStyle(
                    color = AppColors.colorPrimaryVariant,
                    fontSize = AppTypography.body.fontSize,
                    fontWeight = AppTypography.body.fontWeight
                )
            ) {
                append(dishState.dish.name)
            }
        }.apply {
            Text(
                text = this,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 2.dp,
                        top = 16.dp,
                        end = 2.dp
                    ),
                overflow = TextOverflow.Ellipsis,//文字超过宽度后，显示省略号
                maxLines = 2,//文字最大行数
            )
        }
        // The tag row appears only when at least one of SKU, options or needs is present,
        // so an entry with none gets no extra vertical padding.
        if (dishState.selectedSku != null || !dishState.selectedOptions.isNullOrEmpty() || !dishState.selectedNeeds.isNullOrEmpty()) {
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 2.dp,
                        vertical = 8.dp
                    ),
                mainAxisSpacing = 8.dp,
                crossAxisSpacing = 8.dp
            ) {
                val skusName = viewModel.getAttrNames(
                    dishState.selectedSku,
                    dishState.selectedOptions,
                    dishState.selectedNeeds,
                )
                // One TagLabel is emitted per returned name, in the order
                // getAttrNames yields them.
                skusName.map {
                    TagLabel(it)
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 2.dp, end = 2.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                PriceFormatter.formatWithSymbol(dishState.price.value),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )
            DishesAdder(
                dishState.quantity.value,
                max = if (dishState.dish.is_weight_dishes) 1 else 99,
                onOperate = {
                    viewModel.updateOpenPriceDish(
                        it,
                        openPrice = dishState.openPrice,
                        weight = dishState.weight,
                        dish = dishState.dish,
                        selectedSku = dishState.selectedSku,
                        selectedOptions = dishState.selectedOptions,
                        selectedNeeds = dishState.selectedNeeds,
                        seatNumber = dishState.seatNumber,
                    )
                }
            )
        }
        // A 1.dp surface-coloured divider closes each entry, including the last one.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
    }
}
