/*
 * Keeps process-wide settings models and state lists in memory, and fills two of them through
 * suspend loaders. loadAutoBatchSettlementSetting tries memory, then CacheStore JSON, then a
 * default model that it writes back. loadCloudAutoPrintSetting tries memory, then CacheStore, then
 * the cloud printer repository, and saves what it gets. Cache failures are logged through
 * NetLogger only for keys in CacheKeyRegistry.reportedKeys().
 */
package com.fensaren.data.utils

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.reflect.TypeToken
import com.fensaren.data.bar_tab.model.BarTabSettingModel
import com.fensaren.data.cds.model.CDSNetModel
import com.fensaren.data.change_schedule.model.AutoBatchSettlementSettingModel
import com.fensaren.data.delivery.orderpin.model.DeliverySettingModel
import com.fensaren.data.shop.model.DishesSetting
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.UpgradePopupModel
import com.fensaren.project_common.net.NetMarker
import netlog.NetLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * As an object, every field is shared across the process; only the two queues use a thread-safe
 * list, and the other vars are plain fields.
 */
object DataCacheUtil : NetMarker {
    var deliverySetting: DeliverySettingModel? = null

    var dishSetting: DishesSetting? = null

    /**
     * Untyped because Gson reads it back with an Any element type, so entries arrive as Gson's own
     * maps, strings and numbers.
     */
    var autoPrintConditions: List<Any?>? = null

    var autoBatchSettlementSetting: AutoBatchSettlementSettingModel? = null
    /**
     * Changes memory only, not CacheStore; later loads with useCache return this value without
     * reading the store.
     */
    fun updateAutoBatchSettlementSetting(value: AutoBatchSettlementSettingModel) {
        autoBatchSettlementSetting = value
    }
    var shopDeliverySetting: com.fensaren.data.shop.model.DeliverySettingModel? = null

    var barTabSetting: BarTabSettingModel? = null

    var shopSupportPinCodeLogin: Boolean? = null

    var baseList: BaseListModel<*>? = null

    var cdsSetting: CDSNetModel? = null

    var upgradePopup: UpgradePopupModel? = null

    val stateList: SnapshotStateList<Any> = mutableStateListOf()

    var pendingStateList = mutableStateListOf<Any>()

    /**
     * Copy-on-write lists let readers iterate while other threads add or remove entries, at the
     * cost of a full copy on each write.
     */
    var requestQueue = CopyOnWriteArrayList<Any>()
    var responseQueue = CopyOnWriteArrayList<Any>()

    /**
     * autoBatchSettlementSetting is not reset here, so a value already loaded still short-circuits
     * the next cached load.
     */
    fun clearAll() {
        stateList.clear()
        deliverySetting = null
        pendingStateList.clear()
        requestQueue.clear()
        responseQueue.clear()
        dishSetting = null

        autoPrintConditions = null

        shopDeliverySetting = null
        barTabSetting = null
        shopSupportPinCodeLogin = null
        baseList = null
        cdsSetting = null
        upgradePopup = null
    }

    /**
     * Returns the loaded setting when [useCache] is set and one exists; otherwise reads it from the
     * local cache, storing a default setting there when none is cached.
     */
    suspend fun loadAutoBatchSettlementSetting(
        useCache: Boolean = true
    ): AutoBatchSettlementSettingModel? {
        // With useCache set and a value in memory, the store is not read at all.
        if (useCache && autoBatchSettlementSetting != null) return autoBatchSettlementSetting
        val key = "AutoBatchSettlementSettingForSale"
        val json = CacheStore.getString(Utils.getApp(), key, "")
        // Both branches yield null on trouble, either when StringUtils.isEmpty(json) holds or when Gson throws;
        // that null leads to the default below.
        autoBatchSettlementSetting = if (StringUtils.isEmpty(json)) {
            // Logging happens only for keys listed in CacheKeyRegistry.reportedKeys(); other keys
            // fail silently.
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
            null
        } else {
            try {
                GsonUtils.fromJson(json, AutoBatchSettlementSettingModel::class.java)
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
        // Writing the default back keeps the stored entry in step with memory; for example, JSON
        // that makes Gson throw is replaced by the default model's JSON.
        if (autoBatchSettlementSetting == null) {
            autoBatchSettlementSetting = AutoBatchSettlementSettingModel()
            val app = Utils.getApp()
            val value = autoBatchSettlementSetting
            // If saving fails, the default still stays in memory and is returned.
            try {
                val valueJson = GsonUtils.toJson(value)
                CacheStore.put(app, key, valueJson)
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
        return autoBatchSettlementSetting
    }

    /**
     * Returns the loaded or locally cached conditions when [useCache] is set and they exist; otherwise
     * fetches them from [cloudRepository] and caches the result.
     */
    suspend fun loadCloudAutoPrintSetting(
        cloudRepository: CloudPrinterRepository,
        key: String,
        useCache: Boolean = true
    ): List<Any?>? {
        // The store key is fixed, unlike the key argument, which is only passed to
        // fetchPrinterDetail.
        val cacheKey = "preference_key_cloud_auto_print"
        // The store is read only when memory is empty, so a list already loaded is never replaced
        // from disk.
        if (useCache && autoPrintConditions == null) {
            val j = CacheStore.getString(Utils.getApp(), cacheKey, "")
            if (j.isNotEmpty()) autoPrintConditions =
                GsonUtils.fromJson(j, object : TypeToken<MutableList<out Any>>() {}.type)
        }
        // With useCache false, both memory and store are bypassed and the repository is always
        // called.
        if (useCache) autoPrintConditions?.let { return it }
            val r = cloudRepository.fetchPrinterDetail(key)
            if (r.isSuccess) {
                // The list is kept only when the result is a map whose auto_print_conditions entry
                // is a list; any other shape sets null and nothing is saved, so a success with no
                // such entry clears an earlier list.
                autoPrintConditions = ((r.getOrNull() as? Map<String, *>)?.get("auto_print_conditions") as? List<Any?>)
                autoPrintConditions?.let {
                    val app = Utils.getApp()
                    try {
                        val listJson = GsonUtils.toJson(it)
                        CacheStore.put(app, cacheKey, listJson)
                    } catch (e: Exception) {
                        if (CacheKeyRegistry.reportedKeys().contains(cacheKey)) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "func" to "saveModel",
                                    "key" to cacheKey,
                                    "errName" to e.javaClass.simpleName,
                                    "errMsg" to e.message,
                                    "stackTrace" to NetLogger.callStackText()
                                )
                            )
                        }
                    }
                }
            }
            // On failure the field is unchanged, so the call returns whatever was in memory
            // before; with useCache set, that is null.
            if (r.exceptionOrNull() != null) Log.w("DEBUG.net_err", "getCloudAutoPrintSetting failed! or no auto printer here!")
            return autoPrintConditions
    }
}
