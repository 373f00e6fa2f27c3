/*
 * Holds the confirm-order screen state as Compose state and drives pricing, order creation and
 * navigation afterward. initOrder seeds the cart and the table and platform fields. It then loads
 * the user, the shop, the shop config and, for orders without a table, delivery platforms, and
 * prices the cart through fetchCalculation. createOrder submits the same dish mapping. When
 * calculation or creation fails on invalid or out-of-stock dishes, those dishes go into
 * failedDishes and a dialog opens; other failures emit a string-keyed event on eventFlow.
 * handleOrderResult picks a destination once creation succeeds.
 */
package com.fensaren.phone_order.confirm_order.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.order.exception.OrderDishesInvalidException
import com.fensaren.data.order.exception.OrderDishesOutOfStockException
import com.fensaren.data.order.model.AdditionalCostModel
import com.fensaren.data.order.model.confirm.FailedDishesItems
import com.fensaren.data.order.model.confirm.OrderCalculateModel
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.shop.model.DeliveryPlatformModel
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.shop.repository.fetchDeliverySettingPad
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.model.CarDishes
import com.fensaren.talmero.order.model.ShoppingCarDishes
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import util.bool.orFalse
import app.route.MainRouteProvider
import navigation.PhoneOrderNavigator
import app.table.navigation.TableNavigator
import order.dish.mapping.toOrderCreateDishes
import talmero.order.filter.OrderRemoteSource

