/*
 * Loads one order's checkout history for the locally stored user's shop and exposes it as Compose
 * state. initPage marks loading, reads the stored user, fetches history with its shopId, replaces
 * the list on success, then derives the final state from the list.
 */
package com.fensaren.zenritra.cymera.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.checkout.model.CheckoutHistoryModel
import com.fensaren.data.checkout.repository.CheckoutRepository
import com.fensaren.data.checkout.repository.getCheckoutHistory
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.launch

class CheckoutHistoryViewModel(
    private val userRepository: UserRepository,
    private val checkoutRepository: CheckoutRepository
) : ViewModel() {

    var loadState: LoadState by mutableStateOf(LoadState.NoLoading)
    val checkoutHistory = mutableStateListOf<CheckoutHistoryModel>()

    fun initPage(orderId: String) {
        viewModelScope.launch {
            loadState = LoadState.Loading
            val userInfo = userRepository.getUserInfoFromLocal()
            userInfo?.user?.let {
                checkoutRepository.getCheckoutHistory(orderId, it.shopId).onSuccess { checkoutHistoryModels ->
                    checkoutHistoryModels?.let { models ->
                        checkoutHistory.clear()
                        checkoutHistory.addAll(models)
                    }
                }
            }
            // Failure, no stored user or an empty result all give Error, but since the list is
            // cleared only on success, items from an earlier call keep the state Completed.
            loadState = if (checkoutHistory.isNotEmpty()) {
                LoadState.Completed
            } else {
                LoadState.Error
            }
        }
    }
}
