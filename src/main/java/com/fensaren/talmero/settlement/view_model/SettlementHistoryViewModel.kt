/*
 * Builds the paged settlement history for the current shop and tracks a loading flag for the
 * screen. loadSettlementHistory stores the device serial. Its coroutine then puts the shop id into
 * the shared request map, gets a paging flow from the repository and stores it for getPagingData.
 */
package com.fensaren.talmero.settlement.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fensaren.data.change_schedule.model.UnSettledTransactionModel
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SettlementHistoryViewModel(private val changeScheduleRepository: ChangeScheduleRepository, private val userRepository: UserRepository) :
    ViewModel() {

    val loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    private val requestParams = mutableMapOf<String, Any>()
    private var pagingData: Flow<PagingData<UnSettledTransactionModel>>? = null
    private var deviceSn: String = ""

    fun loadSettlementHistory(deviceSn: String) {
        this.deviceSn = deviceSn

        viewModelScope.launch {
            loadState.value = LoadState.Loading

            val userInfo = userRepository.getUserInfoFromLocal()
            val shopId = userInfo?.user?.shopId ?: ""

            requestParams["shop_id"] = shopId

            // cachedIn keeps loaded pages in viewModelScope, so collecting again after a
            // configuration change does not refetch from the first page.
            setPagingData(changeScheduleRepository.getHistoryFlow(requestParams).cachedIn(viewModelScope))

            // Loading stays set for a fixed 1.5 seconds after the flow is stored, however long the
            // pages actually take.
            delay(1500)
            loadState.value = LoadState.Completed
        }
    }

    fun setPagingData(pagingData: Flow<PagingData<UnSettledTransactionModel>>) {
        this.pagingData = pagingData
    }

    /**
     * Null until the coroutine in loadSettlementHistory has stored a flow.
     */
    fun getPagingData() = pagingData

    fun getDeviceSn() = deviceSn
}
