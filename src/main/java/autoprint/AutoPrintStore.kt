/*
 * Stores per-shop auto-print settings as JSON preferences and reads them back. The e_menu source
 * has its own key, and every other source uses one key per tag. getModel reads the e_menu key
 * itself and hands other sources to getMergedModel, which adds missing conditions to the saved
 * list from the tag's default. saveModel writes under the same key strings getModel reads.
 * Failures are caught, and a log entry is written only when the key is in CacheKeyRegistry.keys.
 */
package autoprint

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.printer.print.bluetooth.model.AutoPrintModel
import com.fensaren.data.printer.print.bluetooth.model.DefaultSettingClass
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import netlog.NetLogger

object AutoPrintStore {

    /** Reads the saved [AutoPrintModel] for a shop. For the `e_menu`
     *  source the stored value is returned as-is, falling back to
     *  [DefaultSettingClass.eMenuDefault] when nothing is stored or the
     *  stored JSON can't be parsed. Every other source is handled by
     *  [getMergedModel]. */
    suspend fun getModel(
        shopId: String,
        source: String,
        tag: String
    ): AutoPrintModel? {
        if (source == "e_menu") {
            // The key includes shopId, so each shop keeps its own e_menu settings, and saveModel
            // builds the same string.
            val key = "preference_key_auto_print_emenu_$shopId"
            val fallback = DefaultSettingClass.eMenuDefault
            val json = CacheStore.getString(
                Utils.getApp(), key, ""
            )
            // When StringUtils.isEmpty(json) holds, no parsing is attempted and the default object is returned.
            if (StringUtils.isEmpty(json)) {
                if (CacheKeyRegistry.keys.contains(key)) {
                    NetLogger.writeLog("Exception", mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "stackTrace" to NetLogger.callStackText()
                    ))
                }
                return fallback
            }
            // A parse failure also returns the default instead of throwing, so callers never see
            // the exception.
            return try {
                GsonUtils.fromJson(json, AutoPrintModel::class.java)
            } catch (e: Exception) {
                if (CacheKeyRegistry.keys.contains(key)) {
                    NetLogger.writeLog("Exception", mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.callStackText()
                    ))
                }
                fallback
            }
        }
        // From here on, source is ignored and the model is chosen by tag alone.
        return getMergedModel(shopId, tag)
    }

    /** Reads the eat-first-pay-later or pay-first-eat-later model and,
     *  when its condition count differs from the default's, adds every
     *  default condition whose receipt type is missing from it. */
    suspend fun getMergedModel(
        shopId: String,
        tag: String
    ): AutoPrintModel? {
        // Any tag other than eat_first_pay_later, including unknown ones, selects the
        // pay-first-eat-later default and key.
        val (fallback, key) = when (tag) {
            "eat_first_pay_later" ->
                DefaultSettingClass.eatBeforePayDefault to
                "preference_key_auto_print_eat_first_pay_later_$shopId"
            else -> DefaultSettingClass.eatAfterPayDefault to
                "preference_key_auto_print_pay_first_eat_later_$shopId"
        }
        val json = CacheStore.getString(
            Utils.getApp(), key, ""
        )
        // Starting from the tag's default means a model is still returned when the preference
        // can't be used. It is replaced only when parsing succeeds.
        var saved: AutoPrintModel? = when (tag) {
            "eat_first_pay_later" -> DefaultSettingClass.eatBeforePayDefault
            else -> DefaultSettingClass.eatAfterPayDefault
        }
        if (StringUtils.isEmpty(json)) {
            if (CacheKeyRegistry.keys.contains(key)) {
                NetLogger.writeLog("Exception", mapOf(
                    "func" to "getModel",
                    "key" to key,
                    "stackTrace" to NetLogger.callStackText()
                ))
            }
        } else {
            try {
                saved = GsonUtils.fromJson(json, AutoPrintModel::class.java)
            } catch (e: Exception) {
                if (CacheKeyRegistry.keys.contains(key)) {
                    NetLogger.writeLog("Exception", mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.callStackText()
                    ))
                }
            }
        }
        // Equal counts count as complete, and the saved model is returned without checking receipt
        // types. For example, saved types A, A, B against default A, B, C keep their three
        // entries, and C is not added.
        if (saved != null && saved.auto_print_conditions != null
            && fallback.auto_print_conditions.size == saved.auto_print_conditions!!.size
        ) return saved
        // Add default conditions whose receipt type is missing from the saved model.
        if (saved != null && saved.auto_print_conditions == null) saved.auto_print_conditions = mutableListOf()
        fallback.auto_print_conditions.forEach { fc ->
            val has = saved?.auto_print_conditions?.filter {
                it.print_receipts == fc.print_receipts
            }
            // Nothing is added when saved is null, and null is then returned.
            if (has.isNullOrEmpty() && saved != null) {
                saved.auto_print_conditions?.add(fc)
            }
        }
        return saved
    }

    /**
     * Serialises model and writes it under the key getModel reads for the same shopId, source and
     * tag. An exception is only caught and logged, so the caller can't tell that the save failed.
     */
    suspend fun saveModel(
        shopId: String,
        source: String,
        tag: String,
        model: AutoPrintModel
    ) {
        if (source == "e_menu") {
            val app = Utils.getApp()
            val key = "preference_key_auto_print_emenu_$shopId"
            try {
                val json = GsonUtils.toJson(model)
                CacheStore.put(app, key, json)
            } catch (e: Exception) {
                if (CacheKeyRegistry.keys.contains(key)) {
                    NetLogger.writeLog("Exception", mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.callStackText()
                    ))
                }
            }
        } else {
            val app = Utils.getApp()
            // Uses the same key choice as getMergedModel, so every tag other than
            // eat_first_pay_later writes to the pay-first-eat-later key.
            val key: String = when (tag) {
                "eat_first_pay_later" -> "preference_key_auto_print_eat_first_pay_later_$shopId"
                else -> "preference_key_auto_print_pay_first_eat_later_$shopId"
            }
            try {
                val json = GsonUtils.toJson(model)
                CacheStore.put(app, key, json)
            } catch (e: Exception) {
                if (CacheKeyRegistry.keys.contains(key)) {
                    NetLogger.writeLog("Exception", mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.callStackText()
                    ))
                }
            }
        }
    }
}
