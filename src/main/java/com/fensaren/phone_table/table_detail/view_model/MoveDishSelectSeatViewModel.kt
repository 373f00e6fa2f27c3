/*
 * One view model serves two steps, chosen by selectType. With "select_src_seat" it lists seats
 * that hold dishes, and a click opens the dish picker for that seat. With "select_target_seat" it
 * lists every seat except preparedSeat, and a click moves preparedSeat's dishes to the chosen
 * seat. prepare must run before onSeatClick because it fills both seat lists. moveDish runs in
 * viewModelScope, flags loadingState around the transfer, then reports the outcome through the
 * event flow and toasts.
 */
package com.fensaren.phone_table.table_detail.view_model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import eventbus.EventBus

import app.table.navigation.TableNavigator

import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.order.model.BatchMoveDishModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import com.fensaren.phone_table.R

import kotlinx.coroutines.launch

class MoveDishSelectSeatViewModel(
    private val orderRepository: OrderRepository,
    private val userRepository: UserRepository
) : ViewModel() {


    /**
     * Each dish in preparedSeat becomes one BatchMoveDishModel carrying the quantity chosen on the
     * dish screen. Missing ids become empty strings and a missing quantity becomes 1.
     */
    private fun moveDish(seat: ChooseSeatItemModel) {
        viewModelScope.launch {
            loadingState.value = true
            val user = userRepository.getUserInfoFromLocal()
            val dishMoveModels = preparedSeat?.dishList?.map { dish ->
                BatchMoveDishModel(
                    dish.id ?: "",
                    dish.quantity ?: 1,
                    dish.sub_order_id ?: ""
                )
            } ?: emptyList()
            // The target seat's order id, the local user's shop id and the seat number as text
            // identify where the dishes go.
            val result = orderRepository.transferDishes(
                dishMoveModels,
                seat.orderId ?: "",
                user?.user?.shopId ?: "",
                seat.seatNumber.toString()
            )
            result.onSuccess {
                // The success is broadcast under this event name on the shared flow before the
                // toast appears.
                EventBus.events().emit(EventModel<Nothing>("move_dish_event_success"))
                ToastUtils.showShort(R.string.common_success)

            }
            result.onFailure {
                ToastUtils.showShort(R.string.common_fail)
            }


            // Loading is cleared only after the success or failure handling has run.
            loadingState.value = false
        }
    }

    // 可选择的座位列表
    val filteredSeats = mutableStateListOf<ChooseSeatItemModel>()
    /**
     * This unfiltered copy is handed whole to the dish screen, so the next step can rebuild its
     * target list from every seat.
     */
    private val seatList: MutableList<ChooseSeatItemModel> = mutableListOf()
    private val selectTypeState = mutableStateOf("")
    // 待移动菜品所在的座位
    var preparedSeat: ChooseSeatItemModel? = null
        private set

    var selectType: String
        get() = selectTypeState.value
        set(value) {
            selectTypeState.value = value
        }

    val loadingState = mutableStateOf(false)


    fun prepare(
        seatList: ArrayList<ChooseSeatItemModel>?,
        prepareSeat: ChooseSeatItemModel?,
        selectType: String
    ) {
        // 保存传参
        preparedSeat = prepareSeat
        this.selectType = selectType

        // A null list leaves both lists unchanged, even though preparedSeat and selectType were
        // already replaced.
        if (seatList != null) {
            this.seatList.clear()
            this.seatList.addAll(seatList)
            filteredSeats.clear()
            
            // Any other selectType value leaves filteredSeats empty.
            if (selectType == "select_src_seat") {
                // 根据是否有可移动的菜品过滤
                val availableSeats = seatList.filter { !it.dishList.isNullOrEmpty() }
                filteredSeats.addAll(availableSeats)

            } else if (selectType == "select_target_seat") {
                // 排除掉菜品原来所在的座位
                val targetSeats = seatList.filter { seatItem ->
                    !(prepareSeat != null && seatItem.seatNumber == prepareSeat.seatNumber)
                }
                filteredSeats.addAll(targetSeats)

            }
        }


    }

    /**
     * Clicks do nothing unless selectType is one of the two known values.
     */
    fun onSeatClick(seat: ChooseSeatItemModel) {
        if (selectType == "select_src_seat") {
            // 跳转到菜品列表
            TableNavigator.navigateToMoveDishSelectDish(
                ArrayList(seatList), seat
            )
        } else if (selectType == "select_target_seat") {
            // 把菜品移动到所选座位
            moveDish(seat)
        }
    }

}
