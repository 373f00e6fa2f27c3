/*
 * Backs a screen that shows one past online order. loadDetail fills in the user, the print flag,
 * delivery platform names, the shop, the shop settings and the order detail, then reports the
 * outcome through loadState. cancelOrder and refreshOrderDetail act on the shop and order that
 * loadDetail stored, so they send empty ids if it has not run first. Both report through
 * cancelState and, on failure, put an order_cancel_failed event into eventFlow. Printing is handed
 * to PrinterBaseViewModel with the order currently loaded.
 */
package com.fensaren.phone_order.garvevex.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.model.DeliveryPlatformListItemModel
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

class HistoryOnlineOrderDetailViewModel(
    private val orderRepository: OrderRepository,
    private val shopRepository: ShopRepository,
    private val userRepository: UserRepository,
    cloudPrinterRepository: CloudPrinterRepository,
    printerRepository: PrinterRepository,
    onlinePayRepository: OnlinePayRepository
) : PrinterBaseViewModel(
    printerRepository,
    cloudPrinterRepository,
    userRepository,
    shopRepository,
    orderRepository,
    null,
    onlinePayRepository
) {

    /**
     * Stays false unless loadDetail finds a cached operate setting; then it mirrors
     * feature_setting.printer, and is false when that is null.
     */
    var printEnabled = false

    /**
     * Stays null when the platform request fails, and getPlatformName then falls back to the raw
     * value.
     */
    private var deliveryPlatforms: List<DeliveryPlatformListItemModel>? = null
    var shop: ShopsItemModel? = null

    /** Default No loading */
    val loadState = mutableStateOf<LoadState>(LoadState.NoLoading)

    val cancelState = mutableStateOf<LoadState>(LoadState.NoLoading)

    val eventFlow = MutableStateFlow<EventModel<*>?>(null)

    private val userState = mutableStateOf<User?>(null)
    /**
     * Backed by Compose state, so composables that read user recompose when loadDetail sets it.
     */
    var user: User?
        get() = userState.value
        set(value) {
            userState.value = value
        }

    val shopSettingState = mutableStateOf<ShopSettingModel?>(null)
    val orderDetailState = mutableStateOf<OnlineOrderDetailModel?>(null)

    val canCancelState = mutableStateOf(false)
    val cancelledState = mutableStateOf(false)

    /**
     * Matches on the platform's enum and returns its display name; an unknown platform or an
     * unloaded list returns the input unchanged, so "X" gives "X".
     */
    fun getPlatformName(platform: String) =
        deliveryPlatforms?.find { it.enum == platform }?.name ?: platform

    fun loadDetail(orderId: String?) {
        viewModelScope.launch {
            // 订单信息加载中
            loadState.value = LoadState.Loading

            val userInfo = userRepository.getUserInfoFromLocal()
            user = userInfo?.user

            val operateSetting = shopRepository.loadOperateSettingCache()
            if (operateSetting != null) {
                this@HistoryOnlineOrderDetailViewModel.printEnabled = operateSetting.feature_setting?.printer ?: false
            }

            shopRepository.getDeliveryPlatformList(user?.shopId ?: "").apply {
                if (isSuccess) {
                    this@HistoryOnlineOrderDetailViewModel.deliveryPlatforms = getOrNull()
                }
            }

            // Copied to a local so the null check holds. Without a user, the shop, settings and
            // order are never fetched, and loadState ends as Error unless an earlier load left a
            // detail.
            val currentUser = user
            if (currentUser != null) {
                shopRepository.getShopDetailModel(currentUser.shopId, currentUser.supplierId).apply {
                    if (isSuccess) {
                        shop = getOrNull()
                    }
                }

                // The shop lookup must finish before this starts, because the config request reads
                // shop.shop_id; the settings request and the order request then run at the same
                // time.
                val shopSettingDeferred = async {
                    val result = shopRepository.fetchShopConfig(shop?.shop_id ?: "")
                    if (result.isSuccess) {
                        shopSettingState.value = result.getOrNull()
                    }
                    result
                }
                val orderDetailDeferred = async {
                    val result = orderRepository.getOrderDetail(orderId ?: "")
                    if (result.isSuccess) {
                        orderDetailState.value = result.getOrNull()
                    }
                    result
                }

                // Both awaits keep the check below from running before the order result has been
                // stored; the returned results are not inspected.
                shopSettingDeferred.await()
                orderDetailDeferred.await()
            }

            // Success depends only on the order detail, so a failed settings request still ends as
            // Completed.
            if (orderDetailState.value != null) {
                loadState.value = LoadState.Completed
            } else {
                loadState.value = LoadState.Error
            }
        }
    }

    fun cancelOrder() {
        viewModelScope.launch {
            cancelState.value = LoadState.Loading

            // Both ids fall back to empty strings when the shop or the order is not loaded.
            val unlockRes =
                orderRepository.unlockOrder(shop?.shop_id ?: "", orderDetailState.value?.order_id ?: "")
            // On success the cancel option is withdrawn and the order is marked cancelled; the two
            // checks exclude each other, so exactly one branch runs.
            if (unlockRes.isSuccess) {
                canCancelState.value = false
                cancelledState.value = true
                cancelState.value = LoadState.Completed
            }

            if (unlockRes.isFailure) {
                val eventModel = EventModel<Unit>("order_cancel_failed")
                eventFlow.value = eventModel
                cancelState.value = LoadState.Error
            }
        }
    }

    fun printReceipt(receiptType: String) {
        // Does nothing until an order detail has loaded; the two callbacks set isPrinting and
        // isPrintingOrder to true.
        val order = orderDetailState.value ?: return
        printReceipt(receiptType, order, {
            this@HistoryOnlineOrderDetailViewModel.isPrinting.value = true
        }) {
            this@HistoryOnlineOrderDetailViewModel.isPrintingOrder.value = true
        }
    }

    fun refreshOrderDetail() {
        viewModelScope.launch {
            cancelState.value = LoadState.Loading
            val lockRes =
                orderRepository.closeOrder(shop?.shop_id ?: "", orderDetailState.value?.order_id ?: "")
            // The detail is fetched again only after closeOrder succeeds; if that fetch fails, the
            // old detail stays but cancelState still becomes Completed.
            if (lockRes.isSuccess) {
                val orderRes =
                    orderRepository.getOrderDetail(orderDetailState.value?.order_id ?: "")
                if (orderRes.isSuccess) {
                    orderDetailState.value = orderRes.getOrNull()
                }
                cancelState.value = LoadState.Completed
            }
            if (lockRes.isFailure) {
                val eventModel = EventModel<Unit>("order_cancel_failed")
                eventFlow.value = eventModel
                cancelState.value = LoadState.Error
            }
        }
    }
}
