/*
 * Keeps shop data for the app in local CacheStore storage, read and written through the given
 * context. The delivery platform list comes from a cached JSON copy when one exists; otherwise it
 * is fetched from ShopService on the IO dispatcher, and a non-empty result is cached for later
 * calls. The payment terminal config, the PIN login shop info and the PIN login support flag are
 * turned into Gson JSON and written under their own keys. A failed write never reaches the caller:
 * it is logged through NetLogger only when its key is listed in CacheKeyRegistry.
 */
package com.fensaren.data.shop.repository

import android.content.Context
import api.checkout.OfflinePayApi
import app.remote2.RemoteConfigApi
import app.shop.ShopService
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.fensaren.data.shop.model.DeliveryPlatformListItemModel
import com.fensaren.data.shop.model.DeliveryPlatformListModel
import com.fensaren.data.shop.model.ZalbeRaConfigModel
import com.fensaren.data.shop.model.PinLoginShopInfoModel
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.ApiClient2
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger

class ShopRepository(
    private val context: Context,
    private val shopApi: ShopService,
    private val ghlPayApi: OfflinePayApi,
) : NetMarker {

    private val apiService: RemoteConfigApi =
        ApiClient2.getSecondaryRetrofit().create(RemoteConfigApi::class.java)

    /**
     * Preference key for payment configuration.
     */
    val tag = "preference_key_payment_configuration"

    /**
     * 获取外卖平台列表。优先从本地获取，如果本地数据不存在则从网络获取，如果网络获取失败则返回错误。
     * @param shopId 商店ID
     * @param useLocalCache 是否使用本地缓存数据，默认为true
     * @return 返回外卖平台列表的Result，包含成功或失败的情况
     */
    suspend fun getDeliveryPlatformList(
        shopId: String,
        useLocalCache: Boolean = true
    ): Result<List<DeliveryPlatformListItemModel>> {
        // A cache hit returns without any network call, so callers pass false to force a fresh
        // fetch that also refreshes the cache.
        if (useLocalCache) {
            val localData = getDeliveryPlatformListFromLocal()
            if (localData != null) {
                return Result.success(localData)
            }
        }
        // The call stack text is read before the switch to Dispatchers.IO and sent along with the
        // request.
        val callStack = NetLogger.callStackText()
        val baseModel = withContext(Dispatchers.IO) {
            // A shopId that is not a plain integer is sent as 0; for example "12a" gives 0, while
            // "12" gives 12.
            shopApi.getDeliveryPlatformList(
                shopId.toIntOrNull() ?: 0,
                callStack
            )
        }
        // Success needs both code 0 and a non-empty list, so code 0 with an empty or missing list
        // counts as failure and an empty list is never cached; the casts and !! below rely on this
        // check.
        if (baseModel.code == 0 && baseModel.data?.platform_list?.isNotEmpty() == true) {
            saveDeliveryPlatformList((baseModel.data as DeliveryPlatformListModel).platform_list!!)
            return Result.success((baseModel.data as DeliveryPlatformListModel).platform_list!!)
        } else {
            // The failure holds a generic CommonApiException that does not carry the server code.
            return Result.failure(CommonApiException())
        }
    }

    /**
     * 从本地获取外卖平台列表。
     * @return 返回外卖平台列表，如果本地数据不存在则返回null
     */
    private suspend fun getDeliveryPlatformListFromLocal(): List<DeliveryPlatformListItemModel>? {
        // The empty default stands for "never saved", so an empty stored value also makes this
        // return null.
        val jsonString = CacheStore.read(context, "delivery_platform_list", "")
        return if (jsonString.isNotEmpty()) {
            // TypeToken keeps the element type, so Gson builds a list of
            // DeliveryPlatformListItemModel rather than untyped maps.
            val listType = object : TypeToken<List<DeliveryPlatformListItemModel>>() {}.type
            GsonUtils.fromJson<List<DeliveryPlatformListItemModel>>(jsonString, listType)
        } else {
            null
        }
    }

    /**
     * 保存支付终端配置。
     * @param zalbeRaConfigModel 支付终端配置模型
     */
    suspend fun saveZalbeRaConfig(
        zalbeRaConfigModel: ZalbeRaConfigModel
    ) {
        val shopModel = getShopInfoFromLocal()
        // The shop id prefix keeps a separate config for each shop; if no local shop model comes
        // back, the safe call gives null and the key starts with "null".
        val shopKey = shopModel?.shopId + "payment_terminal_config"
        // Errors from serializing or writing are caught here, so the caller never sees them and
        // cannot tell whether the save worked.
        try {
            val json = GsonUtils.toJson(zalbeRaConfigModel)
            CacheStore.write(context, shopKey, json)
        } catch (ex: Exception) {
            // Only registered keys are logged; a failure under any other key is dropped without a
            // trace.
            if (CacheKeyRegistry.keys.contains(shopKey)) {
                NetLogger.writeLog(
                    "Exception", mapOf(
                        "func" to "saveModel",
                        "key" to shopKey,
                        "errName" to ex.javaClass.simpleName,
                        "errMsg" to ex.message,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
        }
    }

    /**
     * 保存pin码登陆信息
     * @param pinLoginShopInfoModel pinLoginShopInfoModel
     */
    suspend fun savePinLoginShopInfo(
        pinLoginShopInfoModel: PinLoginShopInfoModel
    ) {
        // The key is fixed, so each save replaces the one stored PIN login shop info.
        val pinLoginShopInfoKey = "pin_login_shop_info"
        try {
            val json = GsonUtils.toJson(pinLoginShopInfoModel)
            CacheStore.write(context, pinLoginShopInfoKey, json)
        } catch (ex: Exception) {
            if (CacheKeyRegistry.keys.contains(pinLoginShopInfoKey)) {
                NetLogger.writeLog(
                    "Exception", mapOf(
                        "func" to "saveModel",
                        "key" to pinLoginShopInfoKey,
                        "errName" to ex.javaClass.simpleName,
                        "errMsg" to ex.message,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
        }
    }

    /**
     * 保存pin码登录支持。
     * @param isPinLoginSupport 是否支持PIN码登录
     */
    private suspend fun savePinLoginSupport(isPinLoginSupport: Boolean) {
        val pinLoginSupportKey = "pin_login_support"
        try {
            // The Boolean is stored as the JSON text true or false.
            val json: String = GsonUtils.toJson(isPinLoginSupport)
            CacheStore.write(context, pinLoginSupportKey, json)
        } catch (ex: Exception) {
            if (CacheKeyRegistry.keys.contains(pinLoginSupportKey)) {
                NetLogger.writeLog(
                    "Exception", mapOf(
                        "func" to "saveModel",
                        "key" to pinLoginSupportKey,
                        "errName" to ex.javaClass.simpleName,
                        "errMsg" to ex.message,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
        }

    }

}
