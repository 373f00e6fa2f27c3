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
import com.fensaren.project_common.net.RetrofitClients
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.data.subscription.model.SubscriptionPriceModel
import com.fensaren.project_common.net.NetMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger
import com.fensaren.data.change_schedule.model.ShiftSettingModel
import com.fensaren.data.checkout.model.ThirdPartyTerminalModel
import com.fensaren.data.shop.model.OnGoingShiftStaffItemModel
import com.fensaren.data.shop.model.PaymentConfigurationModel
import com.fensaren.data.shop.model.ShopVersionModel
import com.fensaren.data.shop.model.OperateSetting
import com.fensaren.data.shop.model.TimezoneShopInfoModel
import com.fensaren.project_common.model.UpgradePopupModel
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.data.shop.model.PinLoginErrorTimesModel
import kotlinx.coroutines.withTimeout
import com.fensaren.data.shop.model.ShopAccountListItemModel
import com.fensaren.data.shop.model.ShopAccountListModel
import com.fensaren.data.shop.model.SupplierShopsItemModel
import com.fensaren.data.shop.model.ShopModelItem
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.project_common.net.CommonParamException
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.model.PaymentSetting
import com.fensaren.data.shop.model.ShopRoleListItemModel
import com.fensaren.data.shop.model.ShopRoleListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.data.shop.model.SupplierShopsModel
import com.fensaren.data.shop.model.TimezoneInfoShopListItemModel
import com.fensaren.data.shop.model.TimezoneInfoShopListModel
import util.bool.orFalse
import api.checkout.OfflinePayApi
import com.fensaren.data.shop.model.AttendanceSettingModel
import com.fensaren.data.utils.DataCacheUtil
class ShopRepository(
    val context: Context,
    val shopApi: ShopService,
    val ghlPayApi: OfflinePayApi,
) : NetMarker {

    val apiService: RemoteConfigApi =
        RetrofitClients.secondaryRetrofit.create(RemoteConfigApi::class.java)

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
                mapOf("shop_id" to (shopId.toIntOrNull() ?: 0))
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
        val jsonString = CacheStore.getString(context, "delivery_platform_list", "")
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
        val shopKey = shopModel?.shop_id + "payment_terminal_config"
        // Errors from serializing or writing are caught here, so the caller never sees them and
        // cannot tell whether the save worked.
        try {
            val json = GsonUtils.toJson(zalbeRaConfigModel)
            CacheStore.put(context, shopKey, json)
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
            CacheStore.put(context, pinLoginShopInfoKey, json)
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
            CacheStore.put(context, pinLoginSupportKey, json)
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

    /*
     * Wraps the remote config API for one shop and keeps shop-related models in the local cache. Each
     * fetch method runs its API call on the IO dispatcher and maps the response to a Result. A code of
     * 0 with usable data becomes success, and anything else becomes a CommonApiException failure. Each
     * save method turns a model into JSON with GsonUtils and stores it in CacheStore under its key.
     * Save failures are swallowed and only reported for monitored keys. Payment configuration alone
     * reads from the cache on a first request and writes the network result back.
     */
    /**
     * The context is passed to every CacheStore save. The fetch methods are suspend functions that
     * move their API call onto Dispatchers.IO, so they can be called from any coroutine context.
     */

    suspend fun fetchShop(shopId: String): Result<Any> {
        // Stack trace of the calling thread, taken before switching to the IO dispatcher.
        val callerStackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            getShopOperateSettingRequest(shopId)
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
            CacheStore.put(context, key, json)
        } catch (e: Exception) {
            // Only keys registered for monitoring report save failures.
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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

    suspend fun fetchOnGoingShiftStaff(shopId: String): Result<List<OnGoingShiftStaffItemModel>> {
        // Stack trace of the calling thread, taken before switching to the IO dispatcher.
        val callerStackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            getOnGoingShiftStaffsSafely(shopId)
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
            CacheStore.put(context, key, json)
        } catch (e: Exception) {
            // Only keys registered for monitoring report save failures.
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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

    suspend fun fetchShopVersion(shopId: String): Result<ShopVersionModel> {
        // Stack trace of the calling thread, taken before switching to the IO dispatcher.
        val callerStackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            getShopVersionRequest(mapOf("shop_id" to shopId))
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

    /**
     * The subscription price options (the store's subscription group and each price option).
     */
    suspend fun getSubscriptionPriceInfo(): Result<SubscriptionPriceModel> {
        val response = withContext(Dispatchers.IO) {
            runCatching { shopApi.getSubscriptionPrice() }.getOrNull()
        }
        val data = response?.data
        return if (response?.code == 0 && data != null) {
            Result.success(data)
        } else {
            Result.failure(CommonApiException())
        }
    }

    suspend fun saveThirdPartyTerminalList(shopId: String, listModel: ThirdPartyTerminalModel) {
        // The shop id is joined to the suffix without a separator, so shop "42" uses the key
        // "42third_party_terminal_list". The monitored-key check matches against this full joined
        // key.
        val key = shopId + "third_party_terminal_list"
        try {
            val json = GsonUtils.toJson(listModel)
            CacheStore.put(context, key, json)
        } catch (e: Exception) {
            // Only keys registered for monitoring report save failures.
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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

    suspend fun fetchPaymentConfiguration(shopId: String, isFirstRequest: Boolean): Result<PaymentConfigurationModel?> {
        // On a first request, a non-null cached configuration is returned at once and no network
        // call is made. A null cache falls through to the API.
        if (isFirstRequest) {
            getPaymentConfigurationModel()?.let { cachedConfig ->
                return Result.success(cachedConfig)
            }
        }
        // Stack trace of the calling thread, taken before switching to the IO dispatcher.
        val callerStackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            paymentConfigurationApiErrorHandler(callerStackTrace, this@ShopRepository, shopId)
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

    /*
     * Stores shop-related models as JSON strings in CacheStore and reads them back by key. Every write
     * goes through saveModel and every read goes through getModel, so serialization and error
     * reporting sit in one place. Failures on keys listed in CacheKeyRegistry are logged through
     * NetLogger, and failures on other keys are silent. Per-shop payment keys are prefixed with the
     * shop id from the locally stored shop info, so those reads find entries only once that info is
     * cached.
     */


    /**
     * The result is cached under "cache_module_setting" only when getOrNull yields a model. When
     * it yields null, nothing is written and null is returned. apply hands back the same model
     * that was saved.
     */
    suspend fun saveOperateSetting(account: String): OperateSetting? {
        return getShopOperateSettingRequest(account).data?.apply {
            saveModel("cache_module_setting", this)
        }
    }

    suspend fun getZalbeRaConfigFromLocal(): ZalbeRaConfigModel? {
        val shopInfo = getShopInfoFromLocal()
        // If no shop info is stored, the interpolated prefix is the text "null", giving a key such
        // as "nullpayment_terminal_config". The braberix lookup below builds its key the same
        // way.
        return getModel("${shopInfo?.shop_id}payment_terminal_config", ZalbeRaConfigModel::class.java)
    }

    suspend fun getBraberixSettingFromLocal(): String? {
        val shopInfo = getShopInfoFromLocal()
        return getModel("${shopInfo?.shop_id}payment_setting_braberix_ssk", String::class.java)
    }

    suspend fun checkNeedGuideBanner() {
        // Always stores false for this flag and reads nothing.
        CacheStore.putBoolean(context, "is_need_guide_banner", false)
    }

    suspend fun getPaymentConfigurationModel(): PaymentConfigurationModel? {
        // The key comes from the constructor, so which cached entry is read depends on the caller.
        return getModel(tag, PaymentConfigurationModel::class.java)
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
        // When StringUtils.isEmpty(json) holds, parsing is skipped and null is returned.
        if (StringUtils.isEmpty(json)) {
            if (key in CacheKeyRegistry.keys) {
                NetLogger.writeLog(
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
        // Parse exceptions are caught, so a corrupt cache entry yields null instead of propagating
        // to the caller.
        return try {
            GsonUtils.fromJson(json, clazz)
        } catch (e: Exception) {
            if (key in CacheKeyRegistry.keys) {
                NetLogger.writeLog(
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

    // Stores the model as JSON; failures are reported for registered keys and otherwise ignored
    private suspend fun <T> saveModel(key: String, model: T?) {
        // Serialization and the write share one try block, so if toJson throws, putString is never
        // reached and the earlier cached value stays as it was.
        try {
            val json = GsonUtils.toJson(model)
            CacheStore.putString(context, key, json)
        } catch (e: Exception) {
            if (key in CacheKeyRegistry.keys) {
                NetLogger.writeLog(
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

    /*
     * Reads and writes shop and PIN-login data by combining a key/value cache of JSON strings with
     * network requests. Cached values are read by key and parsed with Gson. An absent entry or a parse
     * failure yields null and is logged as an "Exception" event only when the key is listed in
     * CacheKeyRegistry.reportedKeys(). Network calls take the call-stack text on the calling thread,
     * run the request on the IO dispatcher, and map response code 0 to success and any other code to a
     * failed Result holding CommonApiException. fetchPinLoginSupport uses both paths: it reads the
     * cache first when asked, then requests the flag and stores it.
     */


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
                    NetLogger.writeLog(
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
                NetLogger.writeLog(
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
                NetLogger.writeLog(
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
            upsertThirdPartyTerminalChecked(stackTrace, this@ShopRepository, model)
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
                NetLogger.writeLog(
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
                NetLogger.writeLog(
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
            getPinLoginSupportWithErrorHandler(cartId, stackTrace)
        }
        // A response with code 0 but null data is still treated as a failure, and nothing is
        // cached.
        if (res.code != 0 || res.data == null) {
            return Result.failure(CommonApiException())
        }
        // The elvis fallback turns a null result from the call into false.
        val isSupport = res.data?.is_support ?: false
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
                NetLogger.writeLog(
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
                NetLogger.writeLog(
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
        loadShiftSetting(useCache, shopId)
    }

    /*
     * Reads shop and shift-setting data either from a local string cache or through remote calls, and
     * wraps remote results in Kotlin Result. Local reads pull JSON from CacheStore with the context,
     * parse it with Gson, and return null when the value is empty or cannot be parsed,
     * logging through NetLogger when the key is in CacheKeyRegistry.monitoredKeys. Remote reads
     * capture the caller's stack text first, run the call on Dispatchers.IO, and succeed only when the
     * response code is 0 and the expected data is present. Any other response becomes a failure
     * carrying CommonApiException, while bad shopId input fails early with CommonParamException.
     */

    /**
     * Returns the cached shift setting, or null when the cached string is empty or is not
     * valid ShiftSettingModel JSON; either case is logged only for monitored keys.
     */
    suspend fun getShiftSetting(): ShiftSettingModel? {
        val key = "shift_setting"
        val json = CacheStore.getString(context, key, "")
        if (StringUtils.isEmpty(json)) {
            if (CacheKeyRegistry.monitoredKeys.contains(key)) {
                NetLogger.writeLog("Exception", mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.callStackText()))
            }
            return null
        }
        // Parse errors are caught, so a corrupt cache entry yields null instead of throwing into
        // the calling coroutine.
        return try {
            GsonUtils.fromJson(json, ShiftSettingModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys.contains(key)) {
                NetLogger.writeLog("Exception", mapOf("func" to "getModel", "key" to key, "errName" to e.javaClass.simpleName, "errMsg" to e.message, "stackTrace" to NetLogger.callStackText()))
            }
            null
        }
    }

    suspend fun getShopAccountList(countryCode: String): Result<List<ShopAccountListItemModel>> {
        // The stack text is taken before withContext, so the logged context is the caller's rather
        // than an IO worker thread's.
        val callStack = NetLogger.callStackText()
        val result = withContext(Dispatchers.IO) {getShopAccountListWithErrorHandler(countryCode, callStack)}

        // An empty item list counts as failure, so success never carries an empty list; for
        // example, code 0 with zero items returns CommonApiException.
        if(result.code ==0 && !result.data?.items.isNullOrEmpty()){
            return Result.success(result.data?.items!!.filterNotNull())
        }

        return Result.failure(CommonApiException())
    }

    suspend fun getShopDetail(shopId: String): Result<ShopModelItem> {
        // An empty shopId fails before any remote call, and the message embeds the current call
        // stack.
        if (shopId.isEmpty()){
            return Result.failure(CommonParamException("shopId can't be empty,call stack: "+ NetLogger.callStackText()))
        }
        val param = mapOf(
            "shop_id" to shopId,
        )

        val callStack = NetLogger.callStackText()
        val result = withContext(Dispatchers.IO) {getShopDetailModelWithErrorHandling(callStack, param)}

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
            NetLogger.writeLog("Exception", mapOf("func" to "getShopIdFromLocal", "callStack" to NetLogger.callStackText()))
        }
        return shopId
    }

    suspend fun getShopDetailModel(shopId: String, shopAccount: String): Result<ShopsItemModel> {

        if (shopId.isEmpty()){
            NetLogger.writeLog("Exception", mapOf("func" to "getShopDetailModel", "errMsg" to "shopId can't be empty,call stack: "+ NetLogger.callStackText()))
            return Result.failure(CommonParamException("shopId can't be empty,call stack: "+ NetLogger.callStackText()))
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

        val callStack = NetLogger.callStackText()
        val result = withContext(Dispatchers.IO) {getShopInfoByIdRequest(param)}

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
        val shop: ShopModelItem? = if (StringUtils.isEmpty(json)) {
            if (CacheKeyRegistry.monitoredKeys.contains(key)) {
                NetLogger.writeLog("Exception", mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.callStackText()))
            }
            null
        } else {
            try {
                GsonUtils.fromJson(json, ShopModelItem::class.java)
            } catch (e: Exception) {
                if (CacheKeyRegistry.monitoredKeys.contains(key)) {
                    NetLogger.writeLog("Exception", mapOf("func" to "getModel", "key" to key, "errName" to e.javaClass.simpleName, "errMsg" to e.message, "stackTrace" to NetLogger.callStackText()))
                }
                null
            }
        }
        if (shop == null){
            NetLogger.writeLog("Exception", mapOf("func" to "getShopInfoFromLocal", "callStack" to NetLogger.callStackText()), ignore = true)
        }
        return shop
    }

    /**
     * bindId is passed to the call unchanged; success requires code 0 and non-null data, otherwise
     * CommonApiException is returned.
     */
    suspend fun getShopListByAccount(bindId: String): Result<ShopAccountListModel> {
        val callStack = NetLogger.callStackText()
        val result = withContext(Dispatchers.IO) { getShopAccountListWithErrorHandler(bindId, callStack)}

        if (result.code==0 && result.data != null){
            return Result.success(result.data!!)
        }

        return Result.failure(CommonApiException())
    }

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
    /**
     * context is used only for CacheStore reads; every remote call in this class goes through
     * apiService.
     */


        /**
         * Callers must treat null as "no usable cached setting", since it covers both an absent
         * entry and one that Gson cannot decode.
         */
        suspend fun loadOperateSettingCache(): OperateSetting? {
        val key = "cache_module_setting"
        val value = CacheStore.getString(context, key, "")
        if (StringUtils.isEmpty(value)) {
            // Missing or unreadable entries are only reported for monitored keys
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
                    "Exception",
                    mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.callStackText())
                )
            }
            return null
        }

        return try {
            // Any decoding exception is caught below, and its logged event adds the exception
            // class name and message to the key and call stack.
            GsonUtils.fromJson(value, OperateSetting::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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
    suspend fun fetchShopInfo(shopId: String): Result<PaymentSetting> {
        // The stack text is taken before the switch to Dispatchers.IO, so it describes the calling
        // code rather than an IO worker thread.
        val callStack = NetLogger.callStackText()
        val response: BaseModel<PaymentSetting> = withContext(Dispatchers.IO) {
            getShopPaymentSettingRequest(shopId)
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
            shopRoleListErrorHandler(this@ShopRepository, shopId, callStack)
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

    suspend fun fetchShopConfig(shopId: String): Result<ShopSettingModel> {
        val callStack = NetLogger.callStackText()
        val response: BaseModel<ShopSettingModel> = withContext(Dispatchers.IO) {
            shopSettingErrorHandler(this@ShopRepository, shopId, callStack)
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
        if (StringUtils.isEmpty(value)) {
            // Missing or unreadable entries are only reported for monitored keys
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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
                NetLogger.writeLog(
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
            getShopVersionCall(callStack, params)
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
        if (StringUtils.isEmpty(value)) {
            // Missing or unreadable entries are only reported for monitored keys
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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
                NetLogger.writeLog(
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

    /*
     * Fetches shop data from the remote API (supplier shops, third-party terminal lists, timezone shop
     * lists and timezone shop info), running each request on Dispatchers.IO and treating a BaseModel
     * with code 0 and data present as success. Terminal lists and timezone shop info also go through a
     * local cache: when useCache is set, a cached value is tried before the network, and successful
     * network results are written back so later cached reads can find them. Empty shop ids, cache
     * misses, parse failures and network failures are logged through NetLogger under "Exception", each
     * with a captured call stack.
     */
    // This file holds part of the ShopRepository class: the lookups for supplier shops,
    // third-party terminal lists and timezone shop info, with their local cache and logging.
    // Members used here but declared in other parts of the class:
    // suspend fun saveThirdPartyTerminalList(shopId: String, model: ThirdPartyTerminalModel)
    // suspend fun saveTimezoneShopInfo(model: TimezoneShopInfoModel)
    // suspend fun getShopIdFromLocal(): String
    // suspend fun getLocalTimezoneShopInfo(): TimezoneShopInfoModel?

    
    /**
     * @param shopId: String // 门店id
     */
    suspend fun getSupplierShops(shopId: String): Result<List<SupplierShopsItemModel>> {
        // The stack text is captured before the switch to Dispatchers.IO, so it records the
        // caller's stack and not the IO block's.
        val stackTrace = NetLogger.callStackText()
        val model: BaseModel<SupplierShopsModel> = withContext(Dispatchers.IO) {
            getSupplierShopsCall(stackTrace, shopId)
        }
        val data = model.data
        // Success needs both code 0 and non-null data. Any other code, or code 0 without data,
        // becomes a bare CommonApiException that does not carry the server code.
        return if (model.code == 0 && data != null) {
            Result.success(data.items.orEmpty())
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
            NetLogger.writeLog(
                "Exception", mapOf(
                    "func" to "getThirdPartyTerminalList",
                    "msg" to "shopId is empty",
                    "useCache" to useCache,
                    "stackTrace" to NetLogger.callStackText()
                )
            )
        }
        
        // try to get local
        val fromLocal = getLocalThirdPartyTerminalList(shopId)
        // This is logged whether or not useCache is set. A missing entry and an unparsable entry
        // both reach this point as null.
        if (fromLocal == null || fromLocal.items?.isEmpty().orFalse()) {
            NetLogger.writeLog(
                "Exception", mapOf(
                    "func" to "getThirdPartyTerminalList",
                    "msg" to "local ThirdPartyTerminalList is empty",
                    "useCache" to useCache,
                    "fromLocal" to fromLocal,
                    "shopId" to shopId,
                    "stackTrace" to NetLogger.callStackText()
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
                NetLogger.writeLog(
                    "Exception", mapOf(
                        "func" to "getThirdPartyTerminalList",
                        "msg" to "getThirdPartyTerminalListFromNet success",
                        "useCache" to useCache,
                        "shop" to shopId,
                        "list" to fromNet,
                        "platform" to platform,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
            
            return fromNet.items
        }
        
        // net fail
        NetLogger.writeLog("Exception", mapOf(
            "func" to "getThirdPartyTerminalList",
            "msg" to "getThirdPartyTerminalListFromNet failed",
            "useCache" to useCache,
            "shop" to shopId,
            "platform" to platform,
            "stackTrace" to NetLogger.callStackText()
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
    ): ThirdPartyTerminalModel? {
        // The shop id is prefixed to a fixed suffix, so shopId "42" gives the key
        // "42third_party_terminal_list", and each shop has its own entry.
        val key = shopId + "third_party_terminal_list"
        val json = CacheStore.get(context, key, "")
        if (StringUtils.isEmpty(json)) {
            // Missing entries are logged only for keys listed in CacheKeyRegistry, so lookups for
            // unregistered shop ids return null silently.
            if (CacheKeyRegistry.keys.contains(key)) {
                NetLogger.writeLog(
                    "Exception", mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
            return null
        }
        // A JSON parse failure is treated like a missing entry: the caller gets null, and the
        // error is logged only for registered keys.
        return try {
            GsonUtils.fromJson(json, ThirdPartyTerminalModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.keys.contains(key)) {
                val errDesc = mapOf(
                    "func" to "getModel",
                    "key" to key,
                    "errName" to e::class.java.simpleName,
                    "errMsg" to e.message,
                    "stackTrace" to NetLogger.callStackText()
                )
                NetLogger.writeLog("Exception", errDesc)
            }
            return null
        }
    }

    /**
     * 获取第三方终端列表(网络请求)
     * @param shopId: String // 门店id
     * @param platform: String, // 支付通道
     * @return ThirdPartyTerminalModel
     */
    suspend fun getThirdPartyTerminalListFromNet(
        shopId: String,
        platform: String?,
        providerId: String? = null,
        appId: String? = null
    ): ThirdPartyTerminalModel? {

        // handle the case that shopId is empty
        var shopCopy = if (shopId.isNotEmpty()) shopId else {
            // The caller's empty id is replaced by the locally stored shop id before the request
            // is built. That id may itself be empty.
            NetLogger.writeLog("Exception", mapOf(
                "func" to "getThirdPartyTerminalListFromNet",
                "msg" to "shopId is empty",
                "stackTrace" to NetLogger.callStackText()
            ))

            // fall back to the locally stored shop id
            getShopIdFromLocal()
        }

        val stackTrace = NetLogger.callStackText()
        val model = withContext(Dispatchers.IO) {
            handleThirdPartyTerminalListFromNet(
                stackTrace,
                platform = platform ?: "",
                shopId = shopCopy,
                terminalId = providerId,
                posId = appId,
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

        val stackTrace = NetLogger.callStackText()
        val model: BaseModel<TimezoneInfoShopListModel> = withContext(Dispatchers.IO) {
            callTimezoneInfoShopList(stackTrace, this@ShopRepository, shopId ?: "")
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
            val cacheModel = getTimezoneShopInfo()
            if (cacheModel != null) {
                return Result.success(cacheModel)
            }
        }

        val stackTrace = NetLogger.callStackText()
        val model: BaseModel<TimezoneShopInfoModel> = withContext(Dispatchers.IO) {
            callTimezoneShopInfo(stackTrace, this@ShopRepository, shopId ?: "")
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

    /*
     * Reads and writes shop-related state in CacheStore as JSON strings, and calls two remote services
     * for shop submission and the upgrade popup. Cached models are read by key and parsed with
     * GsonUtils, and any failure yields null. An "Exception" event goes to NetLogger only when the key
     * is among CacheKeyRegistry's report keys. Network calls run on Dispatchers.IO inside
     * apiErrorHandler, and a response code of 0 is the only success. Pin login error state lives under
     * one key: incrementing reads the stored model, the frozen check compares its expiry with the
     * clock, and clearing deletes the key.
     */
    // Handles cached shop settings, timezone and upgrade popup data, pin login
    // error counts and the submission of shop information.
    // Members declared in the other parts of this class that this code uses:
    //   suspend fun getPinLoginErrorTimes(): PinLoginErrorTimesModel?
    //   suspend fun loadOperateSettingCache(): OperateSetting?
    //   suspend fun saveUpgradePopup(model: UpgradePopupModel)


 /**
  * Captures the call stack before switching threads so the handler receives the caller's trace;
  * yields success(true) for code 0 and otherwise a failure carrying CommonApiException, never
  * success(false).
  */
 suspend fun submitShopInfo(loginKey: String?, name: String?, timezoneId: String, currencySymbol: String): Result<Boolean> {
 val stackTrace = NetLogger.callStackText()
 val res = withContext(Dispatchers.IO) {
 updateShopNameApiErrorHandler(
 mapOf("name" to (name ?: ""), "login_key" to (loginKey ?: ""), "timezone_id" to timezoneId, "currency_symbol" to currencySymbol),
 stackTrace
 )
 }
 // 业务逻辑：检查API返回结果。code为0代表API成功处理了请求。

 if (res.code == 0) {
 return Result.success(true)
 }
 return Result.failure(CommonApiException())
 }

 /**
  * Returns null both when StringUtils.isEmpty(json) is true and when parsing throws; the event is logged only
  * for keys listed by CacheKeyRegistry.getReportKeys().
  */
 suspend fun getTimezoneShopInfo(): TimezoneShopInfoModel? {
 val key = CACHE_KEY_TIMEZONE_SHOP_INFO
 val json = CacheStore.getString(context, key, "")
 if (StringUtils.isEmpty(json)) {
 if (CacheKeyRegistry.getReportKeys().contains(key)) {
 NetLogger.writeLog(
 "Exception",
 mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.callStackText())
 )
 }
 return null
 }
 var model: TimezoneShopInfoModel? = null
 try {
 model = GsonUtils.fromJson(json, TimezoneShopInfoModel::class.java)
 } catch (e: Exception) {
 if (CacheKeyRegistry.getReportKeys().contains(key)) {
 NetLogger.writeLog(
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
 }
 return model
 }

 /**
  * Same read-and-parse steps as getTimezoneShopInfo, under the key "upgrade_popup".
  */
 suspend fun getUpgradePopup(): UpgradePopupModel? {
 val key = "upgrade_popup"
 val json = CacheStore.getString(context, key, "")
 if (StringUtils.isEmpty(json)) {
 if (CacheKeyRegistry.getReportKeys().contains(key)) {
 NetLogger.writeLog(
 "Exception",
 mapOf("func" to "getModel", "key" to key, "stackTrace" to NetLogger.callStackText())
 )
 }
 return null
 }
 var model: UpgradePopupModel? = null
 try {
 model = GsonUtils.fromJson(json, UpgradePopupModel::class.java)
 } catch (e: Exception) {
 if (CacheKeyRegistry.getReportKeys().contains(key)) {
 NetLogger.writeLog(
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
 }
 return model
 }

 /**
  * With updateCache true, the default, a cached popup is returned and no request is made; with
  * false the service is always called. A non-zero code or null data gives null, and only non-null
  * data is saved before being returned.
  */
 suspend fun checkUpgradePopup(reason: String, channel: String, version: String, updateCache: Boolean = true): UpgradePopupModel? {
 // 优先从缓存获取数据
 if (updateCache) {
 getUpgradePopup()?.let {
 return it
 }
 }
 val stackTrace = NetLogger.callStackText()
 val res: BaseModel<UpgradePopupModel> = withContext(Dispatchers.IO) {
 callWithErrorHandling(stackTrace) {
 apiService.checkUpgradePopup(reason, channel, version)
 }
 }
 // Code 0 说明API请求成功
 if (res.code != 0) {
 return null
 }
 // 将升级弹窗信息数据转换成 JavaBean
 val upgradePopupModel: UpgradePopupModel = res.data ?: return null
 // 保存数据
 saveUpgradePopup(upgradePopupModel)
 // 返回升级弹窗数据
 return res.data
 }

 /**
  * Starts from a fresh PinLoginErrorTimesModel when none is stored; if saving throws, the
  * incremented model is still returned although the cache keeps the old count.
  */
 suspend fun increasePinLoginErrorTimes(): PinLoginErrorTimesModel {
 val model = getPinLoginErrorTimes() ?: PinLoginErrorTimesModel()
 model.errorTimes = model.errorTimes + 1
 val key = CACHE_KEY_PIN_LOGIN_ERROR_TIMES
 try {
 val json = GsonUtils.toJson(model)
 CacheStore.putString(context, key, json)
 } catch (e: Exception) {
 if (CacheKeyRegistry.getReportKeys().contains(key)) {
 NetLogger.writeLog(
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
 return model
 }

 suspend fun getFareV2Setting(): Boolean {
 // Any null along the chain, including no cached setting, yields false.
 return loadOperateSettingCache()?.feature_setting?.fare_v2.orFalse()
 }

 suspend fun clearShopSettingCache() {
 CacheStore.remove(context, "shop_cache_key_shop_setting")
 }

 // Pin login stays frozen until the stored expiry time; once it has passed the error count is cleared.
 suspend fun isPinLoginFrozen(): Boolean {
 val now = System.currentTimeMillis()
 // A missing record counts as expiry 0, so it is not frozen; e.g. with expiry 5000, now 4999 is
 // frozen, while now 5001 is not and clears the stored count.
 val frozen = now <= (getPinLoginErrorTimes()?.freezeTimeExpiredMillis ?: 0L)
 if (!frozen) {
 clearPinLoginErrorTimes()
 }
 return frozen
 }

 /**
  * Removes the whole stored model, error count and expiry together.
  */
 suspend fun clearPinLoginErrorTimes() {
 CacheStore.remove(context, CACHE_KEY_PIN_LOGIN_ERROR_TIMES)
 }

    /*
     * Stores shop settings as JSON strings in CacheStore and reads the attendance setting back. Each
     * save serializes with GsonUtils, then writes under a key. The key is a fixed constant, a shop id
     * joined to a constant suffix, or the constructor's tag. When serialization or writing throws, the
     * error never reaches the caller: it is sent to NetLogger only if CacheKeyRegistry lists the key
     * as monitored, and is otherwise dropped. Reads return null when the stored text is rejected or
     * cannot be parsed.
     */
    // Members used here and declared in other parts of this class:
    // suspend fun getPinLoginErrorTimes(): PinLoginErrorTimesModel?
    // suspend fun getShopInfoFromLocal(): ShopModelItem?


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

        // Keys under which the cached models are stored as JSON strings.
        private const val CACHE_KEY_TIMEZONE_SHOP_INFO = "timezone_shop_info"
        private const val CACHE_KEY_PIN_LOGIN_ERROR_TIMES = "pin_login_error_times"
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
            CacheStore.put(context, key, json)
        } catch (e: Exception) {
            // Only monitored keys produce a log event, so a failed write for any other key leaves
            // no trace.
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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
     * The block runs inside withTimeout with 10000L.
     */
    suspend fun getAttendanceSetting(shopId: String, forceRefresh: Boolean) =
        withTimeout(10000L) {
            // When forceRefresh is true or shopId is blank, the block yields null instead of the
            // cache. The cached value is read from a key that does not include shopId.
            if (forceRefresh || shopId.isBlank()) null else getCachedAttendanceSetting()
        }

    suspend fun saveAttendanceSetting(attendanceSettingModel: AttendanceSettingModel) {
        val key = CACHE_ATTENDANCE_SETTING
        try {
            val json = GsonUtils.toJson(attendanceSettingModel)
            CacheStore.put(context, key, json)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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

    /**
     * The list's elements are serialized by their runtime types, because the element type is
     * unchecked.
     */
    suspend fun saveDeliveryPlatformList(list: List<*>) {
        val key = CACHE_DELIVERY_PLATFORM_SETTINGS
        try {
            val json = GsonUtils.toJson(list)
            CacheStore.put(context, key, json)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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

    suspend fun getCachedAttendanceSetting(): AttendanceSettingModel? {
        val key = CACHE_ATTENDANCE_SETTING
        // An absent entry comes back as the empty default rather than null.
        val json: String = CacheStore.getString(context, key, "")
        // When the stored text is empty, the method logs a getModel event with no error
        // fields and returns null without parsing.
        if (StringUtils.isEmpty(json)) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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
        // Malformed JSON is logged for monitored keys and turned into null, so callers can treat a
        // parse failure the same as a missing value.
        return try {
            GsonUtils.fromJson(json, AttendanceSettingModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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

    suspend fun savePaymentConfiguration(paymentConfiguration: PaymentConfigurationModel) {
        // The key is the constructor's tag, so repositories built with different tags keep
        // separate payment configurations.
        val key = tag
        try {
            val json = GsonUtils.toJson(paymentConfiguration)
            CacheStore.put(context, key, json)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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

    /**
     * Clears everything through DataCacheUtil. It does not remove the CacheStore keys listed here
     * one by one.
     */
    suspend fun clearDataCache() = DataCacheUtil.clearAll()

    suspend fun saveBraberixPaymentSetting(braberixPaymentSetting: String) {
        // If no local shop info exists, the prefix is the text "null", so the key becomes
        // "nullpayment_setting_braberix_ssk".
        val key = "${getShopInfoFromLocal()?.shop_id}$CACHE_PAYMENT_SETTING_BRABERIX_SSK"
        try {
            // Gson encodes a String as a quoted JSON string, so abc is stored as "abc" and must be
            // decoded, not read raw.
            val json = GsonUtils.toJson(braberixPaymentSetting)
            CacheStore.put(context, key, json)
        } catch (e: Exception) {
            if (CacheKeyRegistry.monitoredKeys().contains(key)) {
                NetLogger.writeLog(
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
