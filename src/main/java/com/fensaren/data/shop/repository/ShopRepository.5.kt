/*
 * Reads shop and shift-setting data either from a local string cache or through remote calls, and
 * wraps remote results in Kotlin Result. Local reads pull JSON from CacheStore with the context,
 * parse it with Gson, and return null when the value fails the a0_2.e check or cannot be parsed,
 * logging through NetLogger when the key is in CacheKeyRegistry.monitoredKeys. Remote reads
 * capture the caller's stack text first, run the call on Dispatchers.IO, and succeed only when the
 * response code is 0 and the expected data is present. Any other response becomes a failure
 * carrying CommonApiException, while bad shopId input fails early with CommonParamException.
 */
package com.fensaren.data.shop.repository

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.a0_2
import com.fensaren.data.change_schedule.model.ShiftSettingModel
import com.fensaren.data.shop.model.ShopAccountListItemModel
import com.fensaren.data.shop.model.ShopModelItem
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.CommonParamException
import com.fensaren.project_common.net.DiscountTypes
import netlog.NetLogger
import app.shop.ShopService
import app.remote2.RemoteConfigApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShopRepository(val context: Context, val tag: String, private val cacheStore: ShopService, private val apiService: RemoteConfigApi)

    : DiscountTypes {
    /**
     * Returns the cached shift setting, or null when the cached string meets a0_2.e or is not
     * valid ShiftSettingModel JSON; either case is logged only for monitored keys.
     */
    suspend fun getShiftSetting(): ShiftSettingModel? {
        val key = "shift_setting"
        val json = CacheStore.getString(context, key, "")
        if (a0_2.e(json)) {
            if (CacheKeyRegistry.monitoredKeys.contains(key)) {
                NetLogger.logger.writeLog("Exception", mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.logger.callStackText()))
            }
            return null
        }
        // Parse errors are caught, so a corrupt cache entry yields null instead of throwing into
        // the calling coroutine.
        return try {
            GsonUtils.fromJson(json, ShiftSettingModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys.contains(key)) {
                NetLogger.logger.writeLog("Exception", mapOf("func" to "getModel", "key" to key, "errName" to e.javaClass.simpleName, "errMsg" to e.message, "stackTrace" to NetLogger.logger.callStackText()))
            }
            null
        }
    }

    suspend fun getShopAccountList(countryCode: String): Result<List<ShopAccountListItemModel>> {
        // The stack text is taken before withContext, so the logged context is the caller's rather
        // than an IO worker thread's.
        val callStack = NetLogger.logger.callStackText()
        val result = withContext(Dispatchers.IO) {shopAccountListCall(callStack, countryCode)}

        // An empty item list counts as failure, so success never carries an empty list; for
        // example, code 0 with zero items returns CommonApiException.
        if(result.code ==0 && !result.data?.items.isNullOrEmpty()){
            return Result.success(result.data?.items!!)
        }

        return Result.failure(CommonApiException())
    }

    suspend fun getShopDetail(shopId: String): Result<ShopModelItem> {
        // An empty shopId fails before any remote call, and the message embeds the current call
        // stack.
        if (shopId.isEmpty()){
            return Result.failure(CommonParamException("shopId can't be empty,call stack: "+ NetLogger.logger.callStackText()))
        }
        val param = mapOf(
            "shop_id" to shopId,
        )

        val callStack = NetLogger.logger.callStackText()
        val result = withContext(Dispatchers.IO) {shopDetailCall(callStack, param)}

        // A response with code 0 but null data is still treated as a failure.
        if (result.code ==0 && result.data != null){
            return  Result.success(result.data!!)
        }
        return Result.failure(CommonApiException())
    }

    /**
     * Returns the stored current shop id, which may be empty; emptiness is only logged, so callers
     * must check the value themselves.
     */
    suspend fun getShopIdFromLocal(): String {
        val shopId = CacheStore.getString(context, "cur_shop_id", "")
        if(shopId.isEmpty()){
            NetLogger.logger.writeLog("Exception", mapOf("func" to "getShopIdFromLocal", "callStack" to NetLogger.logger.callStackText()))
        }
        return shopId
    }

    suspend fun getShopDetailModel(shopId: String, shopAccount: String): Result<ShopsItemModel> {

        if (shopId.isEmpty()){
            NetLogger.logger.writeLog("Exception", mapOf("func" to "getShopDetailModel", "errMsg" to "shopId can't be empty,call stack: "+ NetLogger.logger.callStackText()))
            return Result.failure(CommonParamException("shopId can't be empty,call stack: "+ NetLogger.logger.callStackText()))
        }

       // Builds a where filter that asks for shop_id equal to one string value using the eq
       // operation.
       val param = mapOf(
           "where" to mapOf(
               "shop_id" to mapOf(
                   "operation" to listOf(
                       mapOf(
                           "value_type" to "string",
                           "opt" to "eq",
                           "values" to listOf(if(shopId.isEmpty()){
                               shopAccount
                           } else{shopId})
                       )
                   )
               )
           )
       )

        val callStack = NetLogger.logger.callStackText()
        val result = withContext(Dispatchers.IO) {shopDetailModelCall(callStack, param)}

        // Succeeds only when at least one item comes back; if two items match, only the first is
        // returned.
        if (result.code ==0 && result.data?.items?.firstOrNull() != null){
            return  Result.success(result.data!!.items!!.first())
        }

        return Result.failure(CommonApiException())
    }

    /**
     * Unlike getShiftSetting, a null result here is always logged with immediate = true, on top of
     * the monitored-key log, so one miss can write two entries.
     */
    suspend fun getShopInfoFromLocal(): ShopModelItem? {

        val key = "shop"
        val json = CacheStore.getString(context, key, "")
        val shop: ShopModelItem? = if (a0_2.e(json)) {
            if (CacheKeyRegistry.monitoredKeys.contains(key)) {
                NetLogger.logger.writeLog("Exception", mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.logger.callStackText()))
            }
            null
        } else {
            try {
                GsonUtils.fromJson(json, ShopModelItem::class.java)
            } catch (e: Exception) {
                if (CacheKeyRegistry.monitoredKeys.contains(key)) {
                    NetLogger.logger.writeLog("Exception", mapOf("func" to "getModel", "key" to key, "errName" to e.javaClass.simpleName, "errMsg" to e.message, "stackTrace" to NetLogger.logger.callStackText()))
                }
                null
            }
        }
        if (shop == null){
            NetLogger.logger.writeLog("Exception", mapOf("func" to "getShopInfoFromLocal", "callStack" to NetLogger.logger.callStackText()), immediate = true)
        }
        return shop
    }

    /**
     * bindId is passed to the call unchanged; success requires code 0 and non-null data, otherwise
     * CommonApiException is returned.
     */
    suspend fun getShopListByAccount(bindId: String): Result<ShopAccountListItemModel> {
        val callStack = NetLogger.logger.callStackText()
        val result = withContext(Dispatchers.IO) { shopListByAccountCall(callStack, bindId)}

        if (result.code==0 && result.data != null){
            return Result.success(result.data!!)
        }

        return Result.failure(CommonApiException())
    }

}
