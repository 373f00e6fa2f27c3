/*
 * Looks up a domain by key in the "domains" entry of MobConfig.configMap, returning "" when the
 * entry or key is missing or the lookup throws.
 */
package app.di4

import com.google.gson.internal.LinkedTreeMap
import com.fensaren.project_common.config.MobConfig
import org.json.JSONObject
import logging.LogUtil

object DomainResolver {
    fun getDomain(keyDomain: String): String {
        try {
            val urlMap = MobConfig.configMap["domains"]
            LogUtil.d("url-manager %s", urlMap)
            // Gson turns JSON objects into LinkedTreeMap, so any other shape is skipped and "" is
            // returned.
            if (urlMap is LinkedTreeMap<*, *>) {
                val domain = JSONObject(urlMap).optString(keyDomain)
                if (!domain.isNullOrEmpty()) {
                    return domain
                }
            }
        } catch (e: Exception) {
            LogUtil.e("url-manager, json parse exception === %s", e.message.toString())
        }
        return ""
    }
}
