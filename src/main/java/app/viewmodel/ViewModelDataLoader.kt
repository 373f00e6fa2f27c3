/*
 * Extension helpers that end a session from a ViewModel. They clear the user, shop and general
 * caches, then send the user to the login screen with a tip message.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.data.utils.DataCacheUtil
import phone.login.navigation.LoginNavigator
import kotlinx.coroutines.launch

fun ViewModel.loadUserAndShopData(
    userRepository: UserRepository,
    shopRepository: ShopRepository,
    tips: String
) {
    // The caches are cleared before navigating, so the work stays tied to viewModelScope and the
    // login screen opens only after all three clears have run.
    viewModelScope.launch {
        userRepository.clearLocalCache()
        shopRepository.clearShopSettingCache()
        DataCacheUtil.clearAll()
        LoginNavigator.navigateToLogin(true, tips)
    }
}

fun ViewModel.loginAndLoadData(
    loginRepository: LoginRepository,
    userRepository: UserRepository,
    shopRepository: ShopRepository,
    tips: String = ""
) {
    viewModelScope.launch {
        loginRepository.logout()
        // This starts a second coroutine, which is launched only after logout returns.
        loadUserAndShopData(userRepository, shopRepository, tips)
    }
}
