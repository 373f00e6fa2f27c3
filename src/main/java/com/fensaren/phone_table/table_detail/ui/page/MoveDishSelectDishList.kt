/*
 * Builds the lazy-list body of the move-dish picker: a header row with the selected seat number,
 * then a SelectDishItem for each eligible dish. Each row reads its checked state and count from
 * the view model's dishCounts. It sends toggle, decrease and increase clicks back to the view
 * model, which holds all selection state.
 */
package com.fensaren.phone_table.table_detail.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.view_model.MoveDishSelectDishViewModel

/**
 * Implements the function type (LazyListScope) -> Unit, so an instance can be passed as a lazy
 * list's content lambda.
 */
class MoveDishSelectDishList(private val dishes: ArrayList<DishItem>,private val viewModel: MoveDishSelectDishViewModel): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.seat_order_seat) + " ${viewModel.selectedSeat.value?.seatNumber}",
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
            }
            // The divider sits inside the same item as the header row, so the two scroll together.
            Divider(color = AppColors.colorGray)
        }
        // A filtered-out dish still takes an item slot and emits nothing. So index is the dish's
        // position in the full list, not among the visible rows.
        scope.itemsIndexed(
            items = dishes
        ) { index, dish ->
            // Canceled, returned and paid dishes are not listed
            if (dish.status != "canceled" && dish.status != "food_back" && dish.status != "paid") {
                // A dish is checked exactly when it is a key in dishCounts. Unchecked dishes show
                // 0 without calling getDishCount.
                val isSelected = viewModel.dishCounts.containsKey(dish)
                val count = if (isSelected) viewModel.getDishCount(dish) else 0

                SelectDishItem(
                    index = index,
                    dish = dish,
                    isChecked = isSelected,
                    count = count,
                    onClick = { viewModel.toggleDish(dish) },
                    onDecrease = { viewModel.decreaseDishCount(dish) },
                    onIncrease = { viewModel.increaseDishCount(dish) }
                )
            }
        }
    }
}
