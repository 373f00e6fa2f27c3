/*
 * Reads and writes shop-related state in CacheStore as JSON strings, and calls two remote services
 * for shop submission and the upgrade popup. Cached models are read by key and parsed with
 * GsonUtils, and any failure yields null. An "Exception" event goes to NetLogger only when the key
 * is among CacheKeyRegistry's report keys. Network calls run on Dispatchers.IO inside
 * apiErrorHandler, and a response code of 0 is the only success. Pin login error state lives under
 * one key: incrementing reads the stored model, the frozen check compares its expiry with the
 * clock, and clearing deletes the key.
 */
package com.fensaren.data.shop.repository

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.a0_2
import com.fensaren.data.shop.model.PinLoginErrorTimesModel
import com.fensaren.data.shop.model.TimezoneShopInfoModel
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.model.UpgradePopupModel
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import ext.orFalse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger
import app.remote2.RemoteConfigApi
import app.shop.ShopService

// Handles cached shop settings, timezone and upgrade popup data, pin login
// error counts and the submission of shop information.
// Members declared in the other parts of this class that this code uses:
//   suspend fun getPinLoginErrorTimes(): PinLoginErrorTimesModel?
//   suspend fun loadOperateSettingCache(): ShopOperateSettingModel?
//   suspend fun saveUpgradePopup(model: UpgradePopupModel)
class ShopRepository(
    private val context: Context,
    private val shopService: ShopService,
    private val apiService: RemoteConfigApi,
    private val tag: String
) : NetMarker {
 /**
  * Keys under which the cached models are stored as JSON strings.
  */
 companion object {
 private const val CACHE_KEY_TIMEZONE_SHOP_INFO = "timezone_shop_info"

 private const val CACHE_KEY_PIN_LOGIN_ERROR_TIMES = "pin_login_error_times"

 }

 /**
  * Captures the call stack before switching threads so the handler receives the caller's trace;
  * yields success(true) for code 0 and otherwise a failure carrying CommonApiException, never
  * success(false).
  */
 suspend fun submitShopInfo(loginKey: String?, name: String?, timezoneId: String, currencySymbol: String): Result<Boolean> {
 val t3 = NetLogger.callStackText()
 val res = withContext(Dispatchers.IO) {
 apiErrorHandler(t3) {
 shopService.submitShopInfo(name, loginKey, timezoneId, currencySymbol)
 }
 }
 // 业务逻辑：检查API返回结果。code为0代表API成功处理了请求。

 if (res.code == 0) {
 return Result.success(true)
 }
 return Result.failure(CommonApiException())
 }

 /**
  * Returns null both when a0_2.e(json) is true and when parsing throws; the event is logged only
  * for keys listed by CacheKeyRegistry.getReportKeys().
  */
 suspend fun getTimezoneShopInfo(): TimezoneShopInfoModel? {
 val key = CACHE_KEY_TIMEZONE_SHOP_INFO
 val json = CacheStore.getString(context, key, "")
 if (a0_2.e(json)) {
 if (CacheKeyRegistry.getReportKeys().contains(key)) {
 NetLogger.logEvent(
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
 }
 return model
 }

 /**
  * Same read-and-parse steps as getTimezoneShopInfo, under the key "upgrade_popup".
  */
 suspend fun getUpgradePopup(): UpgradePopupModel? {
 val key = "upgrade_popup"
 val json = CacheStore.getString(context, key, "")
 if (a0_2.e(json)) {
 if (CacheKeyRegistry.getReportKeys().contains(key)) {
 NetLogger.logEvent(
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
 val res: BaseModel = withContext(Dispatchers.IO) {
 apiErrorHandler(stackTrace) {
 apiService.doFetchUpgradePopup(reason, channel, version)
 }
 }
 // Code 0 说明API请求成功
 if (res.code != 0) {
 return null
 }
 // 将升级弹窗信息数据转换成 JavaBean
 val upgradePopupModel: UpgradePopupModel = res.data as UpgradePopupModel? ?: return null
 // 保存数据
 saveUpgradePopup(upgradePopupModel)
 // 返回升级弹窗数据
 return res.data as UpgradePopupModel?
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
 CacheStore.delete(context, CACHE_KEY_PIN_LOGIN_ERROR_TIMES)
 }

}
