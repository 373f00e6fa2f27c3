/*
 * Holds the order list's filter selections and search keyword, turns them into a query map and
 * exposes a paged order stream. loadOrders reads the locally stored user, builds the query map on
 * first use and requests cached paged sub-orders, then starts listening for remote order events.
 * Filter drawer results, searches and remote events all go through refreshOrderList. That method
 * rebuilds the shared query map in place and signals a refresh. The map object itself is never
 * replaced.
 */
package com.fensaren.phone_order.main_order.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.order.query.buildOrderFilterParams

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.OrderItemModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.model.FilterGroupModel
import com.fensaren.talmero.order.model.FilterModel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.model.FilterConditionType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import drawer.DrawerDefaults

import talmero.order.filter.OrderRemoteSource

class NewOrderViewModel(
    private val orderRepository: OrderRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Stays null until the coroutine started by loadOrders assigns it.
     */
    var pagingData: Flow<PagingData<OrderItemModel>>? = null
    private var user: User? = null

    /**
     * Each filter list must keep exactly one selected entry, because the selected-value getters
     * use first { isSelected }, which throws if none is selected. An empty value stands for the
     * "all" choice.
     */
    private var orderTypeFilters = listOf(
        FilterModel(R.string.common_all, value = "", isSelected = true, isDefault = true),
        FilterModel(R.string.order_type_takeaway, value = "take-away"),
        FilterModel(R.string.order_type_in_store, value = "in-store")
    )
    private var orderStatusFilters = listOf(
        FilterModel(R.string.common_all, value = ""),
        FilterModel(R.string.order_status_unconfirmed, value = "UNCONFIRMED", isSelected = true, isDefault = true),
        FilterModel(R.string.order_status_confirmed, value = "CONFIRMED"),
        FilterModel(R.string.order_status_abnormal, value = "ABNORMAL"),
        FilterModel(R.string.order_status_cancel, value = "CANCELLED")
    )
    private var orderSourceFilters = listOf(
        FilterModel(R.string.common_all, value = "", isSelected = true, isDefault = true),
        FilterModel(R.string.order_source_waiter, value = "merchant")
    )

    /**
     * With the default lists this yields "UNCONFIRMED", and the type and source getters yield the
     * empty "all" value.
     */
    private val selectedOrderStatus: String get() = orderStatusFilters.first { it.isSelected }.value
    private val selectedOrderType: String get() = orderTypeFilters.first { it.isSelected }.value
    val selectedOrderSource: String get() = orderSourceFilters.first { it.isSelected }.value

    var loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)
        private set
    val searchKeyword = mutableStateOf("")

    /**
     * Built on first access, which in normal use happens inside loadOrders after user is set.
     * After that, refreshOrderList only rewrites its contents, so it stays the same map instance.
     */
    private val orderParams by lazy { buildOrderParams() }
    /**
     * Reads the current filter selections and keyword each time it is called. If no user is
     * loaded, an empty shopId is passed.
     */
    fun buildOrderParams(): MutableMap<String, Any?> {
        val shopId = user?.shopId ?: ""
        return orderRepository.buildOrderFilterParams(
            shopId = shopId,
            keyword = searchKeyword.value,
            orderType = selectedOrderType,
            statuses = selectedOrderStatus,
            sources = selectedOrderSource,
        ).toMutableMap()
    }

    /**
     * Each of the three group types must appear in resultList, or first throws
     * NoSuchElementException.
     */
    private fun applyFilterResult(resultList: List<FilterGroupModel>) {
        orderTypeFilters =
            resultList.first { it.type == FilterConditionType.OrderType }.conditionList
        orderStatusFilters =
            resultList.first { it.type == FilterConditionType.OrderStatus }.conditionList
        orderSourceFilters =
            resultList.first { it.type == FilterConditionType.OrderSource }.conditionList

        refreshOrderList()
    }

    /**
     * Holds the latest refresh signal. It starts as null and is set by refreshOrderList.
     */
    val refreshEvents = MutableStateFlow<EventModel<*>?>(null)
    /**
     * Each call launches a new collector in viewModelScope. Null events are skipped, and any
     * non-null event triggers a list refresh.
     */
    fun observeRefreshEvents() {
        viewModelScope.launch {
            OrderRemoteSource.orderEvents().collect {
                if (it != null) {
                    refreshOrderList()
                }
            }
        }
    }

    fun loadOrders() {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            // Because let is called without a safe call, user becomes null when no local user info
            // is stored.
            userRepository.getUserInfoFromLocal()?.user.let {
                user = it
            }
            // This is the first access to orderParams, so the map is built here with the user just
            // read.
            pagingData = orderRepository.getSubOrders(orderParams)
                .cachedIn(viewModelScope)
            loadState.value = LoadState.Completed
        }

        observeRefreshEvents()
    }

    fun refreshOrderList() {
        // 更新orderParams
        orderParams.apply {
            // Clearing and refilling the map, instead of assigning a new one, keeps the instance
            // that was passed to getSubOrders.
            clear()
            putAll(buildOrderParams())
        }

        refreshEvents.value = EventModel<Nothing>("refresh_order_list")

        viewModelScope.launch {
            // Runs in a coroutine, so the refresh completes after this method returns.
            OrderRemoteSource.syncFilters()
        }
    }

    fun search(keyword: String) {
        // Stored before the refresh so that buildOrderParams picks up the new keyword.
        searchKeyword.value = keyword
        refreshOrderList()
    }

    fun openFilter() {
        DrawerDefaults.filterDrawer.open(
            listOf(
                FilterGroupModel(
                    title = StringUtils.getString(R.string.order_type),
                    type = FilterConditionType.OrderType,
                    conditionList = orderTypeFilters.map {
                        // The drawer edits copies, so the current selections stay unchanged until
                        // the result callback replaces the lists.
                        it.copy()
                    },
                ),
                FilterGroupModel(
                    title = StringUtils.getString(R.string.order_status),
                    type = FilterConditionType.OrderStatus,
                    conditionList = orderStatusFilters.map {
                        it.copy()
                    },
                ),
                FilterGroupModel(
                    title = StringUtils.getString(R.string.order_source),
                    type = FilterConditionType.OrderSource,
                    conditionList = orderSourceFilters.map {
                        it.copy()
                    },
                )
            )
        ) { resultList ->
            applyFilterResult(resultList)
        }
    }
}
