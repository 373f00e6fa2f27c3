/*
 * Loads one order's bill items and exposes them as Compose state. loadDishes records the id, marks
 * loading, then in viewModelScope reads the locally stored user's shop id and fetches the bill. On
 * success items is replaced and loadState becomes Completed; on failure it becomes Error.
 */
package com.fensaren.phone_order.open_price.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.order.model.detail_v2.OpenPriceListModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class OpenPriceDishConfirmViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val userRepository: UserRepository,
) : ViewModel() {
    var loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)
        private set

    var orderId = ""
        private set

    val items = mutableStateListOf<OpenPriceListModel>()
    fun loadDishes(orderId: String) {
        this.orderId = orderId

        loadState.value = LoadState.Loading
        viewModelScope.launch {
            val userInfoModel = userRepository.getUserInfoFromLocal()
            // With no stored user or shop id, the request still goes out with an empty shop id.
            val shopId = userInfoModel?.user?.shopId ?: ""
            val res = orderRepository.getOrderBill(
                shopId = shopId,
                orderId = this@OpenPriceDishConfirmViewModel.orderId
            )
            if (res.isSuccess) {
                val dishesModel = res.getOrNull()
                // The list is cleared before refilling, so repeated loads replace the items rather
                // than append. A missing or empty list still ends as Completed.
                items.clear()
                if (!dishesModel?.items.isNullOrEmpty()) {
                    items.addAll(dishesModel?.items!!)
                }

                loadState.value = LoadState.Completed
            }
            if (res.exceptionOrNull() != null) {
                loadState.value = LoadState.Error
            }
        }
    }
}
