/*
 * Runs an order screen. initialize reads the locally stored user and the cached operating
 * settings, then fetches the shop configuration and the shop, and writes delivery platforms,
 * permissions and order counts into the shared DeliveryPlatformStore. Compose state such as tabs,
 * selectedTab, serviceMethod and loadState is read by the UI. The private flags tableOrderEnabled
 * and payLaterAllowed decide where selectOrderType navigates. payLaterAllowed stays false until a
 * background refresh started by updatePayLaterAllowed completes.
 */
package com.fensaren.phone_order.main_order.view_model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.phone_order.main_order.model.GuideBannerItemModel
import com.fensaren.data.shop.model.DeliveryPlatformModel
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.shop.repository.fetchDeliverySettingPad
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState

import talmero.order.filter.OrderRemoteSource

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import navigation.PhoneOrderNavigator

import store.DeliveryPlatformStore

import app.table.navigation.TableNavigator

class OrderViewModel(
    private val shopRepository: ShopRepository,
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository,
) :
    ViewModel() {
    /**
     * Set to Loading and then Completed inside initialize, whether or not the shop requests
     * succeed.
     */
    var loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    /**
     * Divisor for updateVolumeLevel, held at 0 until setScale is called.
     */
    private var scale = 0f
    val selectedTab = mutableStateOf("")
    /**
     * Holds a single empty string until updateTabs clears and rebuilds it.
     */
    val tabs = mutableStateListOf("")
    private var shopSetting: ShopSettingModel? = null
    private val currentUser = mutableStateOf<User?>(null)
    val serviceMethod = mutableStateOf("")
    /**
     * Taken from feature_setting.table of the cached operating settings in initialize, and false
     * when that flag is null.
     */
    private var tableOrderEnabled = false
    val canPlaceOrder = mutableStateOf(false)
    val selfDelivery = mutableStateOf(false)
    val showRecentOrder = mutableStateOf(false)
    val showHistoryOrder = mutableStateOf(false)
    val volumeLevel = mutableStateOf<Float>(0f)
    val payError = mutableStateOf<GuideBannerItemModel?>(null)
    private val payLaterAllowed = mutableStateOf(false)

    /**
     * Before initialize, tabs and selectedTab are both empty strings, so the index is 0. If
     * updateTabs finds no permissions, tabs is empty and the index is -1.
     */
    val selectedTabIndex get() = tabs.indexOf(selectedTab.value)

    fun getCurrentUser(): User? {
        return currentUser.value
    }

    fun updateVolumeLevel(currentVolume: Int) {
        // For example, currentVolume 5 with a scale of 10f gives 0.5f.
        volumeLevel.value = currentVolume / scale
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    /**
     * initialize overwrites this field when the shop config request succeeds.
     */
    fun setShopSetting(shopSetting: ShopSettingModel?) {
        this.shopSetting = shopSetting
    }

    fun setCurrentUser(user: User?) {
        this.currentUser.value = user
    }

    fun selectTab(tabName: String) {
        selectedTab.value = tabName
    }

    // Refreshes in the background; the returned value is the one held before this refresh.
    fun updatePayLaterAllowed(): Boolean {
        // Pay later needs all three: a cached service_method of "eat_first_pay_later", the
        // "view_table" permission, and tableOrderEnabled. The user and setting come from local
        // caches, not the network.
        viewModelScope.launch {
            val user = userRepository.getUserInfoFromLocal()?.user
            val shopSetting = shopRepository.loadShopSettingCache()?.setting
            payLaterAllowed.value = shopSetting?.service_method == "eat_first_pay_later" &&
                    user?.permissions?.contains("view_table") == true &&
                    tableOrderEnabled
        }
        return payLaterAllowed.value
    }

    /**
     * Every platform, including the "self_delivery" entry built in initialize, opens place order
     * with the order type self_delivery.
     */
    fun selectDeliveryPlatform(delivery: DeliveryPlatformModel) {
        viewModelScope.launch {
            PhoneOrderNavigator.openPlaceOrder(
                menuType = "self_delivery",
                platform = delivery,
            )
        }
    }

    /**
     * "self_delivery" only sets the selfDelivery flag. With pay later, "in-store" goes to the
     * table list. Every other case opens place order with the given type.
     */
    fun selectOrderType(orderType: String) {
        viewModelScope.launch {
            if (orderType == "self_delivery") {
                selfDelivery.value = true
            } else {
                if (payLaterAllowed.value) {
                    if (orderType == "in-store") {
                        TableNavigator.navigateToTableList()
                    } else {
                        PhoneOrderNavigator.openPlaceOrder(
                            menuType = orderType
                        )
                    }
                } else {
                    PhoneOrderNavigator.openPlaceOrder(
                        menuType = orderType
                    )
                }
            }
        }
    }

    /**
     * Reloads the user first, so a missing shopId is sent as an empty string. The unconfirmed
     * count is stored only on success, otherwise the old value stays.
     */
    private fun loadUnpaidOrderCount() {
        viewModelScope.launch {
            val user = userRepository.getUserInfoFromLocal()
            setCurrentUser(user?.user)
            val result = orderRepository.getUnconfirmedOrderQuantity(getCurrentUser()?.shopId ?: "")
            if (result.isSuccess) {
                DeliveryPlatformStore.unconfirmedOrderCount().value =
                    result.getOrDefault(0)
            }
        }
    }

    /**
     * Same flow as loadUnpaidOrderCount, but it stores the unpaid order quantity.
     */
    private fun loadPendingOrderCount() {
        viewModelScope.launch {
            val user = userRepository.getUserInfoFromLocal()
            setCurrentUser(user?.user)
            val result = orderRepository.getUnpaidOrderQuantity(getCurrentUser()?.shopId ?: "")
            if (result.isSuccess) {
                DeliveryPlatformStore.unpaidOrderCount().value =
                    result.getOrDefault(0)
            }
        }
    }

    // Any incoming event refreshes both order counters.
    private fun observeEvents() {
        viewModelScope.launch {
            // Null events are skipped. Each non-null event starts two new count coroutines.
            OrderRemoteSource.orderEvents().collect {
                if (it != null) {
                    loadUnpaidOrderCount()
                    loadPendingOrderCount()
                }
            }
        }
    }

    /**
     * The error is cleared at once, and the stored payment setting is cleared later in a
     * coroutine.
     */
    fun clearPaymentState() {
        payError.value = null
        viewModelScope.launch {
            shopRepository.checkNeedGuideBanner()
        }
    }

    /**
     * With view_recent_order, view_history_order and service method eat_first_pay_later, the tabs
     * are new_order, unpaid and history, and new_order is selected. With only view_history_order,
     * the single tab is history.
     */
    private fun updateTabs() {
        tabs.clear()
        showRecentOrder.value = getCurrentUser()?.permissions?.contains("view_recent_order") == true
        if (showRecentOrder.value) {
            if (serviceMethod.value == "eat_first_pay_later") {
                tabs.add("new_order")
            }
            tabs.add("unpaid")
        }

        showHistoryOrder.value =
            getCurrentUser()?.permissions?.contains("view_history_order") == true
        if (showHistoryOrder.value) {
            tabs.add("history")
        }
        selectedTab.value = tabs.firstOrNull() ?: ""
    }

    fun initialize() {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            val user = userRepository.getUserInfoFromLocal()
            setCurrentUser(user?.user)
            // If the cache is missing, tableOrderEnabled keeps its previous value.
            val operateSetting = shopRepository.loadOperateSettingCache()
            operateSetting?.let { operateSettingModel ->
                tableOrderEnabled = operateSettingModel.feature_setting?.table ?: false
            }
            // The shop config is awaited before the second request starts.
            val shopConfig = async { shopRepository.fetchShopConfig(getCurrentUser()?.shopId ?: "") }.await()
            val shop = async { shopRepository.fetchDeliverySettingPad(getCurrentUser()?.shopId ?: "") }.await()
            if (shopConfig.isSuccess) {
                val shopSetting = shopConfig.getOrThrow()
                this@OrderViewModel.shopSetting = shopSetting
                this@OrderViewModel.serviceMethod.value =
                    shopSetting.setting?.service_method ?: ""
            }
            if (shop.code == 0 && shop.data != null) {
                // The self_delivery entry always comes first, followed by the shop's platforms
                // whose status is "on", in their original order.
                val platformList = mutableListOf(
                    DeliveryPlatformModel(
                        "self_delivery",
                    )
                )
                val platform = shop.data!!
                if (!platform.delivery_platforms.isNullOrEmpty()) {
                    platformList += platform.delivery_platforms!!.filter { it.status == "on" }
                }
                DeliveryPlatformStore.deliveryPlatforms().value = platformList
            }

            // Both permissions are false when no user is stored.
            DeliveryPlatformStore.placeOrderPermission().value = getCurrentUser()?.permissions?.contains("place_order") == true
            DeliveryPlatformStore.onlinePermission().value = getCurrentUser()?.permissions?.contains("view_online_synorio") == true

            // updateTabs must run after serviceMethod is set, because it checks for
            // eat_first_pay_later. updatePayLaterAllowed must run after tableOrderEnabled is read.
            updateTabs()
            updatePayLaterAllowed()
            observeEvents()
            loadUnpaidOrderCount()
            loadPendingOrderCount()
            // Completed is set before the launched count and pay-later coroutines have finished.
            loadState.value = LoadState.Completed
        }
    }
}
