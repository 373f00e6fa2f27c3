/*
 * The cart of an order taken by seat: the cart lines grouped by seat number (seats in rising
 * order), each line drawn as PlaceOrderShoppingCarItem draws it, in PlaceOrderShoppingCarPanel. The
 * panel closes itself once the cart is empty.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_order.R
import dish.cart.sortedSeatGroups

@Composable
fun SeatOrderShoppingCarView(close: () -> Unit) {
    PlaceOrderShoppingCarPanel(close) { viewModel ->
        viewModel.getSelectedDishesMap().values.toList().sortedSeatGroups().forEach { (seat, dishes) ->
            Text(
                text = stringResource(R.string.seat_order_seat) + " " + seat,
                modifier = Modifier.padding(start = 2.dp, top = 16.dp),
                style = AppTypography.subtitle.copy(color = AppColors.colorSecondary)
            )
            dishes.forEach { PlaceOrderShoppingCarItem(viewModel, it) }
        }
    }
}
