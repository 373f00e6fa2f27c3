/*
 * Wraps the remote config API for one shop and keeps shop-related models in the local cache. Each
 * fetch method runs its API call on the IO dispatcher and maps the response to a Result. A code of
 * 0 with usable data becomes success, and anything else becomes a CommonApiException failure. Each
 * save method turns a model into JSON with GsonUtils and stores it in CacheStore under its key.
 * Save failures are swallowed and only reported for monitored keys. Payment configuration alone
 * reads from the cache on a first request and writes the network result back.
 */
package com.fensaren.data.shop.repository

import android.content.Context
import app.remote2.RemoteConfigApi
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.change_schedule.model.ShiftSettingModel
import com.fensaren.data.checkout.model.ThirdPartyTerminalListModel
import com.fensaren.data.shop.model.OnGoingShiftStaffItemModel
import com.fensaren.data.shop.model.PaymentConfigurationModel
import com.fensaren.data.shop.model.ShopVersionModel
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import netlog.NetLogger
import shopdata.ShopDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The context is passed to every CacheStore save. The fetch methods are suspend functions that
 * move their API call onto Dispatchers.IO, so they can be called from any coroutine context.
 */
class ShopRepository(
    private val context: Context,
    private val dataSource: ShopDataSource,
    private val apiService: RemoteConfigApi,
    private val tag: String
) : NetMarker {
    suspend fun fetchShop(shopId: String): Result<Any> {
        // Stack trace of the calling thread, taken before switching to the IO dispatcher.
        val callerStackTrace = NetLogger.getStackTrace()
        val response = withContext(Dispatchers.IO) {
            apiService.fetchShop(shopId = shopId)
        }
        val data = response.data
        // Both conditions must hold, so a code of 0 with null data still fails. Success here never
        // carries a null payload.
        return if (response.code == 0 && data != null) {
            Result.success(data)
        } else {
            Result.failure(CommonApiException())
        }
    }

    suspend fun saveShiftSetting(shiftSettingModel: ShiftSettingModel) {
        val key = "shift_setting"
        // Any exception from serialization or from the store is caught and never reaches the
        // caller. The caller cannot tell whether the save happened.
        try {
            val json = GsonUtils.toJson(shiftSettingModel)
            CacheStore.save(context, key, json)
        } catch (e: Exception) {
            // Only keys registered for monitoring report save failures.
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.getStackTrace()
                    )
                )
            }
        }
    }

    suspend fun fetchOnGoingShiftStaff(shopId: String): Result<List<OnGoingShiftStaffItemModel>> {
        // Stack trace of the calling thread, taken before switching to the IO dispatcher.
        val callerStackTrace = NetLogger.getStackTrace()
        val response = withContext(Dispatchers.IO) {
            apiService.fetchOnGoingShiftStaff(shopId = shopId)
        }
        // An empty or null items list counts as failure even when the code is 0. For example, a
        // code of 0 with an empty items list returns a CommonApiException failure, not an empty
        // success.
        return if (response.code == 0 && response.data?.items?.isNotEmpty() == true) {
            // The non-null assertions depend on the check in the condition above.
            Result.success(response.data!!.items!!)
        } else {
            Result.failure(CommonApiException())
        }
    }

    suspend fun saveShopVersion(shopVersionModel: ShopVersionModel) {
        // This key is fixed and not scoped by shop, unlike the terminal list key below.
        val key = "shop_version"
        try {
            val json = GsonUtils.toJson(shopVersionModel)
            CacheStore.save(context, key, json)
        } catch (e: Exception) {
            // Only keys registered for monitoring report save failures.
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.getStackTrace()
                    )
                )
            }
        }
    }

    suspend fun fetchShopVersion(shopId: String): Result<Any> {
        // Stack trace of the calling thread, taken before switching to the IO dispatcher.
        val callerStackTrace = NetLogger.getStackTrace()
        val response = withContext(Dispatchers.IO) {
            apiService.fetchShopVersion(shopId = shopId)
        }
        val data = response.data
        // The mapping is the same as in fetchShop: the call succeeds only with a code of 0 and
        // non-null data.
        return if (response.code == 0 && data != null) {
            Result.success(data)
        } else {
            Result.failure(CommonApiException())
        }
    }

    suspend fun saveThirdPartyTerminalList(shopId: String, listModel: ThirdPartyTerminalListModel) {
        // The shop id is joined to the suffix without a separator, so shop "42" uses the key
        // "42third_party_terminal_list". The monitored-key check matches against this full joined
        // key.
        val key = shopId + "third_party_terminal_list"
        try {
            val json = GsonUtils.toJson(listModel)
            CacheStore.save(context, key, json)
        } catch (e: Exception) {
            // Only keys registered for monitoring report save failures.
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.getStackTrace()
                    )
                )
            }
        }
    }

    suspend fun fetchPaymentConfiguration(shopId: String, isFirstRequest: Boolean): Result<PaymentConfigurationModel?> {
        // On a first request, a non-null cached configuration is returned at once and no network
        // call is made. A null cache falls through to the API.
        if (isFirstRequest) {
            fetchCachedPaymentConfiguration()?.let { cachedConfig ->
                return Result.success(cachedConfig)
            }
        }
        // Stack trace of the calling thread, taken before switching to the IO dispatcher.
        val callerStackTrace = NetLogger.getStackTrace()
        val response = withContext(Dispatchers.IO) {
            apiService.fetchPaymentConfiguration(shopId = shopId)
        }
        // With a non-zero code the method returns before the save, so the cached configuration is
        // left as it was.
        if (response.code != 0) {
            return Result.failure(CommonApiException())
        }
        response.data?.let { configuration ->
            savePaymentConfiguration(configuration)
        }
        // A code of 0 with null data is a success carrying null, unlike fetchShop, and nothing is
        // saved in that case.
        return Result.success(response.data)
    }

}
