/*
 * Drives a screen that lists a shop's coupons and sends the chosen one to a single CRM customer.
 * `initialize` must run first. It stores the shop and customer ids, then in a coroutine loads the
 * local user and builds the cached paging flow, moving `loadState` from `Loading` to `Completed`.
 * `selectItem` and `clearSelection` keep `selectedItem` and the `itemSelected` flag in step.
 * `sendCoupon` uses up the selection, names the stored user as operator, and reports the outcome
 * through `message` and `sending`.
 */
package com.fensaren.phone_order.cylatro.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.crm.model.CouponSendListItemModel
import com.fensaren.data.crm.repository.CRMRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CrmVipCouponSendListViewModel(
    private val userRepository: UserRepository,
    private val crmRepository: CRMRepository
) : ViewModel() {

    var user: User? = null
    /**
     * Stays null until the coroutine in `initialize` finishes. `cachedIn` lets collectors share
     * one paged load for the life of `viewModelScope`.
     */
    var pagingData: Flow<PagingData<CouponSendListItemModel>>? = null

    var loadState: MutableState<LoadState> = mutableStateOf<LoadState>(LoadState.NoLoading)
        private set
    private val refreshTrigger = MutableStateFlow(null)

    var shopId: String = ""
        private set
    var crmUserId: String = ""
        private set

    var selectedItem: CouponSendListItemModel? = null
        private set
    val itemSelected = mutableStateOf(false)

    val message = mutableStateOf("")
    var sending = mutableStateOf(false)
        private set

    fun clearSelection(){
        selectedItem = null
        itemSelected.value = false
    }

    fun initialize(shopId: String, crmUserId: String) {
        this.shopId = shopId
        this.crmUserId = crmUserId

        loadState.value = LoadState.Loading
        viewModelScope.launch {
            user = userRepository.getUserInfoFromLocal()?.user
            pagingData = crmRepository.getCouponSendListFlow(shopId).cachedIn(viewModelScope)
            loadState.value = LoadState.Completed
        }
    }

    fun selectItem(item: CouponSendListItemModel) {
        this.selectedItem = item
        itemSelected.value = true
    }

    fun sendCoupon() {

        // Read before `clearSelection` wipes it. With nothing selected, the id falls back to an
        // empty string and the request is still made.
        val couponId = selectedItem?.id ?: ""

        clearSelection()
        sending.value = true

        viewModelScope.launch {
            val result = crmRepository.sendCoupon(
                companyId = user?.supplierId ?: "",
                couponId = couponId,
                operatorUserId = user?.userId ?: "",
                operatorUserName = user?.username ?: "",
                shopId = shopId,
                userIds = listOf(crmUserId)
            )

            // Success and failure of a `Result` exclude each other, so exactly one of the two
            // messages is set.
            if (result.isSuccess) {
                message.value = StringUtils.getString(R.string.common_success)
            }
            if (result.exceptionOrNull() != null) {
                message.value = StringUtils.getString(R.string.common_fail)
            }

            // Cleared after either outcome, so the UI can leave its sending state.
            sending.value = false
        }
    }
}
