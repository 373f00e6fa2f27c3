/*
 * Holds the state of a list of unpaid orders. It loads the current user and shop settings, builds
 * query parameters from the keyword and two filter groups, and exposes a cached paging flow of
 * parent orders. The query map is built lazily on first use, then rewritten in place by
 * refreshOrderList, which search, the filter drawer and remote refresh events all call.
 * loadInitialData should run first so the shop id is known when the map is first built.
 */
package com.fensaren.phone_order.main_order.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.events.EventHub
import app.order.query.buildOrderListParams
import com.blankj.utilcode.util.StringUtils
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
import drawer.DrawerDefaults
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import talmero.order.filter.OrderRemoteSource

class UnpaidOrderViewModel(
    private val orderRepository: OrderRepository,
    private val shopRepository: ShopRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    private var user: User? = null
    /**
     * Exactly one entry must stay selected: selectedOrderType uses first, which throws if none is.
     * The empty value is the "all" choice.
     */
    private var orderTypeFilters = listOf(
        FilterModel(R.string.common_all, value = "", isSelected = true, isDefault = true),
        FilterModel(R.string.order_type_takeaway, value = "take-away"),
        FilterModel(R.string.order_type_in_store, value = "in-store"),
        FilterModel(R.string.order_type_delivery, value = "self_delivery"),
    )
    private var payMethodFilters = listOf(
        FilterModel(R.string.common_all, value = "", isSelected = true, isDefault = true),
        FilterModel(R.string.order_pay_method_online, value = "online"),
        FilterModel(R.string.order_pay_method_offline, value = "offline"),
    )
    var loadState = mutableStateOf(LoadState.NoLoading)
        private set
    val keyword = mutableStateOf("")
    /**
     * Built on first access. In loadInitialData that happens after user is set, so the map carries
     * the shop id. Accessed earlier, it would be built with an empty shop id.
     */
    private val orderMap: MutableMap<String, Any?> by lazy { loadOrderMap().toMutableMap() }
    var pagingData: Flow<PagingData<OrderItemModel>>? = null
    val refreshEvents = MutableStateFlow<EventModel<*>?>(null)
    val serviceMethod = mutableStateOf("")

    private val selectedOrderType: String
        get() = orderTypeFilters.first { it.isSelected }.value

    private val selectedPayMethod: String
        get() = payMethodFilters.first { it.isSelected }.value

    /**
     * Only UNPAID status is requested. For example, keyword "abc" with Takeaway and Online
     * selected passes "abc", "take-away" and "online".
     */
    private fun loadOrderMap() = orderRepository.buildOrderListParams(
        user?.shopId.orEmpty(),
        keyword.value,
        selectedOrderType,
        listOf("UNPAID"),
        selectedPayMethod
    )

    /**
     * Each call starts a collector that lasts as long as viewModelScope. Null emissions are
     * skipped, and any other value triggers a full list refresh.
     */
    fun collectRefreshEvents() {
        viewModelScope.launch {
            OrderRemoteSource.orderEvents().collect { arg ->
                if (arg != null) {
                    refreshOrderList()
                }
            }
        }
    }

    /**
     * 加载初始数据
     */
    fun loadInitialData() {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            // The user must be loaded before orderMap is first read on the next line, or the lazy
            // map would keep an empty shop id.
            user = userRepository.getUserInfoFromLocal()?.user
            pagingData = orderRepository.getParentOrders(orderMap).cachedIn(viewModelScope)
            // loadState becomes Completed only after the shop config loads. The paging flow is
            // assigned even if this later fails.
            val result = shopRepository.fetchShopConfig(user?.shopId.orEmpty())
            result.onSuccess {
                serviceMethod.value = it.setting?.service_method.orEmpty()
                loadState.value = LoadState.Completed
            }
            result.onFailure { loadState.value = LoadState.Error }
        }
        collectRefreshEvents()
    }

    /**
     * Updates the shared keyword state, then rebuilds the query from it through loadOrderMap.
     */
    fun search(keyword: String) {
        this.keyword.value = keyword
        refreshOrderList()
    }

    fun showFilterDialog() {
        // The drawer gets copies of the filters, so edits made in it change nothing until the
        // callback replaces both lists.
        DrawerDefaults.filterDrawer.open(
            listOf(
                FilterGroupModel(
                    StringUtils.getString(R.string.order_type),
                    FilterConditionType.OrderType,
                    orderTypeFilters.map { it.copy() }),
                FilterGroupModel(
                    StringUtils.getString(R.string.order_pay_method),
                    FilterConditionType.OrderPayMethod,
                    payMethodFilters.map { it.copy() })
            )
        ) { resultList ->
            orderTypeFilters = resultList.first { it.type == FilterConditionType.OrderType }.conditionList
            // Both groups must be present in the result, because first throws if a type is
            // missing.
            payMethodFilters = resultList.first { it.type == FilterConditionType.OrderPayMethod }.conditionList
            refreshOrderList()
        }
    }

    fun refreshOrderList() {
        //更新订单查询条件
        orderMap.clear()
        orderMap.putAll(loadOrderMap())
        //发射刷新订单刷新事件
        refreshEvents.value = EventModel<Nothing>("refresh_order_list")
        // Runs after the query map is updated, so a reload triggered here reads the new
        // parameters.
        viewModelScope.launch {
            OrderRemoteSource.syncFilters()
            EventHub.sendEvent()
        }
    }
}
