/*
 * Adds shared query parameters, an uppercase MD5 signature and a bearer token to every outgoing
 * request. intercept passes the request's secret header to addCommonParams, which maps it through
 * baseUrlFor to the value mixed into signParams; withAuthHeader then strips that header and adds
 * Authorization from the cached user_token. While TokenManager reports a pending retry, only
 * whitelisted paths proceed and all others get a local 403. Cache reads use runBlocking, so they
 * block the calling OkHttp thread.
 */
package app.net.interceptor

import app.common.util.AppConfigHelper
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.TokenManager
import app.config.AppConfig
import app.keys.ServiceKeys
import kotlinx.coroutines.runBlocking
import logging.LogUtil
import netlog.NetLogger
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 给后台的每一个接口都添加上公共参数以及签名
 */
class SignInterceptor : Interceptor {

    /**
     * 加上token
     */
    private fun Request.withAuthHeader(): Request.Builder {
        // The secret header only carries the service name used for signing; it is removed here,
        // and both proceed paths in intercept build from this builder, so it is not sent on.
        val builder = newBuilder().removeHeader("secret")
        val token = runBlocking {
            CacheStore.get(Utils.getApp(), "user_token", "")
        }
        if (!StringUtils.isEmpty(token)) {
            builder.addHeader("Authorization", "Bearer $token")
        }

        return builder
    }

    /**
     * 返回各个服务对应的环境域名
     */
    fun baseUrlFor(apiName :String) : String{
        // Each serviceKeys entry is a map keyed by environment; for example a dev build asking for
        // "user" returns serviceKeys["user"]["dev"]. A missing environment key throws through !!,
        // and an unknown service name yields an empty string.
        val env = if (AppConfigHelper.isDevBuild() ) "dev" else "production"
        return when(apiName){
            "config"-> (ServiceKeys.serviceKeys["config"] as Map<String, String>)[env]!!
            "user"-> (ServiceKeys.serviceKeys["user"] as Map<String, String>)[env]!!
            "crm"-> (ServiceKeys.serviceKeys["crm"] as Map<String, String>)[env]!!
            "sms"-> (ServiceKeys.serviceKeys["sms"] as Map<String, String>)[env]!!
            "report_package"-> (ServiceKeys.serviceKeys["report_package"] as Map<String, String>)[env]!!
            "delivery"-> (ServiceKeys.serviceKeys["delivery"] as Map<String, String>)[env]!!
            "oms"->{
                // oms has two entries: country code "ID" selects oms_id, every other code selects
                // oms.
                val countryCode = AppConfigHelper.resolveCountryCode()
                if(countryCode == "ID"){
                    (ServiceKeys.serviceKeys["oms_id"] as Map<String, String>)[env]!!
                }else{
                    (ServiceKeys.serviceKeys["oms"] as Map<String, String>)[env]!!
                }
            }
            "merchant"-> (ServiceKeys.serviceKeys["merchant"] as Map<String, String>)[env]!!
            "distribution"-> (ServiceKeys.serviceKeys["distribution"] as Map<String, String>)[env]!!
            "message"-> (ServiceKeys.serviceKeys["message"] as Map<String, String>)[env]!!
            "inventory"-> (ServiceKeys.serviceKeys["inventory"] as Map<String, String>)[env]!!
            "dishes"-> (ServiceKeys.serviceKeys["dishes"] as Map<String, String>)[env]!!
            "experience"-> (ServiceKeys.serviceKeys["experience"] as Map<String, String>)[env]!!
            "crm_marketing"-> (ServiceKeys.serviceKeys["crm_marketing"] as Map<String, String>)[env]!!
            else -> ""
        }
    }

