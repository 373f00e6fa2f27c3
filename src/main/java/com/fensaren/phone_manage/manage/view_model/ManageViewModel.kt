/*
 * Holds the manage screen's Compose state and fills it from cached user and shop data. initPage
 * loads the local user into shop name, nickname and a company-data permission flag, then reads
 * cached shop and operate settings, updates the feature setting from saveOperateSetting and sets
 * the dine-in flag. collectEvent keeps shopName current by reloading the user on a refresh event.
 * Both run in viewModelScope, so their work ends when the view model is cleared.
 */
package com.fensaren.phone_manage.manage.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.shop.model.FeatureSetting
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.model.isOpenDineIn
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import eventbus.EventBus
import kotlinx.coroutines.launch

class ManageViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
) : ViewModel() {

    val shopName = mutableStateOf("")
    val nickname = mutableStateOf("")
    val viewCompanyData = mutableStateOf(false)
    val dineInOpen = mutableStateOf(false)

    var user: User? = null
    private var shopSettingModel: ShopSettingModel? = null
    var featureSettingModel: FeatureSetting? = null

    /**
     * Each call launches another collector, so repeated calls reload the user once per collector
     * for every event.
     */
    fun collectEvent() {
        viewModelScope.launch {
            EventBus.events().collect { model ->
                // Reload the user so the shop name reflects changes made elsewhere
                if (model?.event == "event_refresh_shop_name") {
                    user = userRepository.getUserInfoFromLocal()?.user
                    shopName.value = user?.shopName ?: ""
                }
            }
        }
    }

    /**
     * Set before the coroutine launches, so repeated initPage calls start no second load; it is
     * never reset.
     */
    private var initialized = false

    fun initPage() {
        if (!initialized) {
            initialized = true
            viewModelScope.launch {
                user = userRepository.getUserInfoFromLocal()?.user
                shopName.value = user?.shopName ?: ""
                nickname.value = user?.nickname ?: ""
                viewCompanyData.value = (user?.permissions?.contains("view_company_data") == true)

                shopSettingModel = shopRepository.loadShopSettingCache()
                featureSettingModel =
                    shopRepository.loadOperateSettingCache()?.feature_setting

                val shopId = user?.shopId ?: ""
                // A non-null result replaces the cached feature setting; a null result keeps the
                // cached one.
                shopRepository.saveOperateSetting(shopId)?.apply {
                    featureSettingModel = this.feature_setting
                }

                dineInOpen.value = shopSettingModel.isOpenDineIn()
            }
        }
    }
}
