/*
 * Stores shop settings as JSON strings in CacheStore and reads the attendance setting back. Each
 * save serializes with GsonUtils, then writes under a key. The key is a fixed constant, a shop id
 * joined to a constant suffix, or the constructor's tag. When serialization or writing throws, the
 * error never reaches the caller: it is sent to NetLogger only if CacheKeyRegistry lists the key
 * as monitored, and is otherwise dropped. Reads return null when the stored text is rejected or
 * cannot be parsed.
 */
package com.fensaren.data.shop.repository

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.a0_2
import com.fensaren.data.shop.model.AttendanceSettingModel
import com.fensaren.data.shop.model.PaymentConfigurationModel
import com.fensaren.data.shop.model.PinLoginErrorTimesModel
import com.fensaren.data.utils.DataCacheUtil
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.NetMarker
import netlog.NetLogger
import app.remote2.RemoteConfigApi
import storage.ShopStorage
import xl.y2_2

// Members used here and declared in other parts of this class:
// suspend fun getPinLoginErrorTimes(): PinLoginErrorTimesModel?
// suspend fun getShopInfoFromLocal(): ShopModelItem?
class ShopRepository(
    val context: Context,
    val cacheStore: ShopStorage,
    val apiService: RemoteConfigApi,
    val tag: String
) : NetMarker {

    /**
     * The first three keys are used whole. The terminal-list and Braberix keys are suffixes
     * placed after a shop id, so each shop gets its own entry.
     */
    companion object {
        const val CACHE_PIN_LOGIN_ERROR_TIMES = "pin_login_error_times"
        const val CACHE_ATTENDANCE_SETTING = "attendance_setting"
        const val CACHE_DELIVERY_PLATFORM_SETTINGS = "delivery_platform_list"
        const val CACHE_TERMINAL_LIST_LITE = "third_party_terminal_list"
        const val CACHE_PAYMENT_SETTING_BRABERIX_SSK = "payment_setting_braberix_ssk"
    }

    /**
     * Starts from the stored error-count model, or a new default model if none is stored. It sets
     * the freeze expiry six hours ahead and saves the result. For example, a clock of 1,000,000 ms
     * gives an expiry of 21,601,000 ms.
     */
    suspend fun savePinLoginErrorTimes(): PinLoginErrorTimesModel {
        val pinLoginErrorTimes: PinLoginErrorTimesModel = getPinLoginErrorTimes() ?: PinLoginErrorTimesModel()
        // PIN login stays frozen for six hours
        pinLoginErrorTimes.freezeTimeExpiredMillis = System.currentTimeMillis() + 6 * 60 * 60 * 1000L
        val key = CACHE_PIN_LOGIN_ERROR_TIMES
        try {
            val json = GsonUtils.toJson(pinLoginErrorTimes)
            CacheStore.saveString(context, key, json)
        } catch (e: Exception) {
            // Only monitored keys produce a log event, so a failed write for any other key leaves
            // no trace.
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.getStackTraceString()
                    )
                )
            }
        }
        // The updated model is returned even when the save failed, so the caller's copy may differ
        // from what is cached.
        return pinLoginErrorTimes
    }

    suspend fun removeThirdPartyTerminalList(shopId: String) {
        // The key is the shop id followed directly by the suffix, with no separator. For example,
        // shop "42" maps to "42third_party_terminal_list", so writers must build the key the same
        // way.
        CacheStore.remove(context, shopId + CACHE_TERMINAL_LIST_LITE)
    }

    /**
     * The block runs inside y2_2.e with 10000L.
     */
    suspend fun getAttendanceSetting(shopId: String, forceRefresh: Boolean) =
        y2_2.e(10000L) {
            // When forceRefresh is true or shopId is blank, the block yields null instead of the
            // cache. The cached value is read from a key that does not include shopId.
            if (forceRefresh || shopId.isBlank()) null else getCachedAttendanceSetting()
        }

    suspend fun saveAttendanceSetting(attendanceSettingModel: AttendanceSettingModel) {
        val key = CACHE_ATTENDANCE_SETTING
        try {
            val json = GsonUtils.toJson(attendanceSettingModel)
            CacheStore.saveString(context, key, json)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.getStackTraceString()
                    )
                )
            }
        }
    }

    /**
     * The list's elements are serialized by their runtime types, because the element type is
     * unchecked.
     */
    suspend fun saveDeliveryPlatformList(list: List<*>) {
        val key = CACHE_DELIVERY_PLATFORM_SETTINGS
        try {
            val json = GsonUtils.toJson(list)
            CacheStore.saveString(context, key, json)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.getStackTraceString()
                    )
                )
            }
        }
    }

    suspend fun getCachedAttendanceSetting(): AttendanceSettingModel? {
        val key = CACHE_ATTENDANCE_SETTING
        // An absent entry comes back as the empty default rather than null.
        val json: String = CacheStore.getString(context, key, "")
        // When a0_2.e accepts the stored text, the method logs a getModel event with no error
        // fields and returns null without parsing.
        if (a0_2.e(json)) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "stackTrace" to NetLogger.getStackTraceString()
                    )
                )
            }
            return null
        }
        // Malformed JSON is logged for monitored keys and turned into null, so callers can treat a
        // parse failure the same as a missing value.
        return try {
            GsonUtils.fromJson(json, AttendanceSettingModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.getStackTraceString()
                    )
                )
            }
            null
        }
    }

    suspend fun savePaymentConfiguration(paymentConfiguration: PaymentConfigurationModel) {
        // The key is the constructor's tag, so repositories built with different tags keep
        // separate payment configurations.
        val key = tag
        try {
            val json = GsonUtils.toJson(paymentConfiguration)
            CacheStore.saveString(context, key, json)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.getStackTraceString()
                    )
                )
            }
        }
    }

    /**
     * Clears everything through DataCacheUtil. It does not remove the CacheStore keys listed here
     * one by one.
     */
    suspend fun clearDataCache() = DataCacheUtil.clearAll()

    suspend fun saveBraberixPaymentSetting(braberixPaymentSetting: String) {
        // If no local shop info exists, the prefix is the text "null", so the key becomes
        // "nullpayment_setting_braberix_ssk".
        val key = "${getShopInfoFromLocal()?.shopId}$CACHE_PAYMENT_SETTING_BRABERIX_SSK"
        try {
            // Gson encodes a String as a quoted JSON string, so abc is stored as "abc" and must be
            // decoded, not read raw.
            val json = GsonUtils.toJson(braberixPaymentSetting)
            CacheStore.saveString(context, key, json)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.getStackTraceString()
                    )
                )
            }
        }
    }
}
