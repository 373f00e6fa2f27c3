/*
 * Reads shop data from two sources and returns it as typed models. The first source is JSON
 * strings kept in CacheStore under fixed keys, which Gson decodes; the second is remote calls on
 * ShopService, run on Dispatchers.IO. Remote methods capture NetLogger.callStackText() on the
 * caller's side, pass it into the service call, and return Result failures instead of throwing
 * when the response code or payload is rejected. fetchShopVersion links both sources: it can
 * answer from the shop_version cache, and otherwise fetches fresh data and hands it to
 * saveShopVersion. Cache loaders never throw; they return null and log an event only for keys
 * listed by CacheKeyRegistry.monitoredKeys().
 */
package com.fensaren.data.shop.repository

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.a0_2
import com.fensaren.data.shop.model.ShopConfigModel
import com.fensaren.data.shop.model.ShopInfoModel
import com.fensaren.data.shop.model.ShopOperateSettingModel
import com.fensaren.data.shop.model.ShopRoleListItemModel
import com.fensaren.data.shop.model.ShopRoleListModel
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.model.ShopVersionModel
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.CommonParamException
import com.fensaren.project_common.net.NetMarker
import app.remote2.RemoteConfigApi
import app.shop.ShopService
import netlog.NetLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * context is used only for CacheStore reads; every remote call in this class goes through
 * apiService.
 */
class ShopRepository(
    private val context: Context,
    private val remoteConfigApi: RemoteConfigApi,
    private val apiService: ShopService,
) : NetMarker {

        /**
         * Callers must treat null as "no usable cached setting", since it covers both an absent
         * entry and one that Gson cannot decode.
         */
        suspend fun loadOperateSettingCache(): ShopOperateSettingModel? {
        val key = "cache_module_setting"
        val value = CacheStore.getString(context, key, "")
        if (a0_2.e(value)) {
            // Missing or unreadable entries are only reported for monitored keys
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.callStackText())
                )
            }
            return null
        }

        return try {
            // Any decoding exception is caught below, and its logged event adds the exception
            // class name and message to the key and call stack.
            GsonUtils.fromJson(value, ShopOperateSettingModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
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
     * 获取商店信息。
     */
    suspend fun fetchShopInfo(shopId: String): Result<ShopInfoModel> {
        // The stack text is taken before the switch to Dispatchers.IO, so it describes the calling
        // code rather than an IO worker thread.
        val callStack = NetLogger.callStackText()
        val response: BaseModel<ShopInfoModel> = withContext(Dispatchers.IO) {
            apiService.getShopInfo(callStack, shopId = shopId)
        }
        // Both conditions must hold. For example, code 0 with null data still fails, with a
        // CommonApiException that carries no server message.
        return if (response.code == 0 && response.data != null) {
            Result.success(response.data!!)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 获取角色列表。
     */
    suspend fun fetchRoleList(shopId: String): Result<List<ShopRoleListItemModel>> {
        val callStack = NetLogger.callStackText()
        val response: BaseModel<ShopRoleListModel> = withContext(Dispatchers.IO) {
            apiService.getShopRoleList(callStack, shopId = shopId)
        }
        // A null or empty items list counts as failure even when code is 0, so this check never
        // lets an empty server list through as success.
        return if (response.code == 0 && !response.data?.items.isNullOrEmpty()) {
            // Filtering runs after the emptiness check. Items [owner, supplier] yield [owner],
            // while a list of only supplier and sub_supplier roles succeeds with an empty list.
            Result.success(response.data!!.items!!.filter {
                it.role_type != "supplier" && it.role_type != "sub_supplier"
            })
        } else {
            Result.failure(CommonApiException())
        }
    }

    /** 获取商店 config 数据 */

    suspend fun fetchShopConfig(shopId: String): Result<ShopConfigModel> {
        val callStack = NetLogger.callStackText()
        val response: BaseModel<ShopConfigModel> = withContext(Dispatchers.IO) {
            apiService.getShopConfig(callStack, shopId = shopId)
        }
        // Same acceptance rule as fetchShopInfo: code 0 and non-null data, otherwise a
        // message-less CommonApiException.
        return if (response.code == 0 && response.data != null) {
            Result.success(response.data!!)
        } else {
            Result.failure(CommonApiException())
        }
    }

    suspend fun loadShopSettingCache(): ShopSettingModel? {
        val key = "shop_cache_key_shop_setting"
        val value = CacheStore.getString(context, key, "")
        if (a0_2.e(value)) {
            // Missing or unreadable entries are only reported for monitored keys
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.callStackText())
                )
            }
            return null
        }

        return try {
            GsonUtils.fromJson(value, ShopSettingModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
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

    suspend fun fetchShopVersion(shopId: String, isUseCacheFirst: Boolean): Result<ShopVersionModel> {
        // With isUseCacheFirst false the cache is never read. With true, any decodable cached
        // model is returned at once, with no network call.
        val cacheResp = if(isUseCacheFirst) loadShopVersionCache() else null
        // 如果不存在，再使用远程连接
        if(cacheResp != null) return Result.success(cacheResp)

        // This check runs only after the cache lookup, so an empty shopId can still succeed when a
        // cached version exists.
        if (shopId.isEmpty()) {
            return Result.failure(CommonParamException("shopId can't be empty,call stack: ${NetLogger.callStackText()}"))
        }
        
        val params = mapOf("shop_id" to shopId)

        val callStack = NetLogger.callStackText()
        val response: BaseModel<ShopVersionModel> = withContext(Dispatchers.IO) {
            apiService.getShopVersion(callStack, params)
        }
        // Unlike the other fetch methods, a non-zero code fails with the server's msg passed into
        // CommonApiException.
        if (response.code != 0) {
            return Result.failure(CommonApiException(response.msg))
        }

        val remoteData = response.data
        // Past the code check, only items decides: null data or empty items fail with
        // CommonParamException, and nothing is saved.
        return if (response.code == 0 && !remoteData?.items.isNullOrEmpty()) {
            // 如果进行网络请求获取数据，同时保存类型对象给缓存使用
            response.data?.let { saveShopVersion(it) }
            Result.success(response.data as ShopVersionModel)
        } else {
            Result.failure(CommonParamException("return data is invalid, call stack: ${NetLogger.callStackText()}"))
        }
    }

    /**
     * Reads the shop_version key that fetchShopVersion consults when isUseCacheFirst is true, with
     * the same null-on-failure handling as the other cache loaders.
     */
    suspend fun loadShopVersionCache(): ShopVersionModel? {
        val key = "shop_version"
        val value = CacheStore.getString(context, key, "")
        if (a0_2.e(value)) {
            // Missing or unreadable entries are only reported for monitored keys
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.logEvent(
                    "Exception",
                    mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.callStackText())
                )
            }
            return null
        }

        return try {
            GsonUtils.fromJson(value, ShopVersionModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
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
}
