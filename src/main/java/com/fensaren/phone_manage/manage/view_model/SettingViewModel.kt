/*
 * Backs a settings screen with Compose state values that the UI observes and that coroutines in
 * viewModelScope fill in. refresh starts three independent loads. The stored local user supplies
 * the shop name, the shop id and a permission flag. The shop version request supplies the plan
 * name, the formatted expiry date and whether an expiry reminder shows, using reminder rules read
 * from MobConfig. Receipt and sound settings are loaded through ReceiptSettings. The other actions
 * launch ReceiptSettings refreshes, hand logout to ViewModelDataLoader, or open document URLs read
 * from MobConfig.
 */
package com.fensaren.phone_manage.manage.view_model

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.util.TimezoneDateManager
import app.receipt.ReceiptSettings
import app.viewmodel.loginAndLoadData
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.subscription.model.ExpiredConfigModel
import com.fensaren.project_common.config.MobConfig
import kotlinx.coroutines.launch
import url.router.UrlDispatcher

class SettingViewModel(
    val loginRepository: LoginRepository,
    val userRepository: UserRepository,
    val shopRepository: ShopRepository
) : ViewModel() {
    val loading = mutableStateOf(false)
    var versionName = mutableStateOf("")
    val shopName = mutableStateOf("")
    var expireDate = mutableStateOf("")
    /**
     * The code here only ever sets this to true: loadExpirationStatus does so when the plan is
     * expired or falls inside a configured reminder window.
     */
    val showReminder = mutableStateOf(false)
    val companyDataPermission = mutableStateOf(false)

    /**
     * Each raw config entry is serialized back to JSON and parsed as ExpiredConfigModel, turning
     * the generic map into a typed model. Any exception stops the loop and returns the entries
     * converted so far, so a missing or malformed config gives an empty list.
     */
    private fun loadExpiredConfigs(): List<ExpiredConfigModel> {
        val expiredConfigs = mutableListOf<ExpiredConfigModel>()
        try {
            val configObj = MobConfig.instance.configMap["expiration_reminder"]
            if (configObj is ArrayList<*>) {
                configObj.forEach {
                    val item =
                        GsonUtils.fromJson(GsonUtils.toJson(it), ExpiredConfigModel::class.java)
                    expiredConfigs.add(item)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return expiredConfigs
    }

    fun loadShopName() {
        viewModelScope.launch {
            val user = userRepository.getUserInfoFromLocal()
            shopName.value = user?.user?.shopName ?: ""
        }
    }

    fun loadExpirationStatus() {
        viewModelScope.launch {
            val user = userRepository.getUserInfoFromLocal()
            // With no local user the id is empty, and the version lookup then matches only an item
            // whose shop_id is also empty.
            val shopId = user?.user?.shopId ?: ""
            companyDataPermission.value = user?.user?.permissions?.contains("view_company_data") == true
            shopRepository.fetchShopVersion(shopId, false).onSuccess { model ->
                model?.items?.firstOrNull { it.shop_id == shopId }?.let { itemModel ->
                    versionName.value = itemModel.version_name
                    expireDate.value = TimezoneDateManager.formatTime(
                        itemModel.expire_at.toLong(),
                        "yyyy-MM-dd"
                    )
                    // Rules are picked by state: for states 1 and 2 the last matching entry is
                    // kept and other states are ignored. Either kept rule can turn the reminder
                    // on, so their order doesn't matter.
                    val expiredConfigs = loadExpiredConfigs()
                    var config1: ExpiredConfigModel? = null
                    var config2: ExpiredConfigModel? = null
                    expiredConfigs.forEach { config ->
                        if (config.state == 1) {
                            config1 = config
                        } else if (config.state == 2) {
                            config2 = config
                        }
                    }
                    if (itemModel.status == "expired") {
                        showReminder.value = true
                    } else {
                        if (config2 != null && itemModel.expire_at.isNotBlank()) {
                            // For example, if expire_at is 10 days after system_at and
                            // left_expiration_days is 15, then 864,000,000 < 1,296,000,000 ms, so
                            // the result is true. An expiry already past gives a negative
                            // difference, which is true for any non-negative window.
                            if (isWithinReminderWindow(
                                    itemModel.expire_at.toLong(),
                                    itemModel.system_at,
                                    config2?.left_expiration_days ?: 0
                                )
                            ) {
                                showReminder.value = true
                            }
                        }
                        if (config1 != null && itemModel.expire_at.isNotBlank()) {
                            if (isWithinReminderWindow(
                                    itemModel.expire_at.toLong(),
                                    itemModel.system_at,
                                    config1?.left_expiration_days ?: 0
                                )
                            ) {
                                showReminder.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断到期时间与系统时间的差值是否小于临近到期天数
     * @param expireTimeMillis 到期时间（毫秒时间戳）
     * @param currentTimeMillis 系统当前时间（毫秒时间戳）
     * @param leftExpirationDays 多少天内算临近到期
     * @return true 表示临近到期
     */
    fun isWithinReminderWindow(
        expireTimeMillis: Long,
        currentTimeMillis: Long,
        leftExpirationDays: Int
    ): Boolean {
        // 差值 = 到期时间 - 系统时间（正数表示还没过期）
        val diffMillis = expireTimeMillis - currentTimeMillis

        // 临近到期窗口（毫秒）：leftExpirationDays 天内都算临近到期
        val windowMillis = leftExpirationDays * 86400 * 1000L

        // 条件：差值 < 窗口大小
        return diffMillis < windowMillis
    }

    fun clearLocalCache(context: Context) {
        viewModelScope.launch {
            ReceiptSettings.refreshReceiptSetting(context)
        }
    }

    /**
     * The three loads run concurrently with no ordering between them, so the state values update
     * in whatever order their work finishes.
     */
    fun refresh(context: Context) {
        loadExpirationStatus()
        viewModelScope.launch {
            ReceiptSettings.loadNotificationSound(context)
            ReceiptSettings.loadReceiptSetting(context)
        }
        loadShopName()
    }

    fun clearImageCache(context: Context) {
        viewModelScope.launch {
            ReceiptSettings.refreshNotificationSound(context)
        }
    }

    fun logout() {
        loginAndLoadData(
            loginRepository,
            userRepository,
            shopRepository
        )
    }

    fun openPrivacyPolicy(context: Context) {
        // The URL sits at configMap["domains"]["privacy_policy"]["url"]. A missing level or a
        // value of another type makes url null, and that null is still passed to
        // UrlDispatcher.handleUrl.
        val domains = MobConfig.instance.configMap["domains"] as? Map<*, *>
        val privacyPolicy = domains?.get("privacy_policy") as? Map<*, *>
        val url = privacyPolicy?.get("url") as? String

        UrlDispatcher(context).handleUrl(url)
    }

    fun openUserAgreement(context: Context) {
        // Same nested lookup as the privacy policy, under the user_agreement key.
        val domains = MobConfig.instance.configMap["domains"] as? Map<*, *>
        val userAgreement = domains?.get("user_agreement") as? Map<*, *>
        val url = userAgreement?.get("url") as? String

        UrlDispatcher(context).handleUrl(url)
    }
}
