/*
 * Decides whether the online order entry is shown. The entry shows when MobConfig enables self
 * pick-up or self delivery and the shop version accepts that same method, and the local user also
 * holds the "view_online_synorio" permission. loadState marks when the check has finished.
 */
package com.fensaren.phone_order.main_order.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.shop.repository.getOnlineOrderEntryConfigSafely
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import com.fensaren.project_common.config.MobConfig
import kotlinx.coroutines.launch

class HistoryOrderViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
) : ViewModel() {

    var loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
        private set
    val countState = mutableStateOf(0)
    val onlineOrderEnabled = mutableStateOf(false)

    fun loadEntryPermissions() {
        loadState.value = LoadState.Loading
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            val user = userInfo?.user
            // If this request fails, onlineOrderEnabled keeps its previous value, which starts as
            // false.
            shopRepository.getOnlineOrderEntryConfigSafely(user?.shopId ?: "").data?.let { shopVersion ->
                val selfPickUpEnabled =
                    (MobConfig.configMap["self_pick_up_entrance"] as? Boolean) ?: false
                val selfDeliveryEnabled =
                    (MobConfig.configMap["self_delivery_entrance"] as? Boolean) ?: false
                val showSelfPickUp =
                    selfPickUpEnabled && (shopVersion.is_accept_self_pick_up ?: false)
                val showSelfDelivery =
                    selfDeliveryEnabled && (shopVersion.self_delivery_setting?.is_accept ?: false)
                // For example, self pick-up enabled in config and accepted by the shop, with no
                // self delivery, gives true only if permissions contain "view_online_synorio"; null
                // permissions give false.
                onlineOrderEnabled.value = (showSelfPickUp || showSelfDelivery)
                        && user?.permissions?.contains("view_online_synorio") ?: false
            }
            // Set after success or failure alike, so Completed does not mean the check succeeded.
            loadState.value = LoadState.Completed
        }
    }

}
