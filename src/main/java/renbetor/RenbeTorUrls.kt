package renbetor

import android.content.Context
import app.config.AppUrls
import com.fensaren.project_common.config.MobConfig
import url.router.UrlDispatcher

object RenbeTorUrls {
    /**
     * Uses domain_renbetor_pad from the HOXXES entry of the cached renbetor_domains. A missing map, a
     * missing key or an empty value falls back to posBaseUrl.
     */
    val renbeTorPadUrl: String
        get() {
        val option =
            (MobConfig.configMap["renbetor_domains"] as? Map<*, *>)?.get("HOXXES") as? Map<*, *>
        val label = option?.get("domain_renbetor_pad") as? String ?: ""
        return if (label.isNotEmpty()) {
            "https://${label}/#/"
        } else {
            AppUrls.posBaseUrl  // 使用 AppUrls
        }}


    val renbeTorPhoneUrl: String
        get() {
            val option =
                (MobConfig.configMap["renbetor_domains"] as? Map<*, *>)?.get("HOXXES") as? Map<*, *>
            val label = option?.get("domain_renbetor_phone") as? String ?: ""
            return if (label.isNotEmpty()) {
                "https://${label}/#/"
            } else {
                AppUrls.merchantBaseUrl  // 使用 AppUrls
            }
        }

    fun openRenbeTorPath(context: Context, path: String, isPad: Boolean = false) {
        val baseUrl = if (isPad) renbeTorPadUrl else renbeTorPhoneUrl
        val url = "${baseUrl}${path}"
        val urlDispatcher = UrlDispatcher(context)

        urlDispatcher.handleUrl(url, false)
    }
}
