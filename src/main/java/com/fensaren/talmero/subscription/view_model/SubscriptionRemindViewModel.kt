/*
 * Loads the current shop's plan and publishes a reminder banner model into Compose state through
 * viewState. loadRemindViewState runs in viewModelScope, reads the shop id from local user info,
 * fetches the shop version, and picks the banner text from the expiration_reminder entries of the
 * remote config map.
 */
package com.fensaren.talmero.subscription.view_model

import app.account.state.AccountState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.project_common.config.MobConfig
import com.fensaren.talmero.subscription.model.ExpiredConfigModel
import com.fensaren.talmero.subscription.model.SubscriptionRemindDialogStateModel
import com.fensaren.talmero.subscription.model.SubscriptionRemindViewStateModel
import kotlinx.coroutines.launch

class SubscriptionRemindViewModel(
    val loginRepository: LoginRepository,
    val userRepository: UserRepository,
    val shopRepository: ShopRepository,
) : ViewModel() {
    val dialogState = mutableStateOf<SubscriptionRemindDialogStateModel?>(null)
    val viewState = mutableStateOf<SubscriptionRemindViewStateModel?>(null)
    val loading = mutableStateOf(false)
    var remindTitle: String = ""
    var remindContent: String = ""
    var remindConfirmText: String = ""

    var accountState: AccountState = AccountState()

    /**
     * Sets the banner for the current shop's plan by the settings screen's rule: an expired plan, or an expiry inside
     * the window of an `expiration_reminder` entry of state 2 or 1 (the remote config); its text is the tips.
     */
    fun loadRemindViewState() {
        viewModelScope.launch {
            // With no local user info the id is empty, so only an item with an empty shop_id would
            // match.
            val shopId = userRepository.getUserInfoFromLocal()?.user?.shopId ?: ""
            // On failure, or when no item matches, viewState keeps its previous value.
            shopRepository.fetchShopVersion(shopId, false).onSuccess { model ->
                model?.items?.firstOrNull { it.shop_id == shopId }?.let { item ->
                    val configs = (MobConfig.configMap["expiration_reminder"] as? List<*>).orEmpty()
                        .map { GsonUtils.fromJson(GsonUtils.toJson(it), ExpiredConfigModel::class.java) }
                    // The last state-2 entry is tried before the last state-1 entry, and no other
                    // entries are used.
                    val config = listOfNotNull(configs.lastOrNull { it.state == 2 }, configs.lastOrNull { it.state == 1 })
                        .firstOrNull {
                            // && binds tighter than ||, so an expired plan takes the first
                            // candidate. Otherwise left_expiration_days 7 allows under 604,800,000
                            // ms to expiry, and null days allows only an expiry that has already
                            // passed.
                            item.status == "expired" || item.expire_at.isNotBlank() &&
                                item.expire_at.toLong() - item.system_at < (it.left_expiration_days ?: 0) * 86400 * 1000L
                        }
                    // An expired plan with no candidates still shows a banner with empty text, and
                    // null hides the banner.
                    viewState.value = if (item.status == "expired" || config != null) {
                        SubscriptionRemindViewStateModel(config?.text ?: "")
                    } else null
                }
            }
        }
    }
}
