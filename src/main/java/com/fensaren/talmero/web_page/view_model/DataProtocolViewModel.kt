/*
 * Builds a map of JSON sections describing the signed-in user, their shop, the device, common
 * request parameters and currency formatting. buildDataProtocol first reads the cached user info
 * and operate setting. Only when a user is present does it fetch supplier shops, shop version and
 * shop detail concurrently on the IO dispatcher, then build the "shop" and "user" entries. The
 * "device", "query" and "payment_setting" entries are always added, so a caller with no login
 * still gets those three sections.
 */
package com.fensaren.talmero.web_page.view_model

import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.fensaren.data.shop.model.CurrencySetting
import com.fensaren.data.shop.model.PaymentSetting
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.project_common.utils.PriceFormatter
import app.common.util.AppConfigHelper
import app.net.interceptor.SignInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

abstract class DataProtocolViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository
) : ViewModel() {
    suspend fun buildDataProtocol(): Map<String, Any> {
        val userInfo = userRepository.getUserInfoFromLocal()
        val operateSetting = shopRepository.loadOperateSettingCache()
        val map = mutableMapOf<String, Any>()
        // "operate_setting" is present only when the cache returned a value; it is serialized with
        // Gson and reparsed into a JSONObject.
        operateSetting?.let {
            map["operate_setting"] = JSONObject(GsonUtils.toJson(operateSetting))
        }
        userInfo?.let {
            it.user?.let { user ->
                withContext(Dispatchers.IO) {
                    // Supplier shops, shop version and shop detail are fetched in parallel
                    val deferredShops = async { shopRepository.getSupplierShops(user.supplierId) }
                    val deferredShopVersion =
                        async { shopRepository.fetchShopVersion(user.shopId) }
                    val deferredShopDetail =
                        async { shopRepository.getShopDetail(user.shopId) }
                    // All three requests are started before any await, so the total wait is
                    // roughly the slowest call rather than the sum of the three.
                    val shopsResult = deferredShops.await()
                    val shopVersionResult = deferredShopVersion.await()
                    val detailResult = deferredShopDetail.await()
                    val shop = shopsResult.getOrNull()
                    // A failed supplier-shops result drops both "shop" and "user", even when the
                    // detail call succeeded; a failed detail call alone drops only "shop".
                    if (shop != null) {
                        detailResult.getOrNull()?.let { shopModel ->
                            val shopJson = JSONObject(GsonUtils.toJson(shopModel))
                            // "id" duplicates shop_id, so the shop JSON carries the value under
                            // both keys.
                            shopJson.put("id", shopModel.shop_id)
                            shopJson.put("shop_source", user.shop_source)
                            map["shop"] = shopJson
                        }
                        val userJson = JSONObject(GsonUtils.toJson(user))
                        userJson.put("token", it.token)
                        userJson.put("role", user.role)
                        // Each supplier shop is reduced to its id and name; for example, two
                        // supplier shops give a two-element "shop_list" array.
                        val shopList = shop.map { shopVal ->
                            mapOf(
                                "shop_id" to shopVal.shop_id,
                                "shop_name" to shopVal.name
                            )
                        }
                        userJson.put("shop_list", JSONArray(GsonUtils.toJson(shopList)))

                        // Only the version item whose shop_id matches the user's shopId is kept,
                        // and it is wrapped as a one-element array. A missing result or no match
                        // leaves "shop_versions" absent.
                        shopVersionResult.getOrNull()?.items?.let { shopVersions ->
                            shopVersions.firstOrNull { item -> item.shop_id == user.shopId }?.let { shopVersion ->
                                val shopVersionMap = mapOf<String, Any>(
                                    "effective_at" to shopVersion.effective_at,
                                    "expire_at" to shopVersion.expire_at,
                                    "name" to shopVersion.version_name,
                                    "shop_id" to shopVersion.shop_id,
                                )
                                val shopVersionMapJson = JSONArray(
                                    GsonUtils.toJson(
                                        listOf(shopVersionMap)
                                    )
                                )
                                userJson.put("shop_versions", shopVersionMapJson)
                            }
                        }
                        map["user"] = userJson
                    }
                }
            }
        }
        // Falls back to "en" when neither lookup yields a locale. The same language value feeds
        // both "device_locale" and the query parameters.
        val currentLanguage =
            (LanguageUtils.getAppliedLanguage() ?: LanguageUtils.getSystemLanguage())?.language ?: "en"
        map["device"] = JSONObject().apply {
            put("device_id", DeviceUtils.getUniqueDeviceId())
            put("operating_system", "Android")
            put("device_locale", currentLanguage)
        }
        map["query"] = JSONObject(
            LinkedHashMap<String, Any?>().apply {
                // With no user, an empty user id is passed, so the common parameters are still
                // built.
                putAll(
                    SignInterceptor.commonParams(
                        userInfo?.user?.userId ?: "",
                        AppConfigHelper.resolveCountryCode(),
                        AppConfigHelper.getTimezone(),
                        currentLanguage
                    )
                )
            }
        )
        // Only the currency setting is filled, every other one is null; the currency comes from
        // PriceFormatter's current values, with the separator characters converted to strings.
        map["payment_setting"] = JSONObject(
            GsonUtils.toJson(
                PaymentSetting(
                    null,
                    CurrencySetting(
                        currency = PriceFormatter.currencyCode,
                        decimal_places = PriceFormatter.decimalPlaces,
                        decimal_separator = PriceFormatter.decimalSeparator.toString(),
                        thousand_separator = PriceFormatter.groupingSeparator.toString(),
                        amount_storage_accuracy_exponent = PriceFormatter.moneyScale
                    ),
                    null, null, null, null, null, null, null, null, null, null, null, null, null
                )
            )
        )
        return map
    }
}
