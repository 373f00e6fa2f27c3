/*
 * Holds the order detail screen's state. loadOrderDetail records the id and status, then fetches
 * the detail in viewModelScope and reports progress through loadState, which Compose observes.
 * indexState holds a selected index that setIndex changes.
 */
package com.fensaren.phone_order.online_synorio.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.launch

class OnlineOrderDetailViewModel(private val orderRepository: OrderRepository) : ViewModel() {

	private var orderId: String = ""
	var orderStatus: String = ""
		private set

	var orderDetail: OnlineOrderDetailModel? = null
	val indexState = mutableStateOf(0)

	var loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)

	fun loadOrderDetail(orderId: String, orderStatus: String) {
		this.orderId = orderId
		this.orderStatus = orderStatus
		viewModelScope.launch {
			loadState.value = LoadState.Loading
			// On success the detail, which may be null, is stored before loadState becomes
			// Completed, so readers see it once the state changes. A failure sets Error and leaves
			// any earlier detail untouched.
			orderRepository.getOrderDetail(orderId).also {
				if (it.isSuccess) {
					orderDetail = it.getOrNull()
					loadState.value = LoadState.Completed
					return@launch
				}
				if (it.isFailure) {
					loadState.value = LoadState.Error
					return@launch
				}
			}
		}
	}

	fun setIndex(index: Int) {
		indexState.value = index
	}

}