    /**
     * 给请求添加公共的参数
     */
    fun HttpUrl.addCommonParams(secretKey :String?): HttpUrl{
        // A null secret header gives an empty apiName, so the signature is then built with an
        // empty secret.
        val apiName = secretKey?.run {  baseUrlFor(this)}?: ""
        val userId = runBlocking {
            CacheStore.get(Utils.getApp(), "user_id", "")
        }
        val locale = LanguageUtils.getAppliedLanguage() ?: LanguageUtils.getAppContextLanguage()

        val language = locale?.language ?: "en"

        val countryCode = AppConfigHelper.resolveCountryCode()
        val tz = AppConfigHelper.getTimezone()
        // Empty values, such as ui before a user id is cached, are dropped here, so they appear
        // neither in the signature nor in the query.
        val params: MutableMap<String, String> = ParamFilter.filterNonEmpty(CommonParams.commonParams(userId = userId, country = countryCode, timezone = tz, language = language))
        val paramsForSign = params.toMutableMap()
        // bs 不参与签名
        paramsForSign.remove("bs")
        // Signing happens after bs is removed and before device_model is added, so neither is
        // covered by the signature; bs is put back unchanged afterwards.
        params["signature"] = signParams(params = paramsForSign, secretKey = apiName)
        params["device_model"] = "${DeviceUtils.getManufacturer()} ${DeviceUtils.getModel()}"
        params["bs"] = AppConfig.brandNameId
        val builder = this.newBuilder()

        LogUtil.d("common params ============== %s", params.toString())

        // addQueryParameter appends, so any query parameters already on the URL are kept alongside
        // these.
        for (element in params.entries) {
            builder.addQueryParameter(element.key, element.value)
        }

        return builder.build()

    }

    /**
     * 对参数进行签名, 这里就是实际的签名操作
     */
    fun signParams(params :Map<String, String>, secretKey :String?) :String{
        // Keys are joined in the map's iteration order without sorting; for the maps built in
        // addCommonParams that is the insertion order of commonParams, so reordering it changes
        // the signature. Example: {di=x, pf=android} with secret s becomes
        // "di=x&pf=android&secret=s", whose MD5 hex is returned upper-cased.
        val k = params.keys.toList()
        val content = k.joinToString("&"){ "$it=${params[it]}" } + "&secret=${secretKey ?: ""}"
        //MD5加密
        val signature = EncryptUtils.encryptMD5ToString(content)
        return signature.uppercase()
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val originRequest = chain.request()
        val originUrl = originRequest.url

        // While a retry is pending, a request is allowed if its encoded path contains any
        // whitelist entry as a substring; allowed requests are signed exactly like normal ones.
        if(TokenManager.isRetryPending()){
            val isAllow = whitelist.firstOrNull { originUrl.encodedPath.contains(it) }
            if(isAllow != null){
                val secretKey = originRequest.header("secret")
                val url = originUrl.addCommonParams(secretKey)
                return chain.proceed(originRequest.withAuthHeader().url(url).build())
            }else{
                NetLogger.writeLog("Exception","DeviceToken Access Denied: ${originUrl.encodedPath}")
                // The denied request never reaches chain.proceed; the caller receives this
                // synthetic 403 with a small JSON body instead.
                return Response.Builder()
                    .request(originRequest)
                    .protocol(Protocol.HTTP_1_1)
                    .code(403) // 自定义状态码，表示权限不足
                    .message("WARN: DeviceToken Access Denied")
                    .body("{\"code\":403}".toResponseBody("application/json".toMediaType()))
                    .build()
            }
        }

        val secretKey = originRequest.header("secret")
        val url = originUrl.addCommonParams(secretKey)
        return chain.proceed(originRequest.withAuthHeader().url(url).build())

    }

    companion object CommonParams{

        // isRetryPending 时仍放行的接口
        private val whitelist:List<String> = listOf(
            "o2oms/user/v2/logout",
            "o2oms/user/v2/pin_login",
            "o2oms/user/v2/login",
            "orderpin/order/b/v3/printer/print_content/query",
            "orderpin/delivery/b/v1/order/print_content/query",
            "orderpin/printer/v1/local_printer/print_task/update",
            "orderpin/printer/v1/local_printer/printer_info/upload",
            "orderpin/inventory/v1/unit_conversion/list",
            "orderpin/order/b/v4/order/processing/list",
            "o2oms/delivery/v1/order/unclosed/list",
            "orderpin/dishes/b/v1/shop/menu/dishes/next_update_ttl",
            "orderpin/dishes/b/v1/shop/menu/dishes/all",
            "orderpin/order/b/v3/sub_order/detail/",
            "orderpin/printer/v2/receipts_template/detail"
        )

        /**
         * ts is read on every call, so the signed content changes from one millisecond to the
         * next; bs is listed here but addCommonParams removes it before signing.
         */
        fun commonParams(userId :String, country :String, timezone :String, language :String):Map<String, String> = mapOf(
            "di" to DeviceUtils.getUniqueDeviceId(),
            "gi" to "orderpin_guest",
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
            "bs" to AppConfig.brandNameId,
        )
    }
}
