/*
 * Adapts a lazy list's item callback to showDishesItem by picking the dish at the given index. It
 * forwards that dish together with the seat flag, the seat number, the shared selectedDishes map
 * and both callbacks unchanged; itemScope is not used.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.fensaren.data.dish.model.DishesModel

class DishesListItemContent(
    private val items: List<DishesModel>,
    private val isOpenSeatOrder: Boolean,
    private val seatNumber : Int?,
    private val selectedDishes : SnapshotStateMap<Int, WarehouseStockModel>,
    private val chooseDishes : (Int) -> Unit,
    private val operateDishes : (Int, WarehouseStockModel) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Indexes items directly, so the list count must match items.size or this throws.
        val item = items[index]
        showDishesItem(
            isOpenSeatOrder = isOpenSeatOrder,
            seatNumber = seatNumber,
            dishes = item,
            selectedDishes = selectedDishes,
            chooseDishes = chooseDishes,
            operateDishes = operateDishes
        )
    }
}
