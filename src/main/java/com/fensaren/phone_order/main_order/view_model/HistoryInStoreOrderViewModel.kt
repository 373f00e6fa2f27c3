/*
 * Drives the history list of in-store orders: it loads the local user, builds a paged order flow
 * from one shared query map, and fetches the shop's service method. Three filter lists (order
 * type, pay method, status) plus a search keyword make up the query. The filter drawer edits
 * copies of those lists and hands them back through applyFilterGroups. Every change, and every
 * non-null remote order event, rebuilds the query map in place and emits a refresh event for the
 * UI. loadUserAndSettings must run first so the shop id and paging flow exist.
 */
package com.fensaren.phone_order.main_order.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.blankj.utilcode.util.StringUtils
import app.order.query.buildOrderListParams
import com.fensaren.data.order.model.OrderItemModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.shop.repository.ShopRepository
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

/**
 * HistoryInStoreOrderViewModel contains logic for history in store order.
 **/
class HistoryInStoreOrderViewModel(
    private val orderRepository: OrderRepository,
    private val shopRepository: ShopRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Set only inside loadUserAndSettings; until then the query falls back to an empty shop id.
     */
    private var user: User? = null
    var pagingData: Flow<PagingData<OrderItemModel>>? = null
    /**
     * Each filter list is meant to hold one selected entry, and the "All" entry carries an empty
     * value that puts no limit on that field.
     */
    var orderTypeFilters = listOf(
        FilterModel(R.string.common_all, value = "", isSelected = true, isDefault = true),
        FilterModel(R.string.order_type_takeaway, value = "take-away"),
        FilterModel(R.string.order_type_in_store, value = "in-store"),
        FilterModel(R.string.order_type_delivery, value = "self_delivery")
    )
    var payMethodFilters = listOf(
        FilterModel(R.string.common_all, value = "", isSelected = true, isDefault = true),
        FilterModel(R.string.order_pay_method_online, value = "online"),
        FilterModel(R.string.order_pay_method_offline, value = "offline")
    )
    var statusFilters = listOf(
        FilterModel(R.string.common_all, value = "", isSelected = true, isDefault = true),
        FilterModel(R.string.order_status_paid, value = "PAID"),
        FilterModel(R.string.order_status_refunded, value = "REFUNDED"),
        FilterModel(R.string.order_status_cancel, value = "CANCELLED")
    )
    var loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    val keyword = mutableStateOf("")
    /**
     * Built on first access; inside loadUserAndSettings that happens after user is loaded, so the
     * shop id is included. It stays the same map object for good, because refreshOrderList refills
     * it instead of replacing it.
     */
    private val orderCache by lazy { buildOrderQueryParams().toMutableMap() }
    val eventFlow = MutableStateFlow<EventModel<String?>?>(null)
    val serviceMethod = mutableStateOf("")

    fun loadUserAndSettings() {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            user = userRepository.getUserInfoFromLocal()?.user
            // The paging flow is created before the shop config request, so orders can load even
            // when that request fails; cachedIn shares the loaded pages across collectors while
            // the view model lives.
            pagingData = orderRepository.getParentOrders(orderCache).cachedIn(viewModelScope)
            val shopId = user?.shopId ?: ""
            val result = shopRepository.fetchShopConfig(shopId)
            // Only success sets Completed; a missing setting or service method leaves
            // serviceMethod as an empty string.
            result.onSuccess {
                serviceMethod.value = it.setting?.service_method ?: ""
                loadState.value = LoadState.Completed
            }
            result.onFailure {
                loadState.value = LoadState.Error
            }
        }
        // This call sits outside the coroutine, so listening for remote events starts at once
        // instead of waiting for the loads.
        observeRefreshEvents()
    }

    fun search(keyword: String) {
        this.keyword.value = keyword
        refreshOrderList()
    }

    fun loadFilterGroups() {
        // The drawer gets copies of each FilterModel, so toggling in the drawer leaves the live
        // lists unchanged until the callback hands back the result.
        DrawerDefaults.filterDrawer.open(
            listOf(
                FilterGroupModel(StringUtils.getString(R.string.order_type), FilterConditionType.OrderType, orderTypeFilters.map { it.copy() }),
                FilterGroupModel(StringUtils.getString(R.string.order_pay_method), FilterConditionType.OrderPayMethod, payMethodFilters.map { it.copy() }),
                FilterGroupModel(StringUtils.getString(R.string.order_status), FilterConditionType.OrderStatus, statusFilters.map { it.copy() })
            )
        ) { applyFilterGroups(it) }
    }

    private fun applyFilterGroups(resultList: List<FilterGroupModel>) {
        // first throws NoSuchElementException if the returned groups lack any of the three filter
        // types.
        orderTypeFilters = resultList.first { it.type == FilterConditionType.OrderType }.conditionList
        payMethodFilters = resultList.first { it.type == FilterConditionType.OrderPayMethod }.conditionList
        statusFilters = resultList.first { it.type == FilterConditionType.OrderStatus }.conditionList
        refreshOrderList()
    }

    /**
     * For example, status "REFUNDED" gives listOf("REFUNDED"), while the "All" entry's empty value
     * expands to all three statuses.
     */
    private fun buildOrderQueryParams() = orderRepository.buildOrderListParams(
        shopId = user?.shopId ?: "",
        keyword = keyword.value,
        orderType = getSelectedOrderType(),
        // A blank status selection queries every status
        statuses = getSelectedStatus().let { if (it.isBlank()) listOf("PAID", "REFUNDED", "CANCELLED") else listOf(it) },
        paymentMethod = getSelectedPayMethod()
    )

    private fun refreshOrderList() {
        // The map is cleared and refilled rather than swapped, so the same map already passed to
        // getParentOrders holds the new filters and keyword.
        orderCache.clear()
        orderCache.putAll(buildOrderQueryParams())
        eventFlow.value = EventModel("refresh_order_list")
    }

    private fun observeRefreshEvents() {
        viewModelScope.launch {
            // Null events are skipped; each non-null event rebuilds the query and asks the UI to
            // refresh.
            OrderRemoteSource.orderEvents().collect { event ->
                if (event != null) refreshOrderList()
            }
        }
    }

    /**
     * Returns the first selected entry's value and throws NoSuchElementException if no entry is
     * selected; the two getters below work the same way.
     */
    private fun getSelectedPayMethod(): String = payMethodFilters.first { it.isSelected }.value

    private fun getSelectedStatus(): String = statusFilters.first { it.isSelected }.value

    private fun getSelectedOrderType(): String = orderTypeFilters.first { it.isSelected }.value

}