class ConfirmOrderViewModel(
    private val orderRepository: OrderRepository,
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
) : ViewModel() {
    /**
     * user, currentShop and shopSetting stay null until the initOrder coroutine fills them, and
     * they are plain fields that Compose does not observe.
     */
    var user: User? = null
    var currentShop: ShopsItemModel? = null
    var shopSetting: ShopSettingModel? = null
    /**
     * Holds the dish being remarked, from editRemark until saveRemark.
     */
    var selectedDish: CarDishes? = null

    val loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)
    val createLoadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)
    /**
     * One-off outcomes keyed by strings; a StateFlow holds only its latest value, so a newer event
     * replaces an unconsumed one.
     */
    val eventFlow = MutableStateFlow<EventModel<*>?>(null)
    val orderId: MutableState<String> = mutableStateOf("")
    val tableId: MutableState<String> = mutableStateOf("")
    val tableName: MutableState<String> = mutableStateOf("")
    val pickMealCode: MutableState<String> = mutableStateOf("")
    val remark: MutableState<String> = mutableStateOf("")
    val dialogVisible: MutableState<Boolean> = mutableStateOf(false)
    val calculating: MutableState<Boolean> = mutableStateOf(false)

    var carDishes: SnapshotStateList<ShoppingCarDishes> = mutableStateListOf()
    val deliveryPlatforms: SnapshotStateList<DeliveryPlatformModel> = mutableStateListOf()
    var serviceText = mutableStateOf("")
    /**
     * "self_delivery" is the value that makes requests send the selected platform.
     */
    val orderType = mutableStateOf("in-store")
    val selectedPlatform: MutableState<DeliveryPlatformModel?> = mutableStateOf(null)
    val isBusy: MutableState<Boolean> = mutableStateOf(false)
    val failedDishes: SnapshotStateList<ShoppingCarDishes> = mutableStateListOf()
    /**
     * Set from the calculation result; a null total becomes 0.
     */
    val totalCost = mutableStateOf(0L)
    val additionalCosts: SnapshotStateList<AdditionalCostModel> = mutableStateListOf()
    val calculateResult: MutableState<OrderCalculateModel?> = mutableStateOf(null)
    val remarkEditing: MutableState<Boolean> = mutableStateOf(false)
    val peopleNumber: MutableState<Int?> = mutableStateOf(null)
    /**
     * Set by initOrder, where a null flag becomes false.
     */
    val openSeat: MutableState<Boolean> = mutableStateOf(false)
    /**
     * This flag, read by toOrderCreateDishes, shapes the dishes for both calculation and creation.
     */
    val isOpenSeat: MutableState<Boolean> = mutableStateOf(false)

    /**
     * 初始化订单
     */
    fun initOrder(
        carDishes: List<ShoppingCarDishes>,
        tableId: String?,
        tableName: String?,
        peopleDiningNumber: Int?,
        isOpenSeatOrder: Boolean?,
        orderType: String?,
        platform: DeliveryPlatformModel?,
        orderId: String?,
    ) {
        // Null arguments become empty strings, so later checks test for blank or empty values
        // rather than null.
        this.orderId.value = orderId ?: ""
        this.tableId.value = tableId ?: ""
        this.tableName.value = tableName ?: ""
        this.peopleNumber.value = peopleDiningNumber
        this.openSeat.value = isOpenSeatOrder.orFalse()
        // A blank or null type falls back to "in-store"; for example, "  " becomes "in-store".
        this.orderType.value = orderType?.takeIf { it.isNotBlank() } ?: "in-store"
        this.selectedPlatform.value = platform
        // Clearing first means a repeated initOrder replaces the cart instead of adding to it.
        this.carDishes.clear()
        this.carDishes.addAll(carDishes)
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            user = userRepository.getUserInfoFromLocal()?.user
            // With no local user the coroutine returns early, which leaves loadState at Loading
            // and fetches nothing.
            val shop = user ?: return@launch
            // Awaited before the config task starts, because that task reads currentShop; if the
            // shop fetch fails, an empty shop id is sent.
            shopRepository.getShopDetailModel(shop.shopId, shop.supplierId)
                .onSuccess { currentShop = it }
            // The config and platform fetches run at the same time.
            val shopSettingTask = async {
                shopRepository.fetchShopConfig(currentShop?.shop_id.orEmpty())
                    .onSuccess { shopSetting = it }
            }
            // Delivery platforms are fetched only for orders without a table.
            if (this@ConfirmOrderViewModel.tableId.value.isBlank()) {
                val deliveryPlatformTask = async {
                    shopRepository.fetchDeliverySettingPad(shop.shopId).data
                        ?.let {
                            deliveryPlatforms.clear()
                            // "self_delivery" is always the first entry, followed only by
                            // platforms whose status is "on"; for example, [a on, b off] gives
                            // [self_delivery, a].
                            deliveryPlatforms.add(DeliveryPlatformModel("self_delivery"))
                            if (!it.delivery_platforms.isNullOrEmpty()) {
                                deliveryPlatforms.addAll(it.delivery_platforms!!.filter { it.status == "on" })
                            }
                        }
                }
                deliveryPlatformTask.await()
            }
            // Pricing and the Completed state wait until both fetches finish.
            shopSettingTask.await()
            fetchCalculation()
            loadState.value = LoadState.Completed
        }
    }

    /**
     * 获取订单计算结果
     */
    private suspend fun fetchCalculation() {
        val dishes = carDishes.toOrderCreateDishes(isOpenSeat.value)
        orderRepository.calculateOrder(
            currentShop?.shop_id.orEmpty(),
            type = orderType.value,
            dishesItems = dishes,
            deliveryPlatform = if (orderType.value == "self_delivery") selectedPlatform.value?.platform.orEmpty() else "",
            fareVersion = "v2"
        ).map { it as OrderCalculateModel }.onSuccess {
            calculateResult.value = it
            additionalCosts.clear()
            it.additional_cost_list?.let(additionalCosts::addAll)
            // Orders without a table show sub_total and table orders show dishes_total; a null
            // value gives 0.
            totalCost.value = if (tableId.value.isBlank()) it.sub_total ?: 0L else it.dishes_total ?: 0L
        }.onFailure {
            // On failure calculateResult and totalCost keep their old values.
            when (it) {
                is OrderDishesInvalidException -> markFailedDishesList(it.failedDishesItems)
                is OrderDishesOutOfStockException -> markFailedDishesList(it.failedDishesItems)
                else -> eventFlow.value =
                    EventModel<Nothing>("order_calculate_failed")
            }
        }
    }

    /**
     * 创建订单
     */
    fun createOrder() {
        // Set before the launch so the UI reflects the request at once.
        createLoadState.value = LoadState.Loading
        viewModelScope.launch {
            val dishes = carDishes.toOrderCreateDishes(isOpenSeat.value)
            orderRepository.createOrder(
                currentShop?.shop_id.orEmpty(),
                dishesItems = dishes,
                type = orderType.value,
                tableId = tableId.value,
                platform = if (orderType.value == "self_delivery") selectedPlatform.value?.platform.orEmpty() else "",
                isCustomized = selectedPlatform.value?.is_customized,
                remark = remark.value,
                pickUpCode = pickMealCode.value,
                numberOfDiners = peopleNumber.value,
                fareVersion = "v2"
            ).onSuccess {
                // The success event carries the created result, which handleOrderResult later
                // consumes.
                eventFlow.value = EventModel("order_create_success", it)
                OrderRemoteSource.syncOrders()
                OrderRemoteSource.syncFilters()
                createLoadState.value = LoadState.Completed
            }.onFailure {
                when (it) {
                    is OrderDishesInvalidException -> markFailedDishesList(it.failedDishesItems)
                    is OrderDishesOutOfStockException -> markFailedDishesList(it.failedDishesItems)
                    else -> eventFlow.value =
                        EventModel<Nothing>("order_create_failed")
                }
                // Error is set for every failure, including the dish failures that open the
                // dialog.
                createLoadState.value = LoadState.Error
            }
        }
    }

    fun removeInvalidDishes(invalidDishes: List<ShoppingCarDishes>) {
        // Removal matches by the equality of CarDishes against the dishes the failure dialog
        // supplies.
        carDishes.removeAll(invalidDishes)
        if (carDishes.isEmpty()) {
            // An empty cart emits the event and skips recalculation, since there is nothing left
            // to price.
            eventFlow.value =
                EventModel<Nothing>("all_dishes_invalid")
            return
        } else {
            viewModelScope.launch {
                fetchCalculation()
            }
        }
    }

    fun setPickMealCode(pickMealCode: String) {
        this.pickMealCode.value = pickMealCode
    }

    fun editRemark(dish: CarDishes) {
        selectedDish = dish
        remarkEditing.value = true
    }

    fun saveRemark(remark: String) {
        // Writes onto the cart entry itself, so the next request carries the remark without any
        // recalculation; with no selected dish the write is skipped.
        selectedDish?.remark = remark
        remarkEditing.value = false
        selectedDish = null
    }

    private fun markFailedDishesList(failedDishesItems: List<FailedDishesItems?>) {
        // Rebuilds the list from the cart, keeping entries whose ShoppingCarDishes id matches an
        // item_id in the failure list; for example, items [7] with cart ids [5, 7] mark only 7.
        failedDishes.clear()
        failedDishes.addAll(carDishes.filter { carDish ->
            failedDishesItems.firstOrNull { invalidItem ->
                invalidItem?.item_id == carDish.id
            } != null
        })
        dialogVisible.value = true
    }

    fun handleOrderResult(result: OrderCreateResultModel) {
        // An existing orderId always navigates, because that is checked first.
        if (orderId.value.isNotEmpty()) {
            navigateToResult(result)
        } else if (shopSetting?.setting?.service_method == "pay_first_eat_later") {
            if (orderType.value == "in-store") {
                navigateToResult(result)
            } else {
                MainRouteProvider.getMainRoute()
            }
        } else if (tableId.value.isNotEmpty()) {
            navigateToResult(result)
        } else {
            MainRouteProvider.getMainRoute()
        }
    }

    private fun navigateToResult(result: OrderCreateResultModel) {
        // Online orders go to the online history detail and table orders to the table detail;
        // anything else opens the parent order detail. A null order_id is passed as an empty
        // string.
        if (result.is_online_synorio.orFalse()) {
            // 在线订单
            PhoneOrderNavigator.openHistoryOnlineOrderDetail(result.order_id.orEmpty(), true)
        } else if (tableId.value.isNotEmpty()) {
            // 餐桌点餐
            TableNavigator.navigateToTableDetail(result.order_id.orEmpty(), backMain = true)
        } else {
            // 手机点餐
            PhoneOrderNavigator.openParentOrderDetail(result.order_id.orEmpty(), true)
        }
    }
}
