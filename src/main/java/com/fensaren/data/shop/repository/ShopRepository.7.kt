/*
 * Fetches shop data from the remote API (supplier shops, third-party terminal lists, timezone shop
 * lists and timezone shop info), running each request on Dispatchers.IO and treating a BaseModel
 * with code 0 and data present as success. Terminal lists and timezone shop info also go through a
 * local cache: when useCache is set, a cached value is tried before the network, and successful
 * network results are written back so later cached reads can find them. Empty shop ids, cache
 * misses, parse failures and network failures are logged through NetLogger under "Exception", each
 * with a captured call stack.
 */
package com.fensaren.data.shop.repository

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.a0_2
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.data.checkout.model.ThirdPartyTerminalListModel
import com.fensaren.data.shop.model.SupplierShopsModel
import com.fensaren.data.shop.model.TimezoneInfoShopListItemModel
import com.fensaren.data.shop.model.TimezoneInfoShopListModel
import com.fensaren.data.shop.model.TimezoneShopInfoModel
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import extensions.orFalse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger
import app.remote2.RemoteConfigApi
import app.shop.ShopService

// This file holds part of the ShopRepository class: the lookups for supplier shops,
// third-party terminal lists and timezone shop info, with their local cache and logging.
// Members used here but declared in other parts of the class:
// suspend fun saveThirdPartyTerminalList(shopId: String, model: ThirdPartyTerminalListModel)
// suspend fun saveTimezoneShopInfo(model: TimezoneShopInfoModel)
// suspend fun getShopIdFromLocal(): String
// suspend fun getLocalTimezoneShopInfo(): TimezoneShopInfoModel?
class ShopRepository private constructor(private val context: Context, private val cacheStore: ShopService, private val apiService: RemoteConfigApi, private val tag: String)
    : NetMarker {
    
    /**
     * @param shopId: String // 门店id
     */
    suspend fun getSupplierShops(shopId: String): Result<List<SupplierShop>> {
        // The stack text is captured before the switch to Dispatchers.IO, so it records the
        // caller's stack and not the IO block's.
        val stackTrace = NetLogger.logger.callStackText()
        val model: BaseModel<SupplierShopsModel> = withContext(Dispatchers.IO) {
            getSupplierShopsRequest(stackTrace, apiService = apiService, marker = this@ShopRepository, shopId = shopId)
        }
        val data = model.data
        // Success needs both code 0 and non-null data. Any other code, or code 0 without data,
        // becomes a bare CommonApiException that does not carry the server code.
        return if (model.code == 0 && data != null) {
            Result.success(data.items)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * @param shopId: String // 门店id
     * @param platform: String, // 支付通道
     * @param useCache: Boolean, // 是否使用本地缓存
     */
    suspend fun getThirdPartyTerminalList(
        shopId: String,
        platform: String,
        useCache: Boolean
    ): List<ThirdPartyTerminalItemModel>? {
        
        // An empty shopId is only logged and the call goes on. The cache lookup then uses the bare
        // suffix as its key, and the network call below substitutes the locally stored shop id.
        if (shopId.isEmpty()) {
            NetLogger.logger.writeLog(
                "Exception", mapOf(
                    "func" to "getThirdPartyTerminalList",
                    "msg" to "shopId is empty",
                    "useCache" to useCache,
                    "stackTrace" to NetLogger.logger.callStackText()
                )
            )
        }
        
        // try to get local
        val fromLocal = getLocalThirdPartyTerminalList(shopId)
        // This is logged whether or not useCache is set. A missing entry and an unparsable entry
        // both reach this point as null.
        if (fromLocal == null || fromLocal.items?.isEmpty().orFalse()) {
            NetLogger.logger.writeLog(
                "Exception", mapOf(
                    "func" to "getThirdPartyTerminalList",
                    "msg" to "local ThirdPartyTerminalList is empty",
                    "useCache" to useCache,
                    "fromLocal" to fromLocal,
                    "shopId" to shopId,
                    "stackTrace" to NetLogger.logger.callStackText()
                )
            )
        }
        
        // return the local list when the cache is wanted or shopId is empty
        if (useCache || shopId == "") {
            // With useCache true, or shopId "", a non-empty cached list is returned at once. For
            // example, useCache=false with shopId "42" skips the cache entirely and always asks
            // the network.
            if (fromLocal != null && fromLocal.items?.isNotEmpty().orFalse()) {
                return fromLocal.items
            }
        }
        
        // try net now
        val fromNet = getThirdPartyTerminalListFromNet(shopId, platform)
        // A null result means a non-zero code or missing data from the request, and it falls
        // through to the failure log below.
        if (fromNet != null) {
            // save to local
            saveThirdPartyTerminalList(shopId, fromNet)

            // This log is written only when useCache was set, meaning the cache could not serve
            // the call and the network had to.
            if (useCache) {
                NetLogger.logger.writeLog(
                    "Exception", mapOf(
                        "func" to "getThirdPartyTerminalList",
                        "msg" to "getThirdPartyTerminalListFromNet success",
                        "useCache" to useCache,
                        "shop" to shopId,
                        "list" to fromNet,
                        "platform" to platform,
                        "stackTrace" to NetLogger.logger.callStackText()
                    )
                )
            }
            
            return fromNet.items
        }
        
        // net fail
        NetLogger.logger.writeLog("Exception", mapOf(
            "func" to "getThirdPartyTerminalList",
            "msg" to "getThirdPartyTerminalListFromNet failed",
            "useCache" to useCache,
            "shop" to shopId,
            "platform" to platform,
            "stackTrace" to NetLogger.logger.callStackText()
        ))
        // Null means the network failed. A cached list is not offered as a fallback here, even if
        // fromLocal held one.
        return null
    }

    /**
     * 获取第三方终端列表(本地缓存)
     * @param shopId: String // 门店id
     */
    suspend fun getLocalThirdPartyTerminalList(
        shopId: String
    ): ThirdPartyTerminalListModel? {
        // The shop id is prefixed to a fixed suffix, so shopId "42" gives the key
        // "42third_party_terminal_list", and each shop has its own entry.
        val key = shopId + "third_party_terminal_list"
        val json = CacheStore.get(context, key, "")
        if (a0_2.e(json)) {
            // Missing entries are logged only for keys listed in CacheKeyRegistry, so lookups for
            // unregistered shop ids return null silently.
            if (CacheKeyRegistry.keys.contains(key)) {
                NetLogger.logger.writeLog(
                    "Exception", mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "stackTrace" to NetLogger.logger.callStackText()
                    )
                )
            }
            return null
        }
        // A JSON parse failure is treated like a missing entry: the caller gets null, and the
        // error is logged only for registered keys.
        return try {
            GsonUtils.fromJson(json, ThirdPartyTerminalListModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.keys.contains(key)) {
                val errDesc = mapOf(
                    "func" to "getModel",
                    "key" to key,
                    "errName" to e::class.java.simpleName,
                    "errMsg" to e.message,
                    "stackTrace" to NetLogger.logger.callStackText()
                )
                NetLogger.logger.writeLog("Exception", errDesc)
            }
            return null
        }
    }

    /**
     * 获取第三方终端列表(网络请求)
     * @param shopId: String // 门店id
     * @param platform: String, // 支付通道
     * @return ThirdPartyTerminalListModel
     */
    suspend fun getThirdPartyTerminalListFromNet(
        shopId: String,
        platform: String?,
        providerId: String? = null,
        appId: String? = null
    ): ThirdPartyTerminalListModel? {

        // handle the case that shopId is empty
        var shopCopy = if (shopId.isNotEmpty()) shopId else {
            // The caller's empty id is replaced by the locally stored shop id before the request
            // is built. That id may itself be empty.
            NetLogger.logger.writeLog("Exception", mapOf(
                "func" to "getThirdPartyTerminalListFromNet",
                "msg" to "shopId is empty",
                "stackTrace" to NetLogger.logger.callStackText()
            ))

            // fall back to the locally stored shop id
            getShopIdFromLocal()
        }

        val stackTrace = NetLogger.logger.callStackText()
        val model = withContext(Dispatchers.IO) {
            getThirdPartyTerminalListRequest(
                stackTrace,
                apiService = apiService,
                shopId = shopCopy,
                platform = platform,
                marker = this@ShopRepository,
                providerId = providerId,
                subscriberId = appId,
            )

        }
        // This returns null on any non-zero code or on missing data, and getThirdPartyTerminalList
        // treats that null as a network failure.
        return if (model.code == 0 && model.data != null) model.data else null
    }

    /**
     * 获取门店列表
     * @param shopId: String // 门店id
     */
    suspend fun getTimezoneInfoShopList(
        shopId: String?,
    ): Result<List<TimezoneInfoShopListItemModel>> {

        val stackTrace = NetLogger.logger.callStackText()
        val model: BaseModel<TimezoneInfoShopListModel> = withContext(Dispatchers.IO) {
            getTimezoneInfoShopListRequest(stackTrace, apiService = apiService, marker = this@ShopRepository, shopId = shopId)
        }
        val items = model.data?.items
        // Unlike getSupplierShops, an empty item list counts as failure here, so a successful
        // response with no shops still yields CommonApiException.
        return if (model.code == 0 && !items.isNullOrEmpty()) {
            Result.success(items)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 获取门店信息
     * @param shopId: String
     * @param useCache: Boolean
     */
    suspend fun getTimezoneShopInfo(
        shopId: String?,
        useCache: Boolean
    ): Result<TimezoneShopInfoModel> {
        // The cache read ignores shopId and returns whatever shop info was last saved, even if it
        // belongs to a different shop.
        if (useCache) {
            val cacheModel = getLocalTimezoneShopInfo()
            if (cacheModel != null) {
                return Result.success(cacheModel)
            }
        }

        val stackTrace = NetLogger.logger.callStackText()
        val model: BaseModel<TimezoneShopInfoModel> = withContext(Dispatchers.IO) {
            getTimezoneShopInfoRequest(stackTrace, apiService = apiService, marker = this@ShopRepository, shopId = shopId)
        }
        val data = model.data
        return if (model.code == 0 && data != null) {
            // The result is saved before it is returned, so a later call with useCache true is
            // served from the cache without a request.
            saveTimezoneShopInfo(data)
            Result.success(data)
        } else {
            Result.failure(CommonApiException())
        }
    }

}
