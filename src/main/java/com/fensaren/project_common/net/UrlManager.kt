/*
 * Looks up one named domain string in the "domains" entry of MobConfig.configMap, returning an
 * empty string whenever the entry is absent, the key is missing or empty, or parsing throws.
 */
package com.fensaren.project_common.net

import android.util.Log
import com.google.gson.internal.LinkedTreeMap
import com.fensaren.project_common.config.MobConfig
import org.json.JSONObject

object UrlManager {
    fun getDomain(keyDomain: String): String {
        try {
            val domains = MobConfig.configMap["domains"]
            Log.d("url-manager", "$domains")
            // A missing entry (null) or any type other than LinkedTreeMap gives an empty result
            // before any parsing.
            if (domains !is LinkedTreeMap<*, *>) {
                return ""
            }
            val jObj = JSONObject(domains)
            val domain = jObj.optString(keyDomain)
            return if (!domain.isNullOrEmpty()) {
                domain
            } else {
                ""
            }
        } catch (e: Exception) {
            Log.e("url-manager", "json parse exception === ${e.message}")
            return ""
        }
    }
}
