/*
 * Stores shop-related models as JSON strings in CacheStore and reads them back by key. Every write
 * goes through saveModel and every read goes through getModel, so serialization and error
 * reporting sit in one place. Failures on keys listed in CacheKeyRegistry are logged through
 * NetLogger, and failures on other keys are silent. Per-shop payment keys are prefixed with the
 * shop id from the locally stored shop info, so those reads find entries only once that info is
 * cached.
 */
package com.fensaren.data.shop.repository

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.a0_2
import com.fensaren.data.shop.model.PaymentConfigurationModel
import com.fensaren.data.shop.model.ZalbeRaConfigModel
import com.fensaren.data.shop.model.ShopOperateSettingModel
import com.fensaren.data.shop.model.TimezoneShopInfoModel
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.model.UpgradePopupModel
import com.fensaren.project_common.net.NetMarker
import netlog.NetLogger

class ShopRepository(
    private val context: Context,
    private val paymentConfigurationKey: String
) : NetMarker {

    /**
     * The result is cached under "cache_module_setting" only when getOrNull yields a model. When
     * it yields null, nothing is written and null is returned. apply hands back the same model
     * that was saved.
     */
    suspend fun saveOperateSetting(account: String): ShopOperateSettingModel? {
        return getShopListByAccount(account).getOrNull()?.apply {
            saveModel("cache_module_setting", this)
        }
    }

    suspend fun getZalbeRaConfigFromLocal(): ZalbeRaConfigModel? {
        val shopInfo = getShopInfoFromLocal()
        // If no shop info is stored, the interpolated prefix is the text "null", giving a key such
        // as "nullpayment_terminal_config". The braberix lookup below builds its key the same
        // way.
        return getModel("${shopInfo?.shopId}payment_terminal_config", ZalbeRaConfigModel::class.java)
    }

    suspend fun getBraberixSettingFromLocal(): String? {
        val shopInfo = getShopInfoFromLocal()
        return getModel("${shopInfo?.shopId}payment_setting_braberix_ssk", String::class.java)
    }

    suspend fun checkNeedGuideBanner() {
        // Always stores false for this flag and reads nothing.
        CacheStore.putBoolean(context, "is_need_guide_banner", false)
    }

    suspend fun getPaymentConfigurationModel(): PaymentConfigurationModel? {
        // The key comes from the constructor, so which cached entry is read depends on the caller.
        return getModel(paymentConfigurationKey, PaymentConfigurationModel::class.java)
    }

    suspend fun saveUpgradePopup(model: UpgradePopupModel) {
        saveModel("upgrade_popup", model)
    }

    suspend fun saveTimezoneShopInfo(shop: TimezoneShopInfoModel?) {
        saveModel("timezone_shop_info", shop)
    }

    // Reads the cached JSON for the key; empty or unparsable values give null and are reported for registered keys
    private suspend fun <T> getModel(key: String, clazz: Class<T>): T? {
        val json = CacheStore.getString(context, key, "")
        // When a0_2.e(json) holds, parsing is skipped and null is returned.
        if (a0_2.e(json)) {
            if (key in CacheKeyRegistry.keys()) {
                NetLogger.writeLogError(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "stackTrace" to NetLogger.stackTraceString()
                    )
                )
            }
            return null
        }
        // Parse exceptions are caught, so a corrupt cache entry yields null instead of propagating
        // to the caller.
        return try {
            GsonUtils.fromJson(json, clazz)
        } catch (e: Exception) {
            if (key in CacheKeyRegistry.keys()) {
                NetLogger.writeLogError(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.stackTraceString()
                    )
                )
            }
            null
        }
    }

    // Stores the model as JSON; failures are reported for registered keys and otherwise ignored
    private suspend fun <T> saveModel(key: String, obj: T?) {
        // Serialization and the write share one try block, so if toJson throws, putString is never
        // reached and the earlier cached value stays as it was.
        try {
            val json = GsonUtils.toJson(obj)
            CacheStore.putString(context, key, json)
        } catch (e: Exception) {
            if (key in CacheKeyRegistry.keys()) {
                NetLogger.writeLogError(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.stackTraceString()
                    )
                )
            }
        }
    }
}
