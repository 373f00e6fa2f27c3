/*
 * Adds ViewModel extensions for signing out. logout ends the session through the login repository,
 * then calls clearUserCacheAndLogin. That function clears the user info, the shop setting cache
 * and the shared DataCache, then shows the tips message. All of this work runs in viewModelScope.
 */
package app.logout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.DataCache
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import kotlinx.coroutines.launch
import tips.TipsManager

fun ViewModel.clearUserCacheAndLogin(
    userRepository: UserRepository,
    shopRepository: ShopRepository,
    tips: String
) {
    viewModelScope.launch {
        userRepository.clearUserInfo()
        shopRepository.clearShopSettingCache()
        DataCache.Companion.instance.clearAll()
        TipsManager.show(true, tips)
    }
}

fun ViewModel.logout(
    loginRepository: LoginRepository,
    userRepository: UserRepository,
    shopRepository: ShopRepository,
    tips: String = ""
) {
    viewModelScope.launch {
        loginRepository.logout()
        // This starts a nested launch, so cache clearing begins only after logout() has returned.
        clearUserCacheAndLogin(userRepository, shopRepository, tips)
    }
}
