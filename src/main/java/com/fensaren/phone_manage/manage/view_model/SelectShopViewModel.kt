/*
 * Lists the shops for the locally stored user and switches the active shop. loadShops preselects
 * the user's saved shopId, fetches the shop list by userId and moves loadState to Completed or
 * Error. selectShop updates the selection at once. It then saves the new shop into the stored user
 * info, loads currency settings, updates the pin-login shop record, signals ShopRefreshBus and
 * posts a switch_shop event.
 */
package com.fensaren.phone_manage.manage.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.ShopRefreshBus
import app.shop.payment.loadCurrencySettings
import com.fensaren.data.shop.model.PinLoginShopInfoModel
import com.fensaren.data.shop.model.TimezoneInfoShopListItemModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SelectShopViewModel(
    private val shopRepository: ShopRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Set to Loading when loadShops starts. A failed request moves it to Error.
     */
    var loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    val shops = mutableStateListOf<TimezoneInfoShopListItemModel>()
    var selectedShopId = mutableStateOf("")

    /**
     * Starts as null; selectShop sets it to an EventModel named switch_shop once every save for a
     * switch has run.
     */
    val events = MutableStateFlow<EventModel<*>?>(null)

    fun loadShops() {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            val localUserInfo = userRepository.getUserInfoFromLocal()
            val user = localUserInfo?.user
            selectedShopId.value = user?.shopId ?: ""
            val userId = user?.userId ?: ""
            val result = shopRepository.getTimezoneInfoShopList(userId)
            if (result.isSuccess) {
                val list = result.getOrThrow()
                // An empty list counts as an error, and the previously loaded shops stay in place.
                if (list.isEmpty()) {
                    loadState.value = LoadState.Error
                } else {
                    // Clearing before adding replaces the old entries, so a reload does not append
                    // duplicates.
                    shops.clear()
                    shops.addAll(list)
                    loadState.value = LoadState.Completed
                }
            } else {
                loadState.value = LoadState.Error
            }
        }
    }


    fun selectShop(item: TimezoneInfoShopListItemModel) {
        // Choosing the shop that is already selected does nothing. A null shop_id on the new item
        // becomes an empty string.
        if (item.shop_id == selectedShopId.value) return
        selectedShopId.value = item.shop_id ?: ""
        viewModelScope.launch {
            // If no user info is stored locally, nothing is saved and no event is sent, though
            // selectedShopId has already changed.
            userRepository.getUserInfoFromLocal()?.let { localUserInfo ->
                val userInfo = localUserInfo
                val token = userInfo.token
                val user = userInfo.user

                val shopId = item.shop_id ?: ""
                val shopName = item.shop_name ?: ""
                val userInfoModel =
                    userInfo.copy(
                        token = token, user = user.copy(
                            shopName = shopName,
                            shopId = shopId
                        )
                    )
                userInfoModel.user.shopId = shopId
                userInfoModel.user.shopName = shopName
                userRepository.saveUserInfo(userInfoModel)

                // The user info carrying the new shopId is saved first, and only then are the
                // currency settings loaded for that shop.
                loadCurrencySettings(shopId, userRepository, shopRepository)

                // 更新 pin 登录信息
                val shopInfo = shopRepository.getPinLoginShopInfo()
                // The enable flag is kept from the existing pin-login record and defaults to false
                // when none is stored.
                val pinInfo = PinLoginShopInfoModel(
                    shopId,
                    shopName,
                    shopInfo?.enable ?: false
                )
                shopRepository.savePinLoginShopInfo(pinInfo)
                // Refresh listeners are signalled only after all the saves above have finished.
                ShopRefreshBus.INSTANCE.emitRefresh()
                events.value = EventModel<Any>("switch_shop")
            }
        }
    }

}
