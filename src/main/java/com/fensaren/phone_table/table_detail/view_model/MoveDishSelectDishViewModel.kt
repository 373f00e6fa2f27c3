/*
 * Lets the user choose which dishes on one seat to move, and how many of each. It then passes a
 * trimmed copy of that seat on to the target-seat screen. initSeats must run first. toggleDish
 * adds or removes a dish in dishCounts, and the quantity buttons only change dishes already
 * selected there. submit keeps only the selected dishes with their chosen counts and navigates.
 */
package com.fensaren.phone_table.table_detail.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel

import app.table.navigation.TableNavigator

import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.table.model.ChooseSeatItemModel

class MoveDishSelectDishViewModel : ViewModel() {

    /**
     * The full seat list is only passed on to the next screen; while it is null, submit navigates
     * nowhere.
     */
    var seatList: ArrayList<ChooseSeatItemModel>? = null
    val seatState = mutableStateOf<ChooseSeatItemModel?>(null)
   // Map<DishItem, MutableState<Int>> 保存每个菜品的数量状态
    val dishCounts : SnapshotStateMap<DishItem, MutableState<Int>> = mutableStateMapOf()

    fun initSeats(seatList: ArrayList<ChooseSeatItemModel>?, seat: ChooseSeatItemModel?) {
        this.seatList = seatList
        this.seatState.value = seat
    }


    fun increaseQuantity(dish: DishItem) {
        val count = dishCounts[dish] ?: return
        // The count is capped at the dish's own quantity, so with quantity 3 it goes 1, 2, 3 and
        // then stays; a null quantity caps it at 0, so it never rises.
        if (count.value < (dish.quantity ?: 0)) {
            count.value++
        }
    }

    fun decreaseQuantity(dish: DishItem) {
        val count = dishCounts[dish] ?: return
        // The count never goes below 1; removing a dish is left to toggleDish.
        if (count.value > 1) {
            count.value--
        }
    }

    fun toggleDish(dish: DishItem) {
        if (dishCounts.containsKey(dish)) {
            dishCounts.remove(dish)
        } else {
            // A newly selected dish starts at its full quantity, or 1 if the quantity is null.
            dishCounts[dish] = mutableStateOf(dish.quantity ?: 1)
        }
    }

    fun submit() {
        // 按选中的菜品和数量生成座位副本，然后跳转到选择目标座位界面
        val fillSeat = seatState.value?.copy(dishList = ArrayList(seatState.value?.dishList?.filter { dishCounts.containsKey(it) }?.map {
            it.copy(quantity = dishCounts[it]?.value ?: 1)
        } ?: emptyList<DishItem>()))
        seatList?.let {
            TableNavigator.navigateToMoveDishSelectSeat(it,fillSeat, "select_target_seat")
        }
    }

    fun getDishCount(dish: DishItem): Int {
        // A result of 0 means the dish is not selected.
        return dishCounts[dish]?.value ?: 0
    }
}
