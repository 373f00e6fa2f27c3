/*
 * Appends a signed set of device, app and user query parameters to each outgoing request, and
 * attaches a bearer token when one is cached. intercept reads the per-request "secret" header to
 * choose a service key. appendCommonParams then builds, filters and signs the parameters, and
 * processHeader strips that header and adds Authorization. The user id and token are read from
 * CacheStore by blocking on each request.
 */
package interceptor

import app.date.AppEnvironment
import app.keys.ServiceKeys
import logging.LogUtil
import com.fensaren.project_common.cache.CacheStore
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds the signed common query parameters and the auth header to every request.
 */
class CommonParamsInterceptor : Interceptor {

    /**
     * Picks the secret for the current build. Each service listed here maps to a per-environment
     * table keyed "dev" or "production", and any other name gives an empty secret. A missing table
     * or environment entry throws through the !! operators.
     */
    fun getSecret(keySecret: String): String {
        val env = if (AppEnvironment.isDevBuild()) "dev" else "production"
        return when (keySecret) {
            "inventory", "distribution", "config", "dishes", "merchant",
            "report_package", "experience", "crm", "sms", "user",
            "delivery", "message", "crm_marketing" -> {
                ServiceKeys.serviceKeys[keySecret]!!.let { env_map ->
                    (env_map as Map<String, String>)[env]!!
                }
            }
            "oms" -> {
                // In region "ID" the "oms" service reads the "oms_id" table instead.
                var keySecret1 = if (AppEnvironment.region == "ID") "oms_id" else keySecret
                (ServiceKeys.serviceKeys[keySecret1]!! as Map<*, *>)[env]!! as String
            }
            else -> ""
        }
    }

    fun appendCommonParams(httpUrl: HttpUrl, secretKey: String?): HttpUrl {
        val secret = secretKey?.let { getSecret(it) } ?: ""
        val userId = runBlocking { CacheStore.get<String>(Utils.getApp(), "user_id", "") }
        val acceptLang = LanguageUtils.getAppliedLanguage() ?: LanguageUtils.getAppContextLanguage()
        val langTag = acceptLang?.language ?: "en"

        val commonParams = buildCommonParams(userId, AppEnvironment.region, AppEnvironment.environment, langTag)

        // Empty values are dropped here, so they are neither signed nor sent.
        val filtered = filterEmptyValues(commonParams)
        // "bs" is not part of the signature
        val paramsForSign = LinkedHashMap(filtered).also { it.remove("bs") }
        // The signature is computed before device_model and bs are added, so those two are sent
        // but not covered by it. Any field that must be signed has to be added before this line.
        filtered["signature"] = sign(paramsForSign, secret)
        filtered["device_model"] = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel()
        filtered["bs"] = "samplebrand"

        val url = httpUrl.newBuilder().apply {
            LogUtil.d("common params ============== %s", filtered.toString())
            filtered.forEach { (k, v) -> addQueryParameter(k, v) }
        }.build()
        return url
    }

    fun sign(commonParams: Map<String, String>, secret: String?): String {
        // Keys are sorted so the signature does not depend on map order. For example, {ts=5,
        // cc=ID} with secret s hashes "cc=ID&ts=5&secret=s" and returns the uppercase hex MD5.
        val joined = commonParams.keys.sorted().joinToString("&") { key -> "$key=${commonParams[key]}" }
        val raw = "$joined&secret=${secret ?: ""}"
        return EncryptUtils.encryptMD5ToString(raw).uppercase()
    }

    fun processHeader(original: Request): Request.Builder {
        // The secret header only selects the signing key, and it is removed so it is not sent.
        val newBuilder = original.newBuilder().removeHeader("secret")
        val token = runBlocking { CacheStore.get<String>(Utils.getApp(), "user_token", "") }
        if (!StringUtils.isEmpty(token)) {
            newBuilder.addHeader("Authorization", "Bearer $token")
        }
        return newBuilder
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // The secret header is read from the original request before processHeader removes it.
        val url = appendCommonParams(original.url, original.header("secret"))
        val request = processHeader(original)
            .url(url)
            .addHeader("x-api-version", "v4-2-0-ct")
            .build()
        return chain.proceed(request)
    }

    companion object {

        fun buildCommonParams(userId: String, country: String, timezone: String, language: String): Map<String, String> = mapOf(
            "di" to DeviceUtils.getUniqueDeviceId(),
            "gi" to "sampleapp_guest",
            "pn" to AppUtils.getAppPackageName(),
            "vn" to AppUtils.getAppVersionName(),
            "sv" to DeviceUtils.getSDKVersionName(),
            "pf" to "android",
            "ui" to userId,
            "ts" to System.currentTimeMillis().toString(),
            "tz" to timezone,
            "cc" to country,
            "ul" to language,
            "rs" to "${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}",
            "bs" to "samplebrand"
        )
    }
}
