/*
 * Backs a sub-order detail screen with Compose state and coroutine actions over the order, shop
 * and user repositories. loadData reads the cached user and printer feature flag and fetches the
 * shop detail. It then loads the shop config and the sub-order payment in parallel, so it must run
 * before the other actions, which read subOrderDetail and shopItem and fall back to empty ids.
 * Each action reports success or failure through eventFlow string keys or abnormalFlag, and on
 * success fires signals on OrderRemoteSource. Printing is handed to
 * PrinterBaseViewModel helpers, whose isPrinting and isPrintingOrder flags the callbacks set.
 */
package com.fensaren.phone_order.fenveno.view_model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.exception.OrderStatusAbnormalException
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.order.repository.updateDishesOpenPrice
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.printer.view_model.PrinterBaseViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import talmero.order.filter.OrderRemoteSource

/**
 * Hands the order, shop and user repositories to PrinterBaseViewModel as well, so the print
 * helpers and the actions here use the same instances.
 */
class SubOrderDetailViewModel constructor(
    private val orderRepo: OrderRepository,
    private val shopRepo: ShopRepository,
    private val userRepo: UserRepository,
    cloudPrinterRepository: CloudPrinterRepository,
    printerRepository: PrinterRepository,
    onlinePayRepository: OnlinePayRepository,
) : PrinterBaseViewModel(
    printerRepository, cloudPrinterRepository, userRepo, shopRepo, orderRepo, null, onlinePayRepository
) {

    /**
     * Covers one whole loadData run. It ends as Completed only when a sub-order detail is present,
     * whatever the shop requests returned.
     */
    val shopLoadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    /**
     * Changed only by refreshing reloads and updateDishAmount, never by the first load in
     * loadData.
     */
    val detailLoadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    var shopItem: ShopsItemModel? = null
    /**
     * Holds the latest action result as a string key such as "order_cancel_success"; it starts as
     * null.
     */
    val eventFlow = MutableStateFlow<EventModel<Any>?>(null)
    /**
     * Plain field, not Compose state, so changing it does not recompose the UI. It stays false
     * when no operate-setting cache exists.
     */
    var isPrinterEnabled = false
    val shopSetting = mutableStateOf<ShopSettingModel?>(null)
    val subOrderDetail = mutableStateOf<PhoneSubOrderDetailModel?>(null)
    val flagA = mutableStateOf(false)
    val flagB = mutableStateOf(false)
    val flagC = mutableStateOf(false)
    val flagD = mutableStateOf(false)
    /**
     * Set to true whenever an action fails with OrderStatusAbnormalException; nothing in this
     * class resets it.
     */
    val abnormalFlag = mutableStateOf(false)
    var currentUser: User? by mutableStateOf(null)
    /**
     * Set synchronously at the start of loadData, before the coroutine launches, so it is readable
     * as soon as loadData returns.
     */
    var currentStatus: String? = null
        private set
    var isFeatureEnabled by mutableStateOf(false)
    val selectedDish = mutableStateOf<DishItem?>(null)

    fun loadData(
        subOrderId: String?,
        status: String?
    ) {
        currentStatus = status
        viewModelScope.launch {
            shopLoadState.value = LoadState.Loading
            val userInfoModel = userRepo.getUserInfoFromLocal()
            currentUser = userInfoModel?.user
            val shopFeatureHomeCache = shopRepo.loadOperateSettingCache()
            if (shopFeatureHomeCache != null) {
                isPrinterEnabled = shopFeatureHomeCache.feature_setting?.printer ?: false
            }
            // With no cached user the shop and sub-order requests are skipped. shopLoadState then
            // ends as Error unless an earlier run already filled subOrderDetail.
            currentUser?.let {
                val shopItemResult =
                    shopRepo.getShopDetailModel(it.shopId, it.supplierId)
                // On failure shopItem keeps its previous value, null on the first run, so the
                // later requests send an empty shop id.
                if (shopItemResult.isSuccess) {
                    shopItem = shopItemResult.getOrNull()
                }

                // Shop settings and the sub-order are loaded in parallel
                val shop = async {
                    val shopSettingResult = shopRepo.fetchShopConfig(shopItem?.shop_id ?: "")
                    if (shopSettingResult.isSuccess) {
                        shopSetting.value = shopSettingResult.getOrNull()
                    }
                    shopSettingResult
                }
                val payment = async { loadSubOrder(subOrderId) }
                shop.await()
                payment.await()
            }

            shopLoadState.value = if (subOrderDetail.value != null) {
                LoadState.Completed
            } else {
                LoadState.Error
            }
        }
    }

    /**
     * With needRefresh false, as in loadData, detailLoadState is left alone. On failure
     * subOrderDetail keeps its old value instead of being cleared.
     */
    private suspend fun loadSubOrder(subOrderId: String?, needRefresh: Boolean = false) {
        if (needRefresh) {
            detailLoadState.value = LoadState.Loading
        }
        val paymentInfoModelResult = orderRepo.getOrderPayment(
            orderId = subOrderId ?: "",
            shopId = shopItem?.shop_id ?: ""
        )
        if (paymentInfoModelResult.isSuccess) {
            subOrderDetail.value = paymentInfoModelResult.getOrNull()
            if (needRefresh) {
                detailLoadState.value = LoadState.Completed
            }
        }
        // A Result holds either a value or an exception, so exactly one of the two branches above
        // runs.
        if (paymentInfoModelResult.exceptionOrNull() != null) {
            if (needRefresh) {
                detailLoadState.value = LoadState.Error
            }
        }
    }

    /**
     * Calls checkOrderStatus with the sub-order id. On success it emits the cancel event and the
     * order-changed, status-changed and refresh signals; on failure it separates the
     * abnormal-status exception from other errors.
     */
    fun cancelOrder() {
        viewModelScope.launch {
            val cancelOrderResult = orderRepo.checkOrderStatus(
                orderId = subOrderDetail.value?.id ?: "",
            )
            if (cancelOrderResult.isSuccess) {
                eventFlow.value = EventModel("order_cancel_success")
                OrderRemoteSource.syncOrders()
                OrderRemoteSource.syncFilters()
                OrderRemoteSource.postOrderChanged(subOrderDetail.value?.parent_order_id)
            }
            cancelOrderResult.exceptionOrNull()?.let {
                if (it is OrderStatusAbnormalException) {
                    abnormalFlag.value = true
                } else {
                    eventFlow.value = EventModel("order_cancel_failed")
                }
            }
        }
    }

    /**
     * Sends both the shop id and the sub-order id. On success it emits no status-changed signal,
     * unlike cancelOrder.
     */
    fun confirmOrder() {
        viewModelScope.launch {
            val confirmOrderResult =
                orderRepo.verifyOrderStatus(shopItem?.shop_id ?: "", subOrderDetail.value?.id ?: "")
            if (confirmOrderResult.isSuccess) {
                eventFlow.value = EventModel("order_confirm_success")
                OrderRemoteSource.syncOrders()
                OrderRemoteSource.postOrderChanged(subOrderDetail.value?.parent_order_id)
            }
            confirmOrderResult.exceptionOrNull()?.let {
                if (it is OrderStatusAbnormalException) {
                    abnormalFlag.value = true
                }else{
                    eventFlow.value = EventModel("order_confirm_failed")
                }
            }
        }
    }

    /**
     * On success it first reloads the detail with needRefresh, so detailLoadState goes Loading and
     * then Completed or Error. The four signals fire only after that reload finishes.
     */
    fun markAsAbnormal() {
        viewModelScope.launch {
            val markAsAbnormalResult = orderRepo.checkBillStatus(subOrderDetail.value?.id ?: "")
            if (markAsAbnormalResult.isSuccess) {
                loadSubOrder(subOrderId = subOrderDetail.value?.id ?: "", true)
                OrderRemoteSource.syncOrders()
                OrderRemoteSource.syncFilters()
                OrderRemoteSource.syncFilters()
                OrderRemoteSource.postOrderChanged(subOrderDetail.value?.parent_order_id)
            }
            markAsAbnormalResult.exceptionOrNull()?.let {
                if (it is OrderStatusAbnormalException) {
                    abnormalFlag.value = true
                } else {
                    eventFlow.value = EventModel("mark_as_abnormal_failed")
                }
            }
        }
    }

    /**
     * Follows markAsAbnormal, but on success emits only the order-changed signal.
     */
    fun markAsNormal() {
        viewModelScope.launch {
            val markAsAbnormalResult = orderRepo.checkPaymentStatus(subOrderDetail.value?.id ?: "")
            if (markAsAbnormalResult.isSuccess) {
                loadSubOrder(subOrderId = subOrderDetail.value?.id ?: "", true)
                OrderRemoteSource.syncOrders()
            }
            markAsAbnormalResult.exceptionOrNull()?.let {
                if (it is OrderStatusAbnormalException) {
                    abnormalFlag.value = true
                } else {
                    eventFlow.value = EventModel("mark_as_normal_failed")
                }
            }
        }
    }

    /**
     * Prints kitchen tickets for this one sub-order under its parent order id, limited to the
     * given spu ids. The callbacks raise the base class's printing and loading flags.
     */
    fun printSubOrder(printSpuIds: MutableList<String>) {
        printSubOrders(
            isPrintSingleSubOrder = true,
            parentOrderId = subOrderDetail.value?.parent_order_id ?: "",
            subOrderIdList = listOf(subOrderDetail.value?.id ?: ""),
            printSpuIds = printSpuIds,
            onPrintFail = { isPrinting.value = true },
            onPrintSuccess = { isPrintingOrder.value = true }
        )
    }

    /**
     * Keeps the first item for each spu_id and preserves order. For example, spu ids [a, b, a]
     * give [a, b]. It returns a new list, which is empty when no detail is loaded.
     */
    fun distinctDishes(): ArrayList<DishItem> {
        val items = subOrderDetail.value?.dishes_item_info?.items?.distinctBy { it.spu_id }
        return ArrayList(items ?: emptyList<DishItem>())
    }

    /**
     * Passes the parent order id, the sub-order id and its type, each falling back to an empty
     * string, and raises the same base flags as printSubOrder.
     */
    fun printReceipt() {
        printReceiptForSubOrder(subOrderDetail.value?.parent_order_id ?: "", subOrderDetail.value?.id ?: "", subOrderDetail.value?.type ?: "",
            {
                isPrinting.value = true
            },
            {
                isPrintingOrder.value = true
            })
    }

    /**
     * Updates the dish through the parent order id and the shop id; number and price may be null
     * and are passed on unchanged. On success it reloads the sub-order so the shown amounts match
     * the server.
     */
    fun updateDishAmount(dishId: String, number: Long?, price: Double?) {
        viewModelScope.launch {
            detailLoadState.value = LoadState.Loading
            val updateOrderAmount = orderRepo.updateDishesOpenPrice(
                dishId = dishId,
                openPrice = number,
                weight = price,
                orderId = subOrderDetail.value?.parent_order_id ?: "",
                shopId = shopItem?.shop_id ?: ""
            )
            if (updateOrderAmount.code == 0) {
                loadSubOrder(subOrderDetail.value?.id, needRefresh = true)
                if (detailLoadState.value != LoadState.Error) detailLoadState.value = LoadState.Completed
            }
            if (updateOrderAmount.code != 0) {
                detailLoadState.value = LoadState.Error
            }
        }
    }

    /**
     * Only records the choice in Compose state; nothing else in this class reads selectedDish.
     */
    fun selectDish(dish: DishItem) {
        selectedDish.value = dish
    }
}
