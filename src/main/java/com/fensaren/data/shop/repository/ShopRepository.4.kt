/*
 * Reads and writes shop and PIN-login data by combining a key/value cache of JSON strings with
 * network requests. Cached values are read by key and parsed with Gson. An absent entry or a parse
 * failure yields null and is logged as an "Exception" event only when the key is listed in
 * CacheKeyRegistry.reportedKeys(). Network calls take the call-stack text on the calling thread,
 * run the request on the IO dispatcher, and map response code 0 to success and any other code to a
 * failed Result holding CommonApiException. fetchPinLoginSupport uses both paths: it reads the
 * cache first when asked, then requests the flag and stores it.
 */
package com.fensaren.data.shop.repository

import android.content.Context
import api.ShopApi
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.data.shop.model.PinLoginErrorTimesModel
import com.fensaren.data.shop.model.PinLoginShopInfoModel
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import netlog.NetLogger
import store.ShopStore

class ShopRepository(
    private val context: Context,
    private val shopApi: ShopApi,
    private val shopStore: ShopStore,
    private val tag: String
) : NetMarker {

    /**
     * Only a successful config fetch is written; a failed fetch writes nothing, so whatever was
     * cached under this key stays as it was.
     */
    suspend fun saveShopSetting(shopId: String) {
        fetchShopConfig(shopId).onSuccess { model ->
            val key = "shop_cache_key_shop_setting"
            // Errors from serializing or storing are swallowed, so the caller never sees them;
            // they are logged only for registered keys.
            try {
                val json = GsonUtils.toJson(model)
                CacheStore.putString(context, key, json)
            } catch (e: Exception) {
                if (CacheKeyRegistry.reportedKeys().contains(key)) {
                    NetLogger.logEvent(
                        "Exception",
                        mapOf(
                            "func" to "saveModel",
                            "key" to key,
                            "errName" to e.javaClass.simpleName,
                            "errMsg" to e.message,
                            "stackTrace" to NetLogger.callStackText()
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns null both when nothing is cached and when the stored JSON cannot be parsed, so
     * callers cannot tell these cases apart.
     */
    suspend fun getPinLoginErrorTimes(): PinLoginErrorTimesModel? {
        val key = "pin_login_error_times"
        val json = CacheStore.getString(context, key, "")
        // A missing entry comes back as the default passed above and counts as absent; its log
        // event has no errName or errMsg because no exception was raised.
        if (StringUtils.isEmpty(json)) {
            if (CacheKeyRegistry.reportedKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
            return null
        }
        return try {
            GsonUtils.fromJson(json, PinLoginErrorTimesModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.reportedKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
            null
        }
    }

    suspend fun uploadThirdPartyTerminal(model: ThirdPartyTerminalItemModel): Result<Boolean> {
        // The call stack is taken on the caller's thread, before switching to IO.
        val stackTrace = NetLogger.callStackText()
        // The request runs on the IO dispatcher, and this function suspends until it returns.
        val res = withContext(Dispatchers.IO) {
            uploadThirdPartyTerminalRequest(stackTrace, model)
        }
        // Only code 0 counts as success; the response data is not read, so a success always
        // carries true.
        return if (res.code == 0) {
            Result.success(true)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * Follows the same read, parse and log pattern as getPinLoginErrorTimes, with its own cache
     * key and model type.
     */
    suspend fun getPinLoginShopInfo(): PinLoginShopInfoModel? {
        val key = "pin_login_shop_info"
        val json = CacheStore.getString(context, key, "")
        if (StringUtils.isEmpty(json)) {
            if (CacheKeyRegistry.reportedKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
            return null
        }
        return try {
            GsonUtils.fromJson(json, PinLoginShopInfoModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.reportedKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
            null
        }
    }

    /**
     * With useCache true, any non-null cached value skips the network. For example, a cached false
     * returns Result.success(false) with no request, because only null falls through.
     */
    suspend fun fetchPinLoginSupport(cartId: String, useCache: Boolean): Result<Boolean> {
        if (useCache) {
            val cached = getPinLoginSupport()
            if (cached != null) {
                return Result.success(cached)
            }
        }
        // The stack is captured here, before the switch to IO, so the text reflects the caller
        // rather than the IO worker thread.
        val stackTrace = NetLogger.callStackText()
        val res = withContext(Dispatchers.IO) {
            pinLoginSupportRequest(stackTrace, cartId)
        }
        // A response with code 0 but null data is still treated as a failure, and nothing is
        // cached.
        if (res.code != 0 || res.data == null) {
            return Result.failure(CommonApiException())
        }
        // The elvis fallback turns a null result from the call into false.
        val isSupport = res.data?.is_support() ?: false
        // The flag is saved before returning, so a later call with useCache true can be answered
        // from the cache.
        savePinLoginSupport(isSupport)
        return Result.success(isSupport)
    }

    private suspend fun getPinLoginSupport(): Boolean? {
        val key = "pin_login_support"
        val json = CacheStore.getString(context, key, "")
        if (StringUtils.isEmpty(json)) {
            if (CacheKeyRegistry.reportedKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
            return null
        }
        return try {
            // javaObjectType asks Gson for the boxed java.lang.Boolean, which matches the nullable
            // Boolean? return type.
            GsonUtils.fromJson(json, Boolean::class.javaObjectType)
        } catch (e: Exception) {
            if (CacheKeyRegistry.reportedKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
            null
        }
    }

    /**
     * The request is wrapped in a 10,000 ms timeout; if it runs longer, withTimeout cancels it and
     * throws TimeoutCancellationException to the caller. Note that the request takes useCache
     * before shopId, the reverse of this method's parameter order.
     */
    suspend fun getShiftSetting(
        shopId: String,
        useCache: Boolean
    ) = withTimeout(10_000) {
        getShiftSettingRequest(useCache, shopId)
    }

}
