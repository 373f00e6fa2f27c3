/*
 * Names the CacheStore keys whose failed reads and writes are worth a log entry. Callers check a
 * key against it before logging a cache failure; keys of any other name fail silently. Some keys
 * carry a shop id, so besides whole names the registry matches by prefix or suffix.
 */
package com.fensaren.project_common.cache

object CacheKeyRegistry {

    class KeySet(
        private val names: Set<String>,
        private val prefixes: List<String>,
        private val suffixes: List<String>,
    ) {
        operator fun contains(key: String): Boolean =
            key in names || prefixes.any { key.startsWith(it) } || suffixes.any { key.endsWith(it) }
    }

    @JvmField
    val keys = KeySet(
        names = setOf(
            "user",
            "shop",
            "shop_version",
            "shift_setting",
            "upgrade_popup",
            "timezone_shop_info",
            "attendance_setting",
            "cache_module_setting",
            "delivery_platform_list",
            "pin_login_error_times",
            "pin_login_shop_info",
            "pin_login_support",
            "shop_cache_key_shop_setting",
            "preference_key_cloud_auto_print",
            "AutoBatchSettlementSettingForSale",
        ),
        // Per-shop keys: "<prefix><shopId>" or "<shopId><suffix>"
        prefixes = listOf("preference_key_auto_print_", "shop_cache_key_dishes_"),
        suffixes = listOf("payment_terminal_config", "third_party_terminal_list"),
    )

    // Callers ask for the same set under these names.
    @JvmField
    val monitoredKeys = keys

    fun getKeys(): KeySet = keys
    fun monitoredKeys(): KeySet = keys
    fun getMonitoredKeys(): KeySet = keys
    fun getReportKeys(): KeySet = keys
    fun reportedKeys(): KeySet = keys
    fun trackedKeys(): KeySet = keys
    fun loggedKeys(): KeySet = keys
}
