/*
 * The cart of an order taken by seat: the cart lines grouped by seat number (seats in rising
 * order), each line with its name, chosen spec and extras, price and a quantity stepper. The
 * panel closes itself once the cart is empty.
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.placeorder.DishesAdder
import app.theme.AppColors
import app.theme.AppTypography
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.phone_order.R
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import com.fensaren.project_common.utils.PriceFormatter
import com.fensaren.talmero.order.view.TagLabel
import com.google.accompanist.flowlayout.FlowRow
import dish.cart.sortedSeatGroups

@Composable
fun SeatOrderShoppingCarView(close: () -> Unit) {
    val height = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() / 2).toDp() }
    val viewModel = viewModel<PlaceOrderViewModel>()
    val selectedDishes = viewModel.getSelectedDishesMap()
    LaunchedEffect(selectedDishes.size) {
        if (selectedDishes.size == 0) close()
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
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        selectedDishes.values.toList().sortedSeatGroups().forEach { (seat, dishes) ->
            Text(
                text = stringResource(R.string.seat_order_seat) + " " + seat,
                modifier = Modifier.padding(start = 2.dp, top = 16.dp),
                style = AppTypography.subtitle.copy(color = AppColors.colorSecondary)
            )
            dishes.forEach { dishState ->
                Text(
                    text = dishState.dish.name,
                    modifier = Modifier.fillMaxWidth().padding(start = 2.dp, top = 12.dp, end = 2.dp),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                val attrNames = viewModel.getAttrNames(dishState.selectedSku, dishState.selectedOptions, dishState.selectedNeeds)
                if (attrNames.isNotEmpty()) {
                    FlowRow(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 2.dp, vertical = 8.dp),
                        mainAxisSpacing = 8.dp,
                        crossAxisSpacing = 8.dp
                    ) {
                        attrNames.forEach { TagLabel(it) }
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 2.dp, end = 2.dp, bottom = 12.dp),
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
                Divider(modifier = Modifier.fillMaxWidth().height(1.dp), color = AppColors.colorGray)
            }
        }
    }
}
