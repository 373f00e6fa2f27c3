/*
 * Turns a LogBean into a JSON payload and posts it over HTTP without blocking the caller. report
 * launches on a shared scope, sendLog builds the map with buildPayload, and postLogs serializes it
 * through GsonUtils.toJson and sends it on the IO dispatcher. The payload nests one log map under __logs__
 * and the common tags under __tags__. LoganLogger reuses buildPayload for its local writes.
 */
package logreport

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ScreenUtils
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

abstract class LogReporter {
    companion object {
        /**
         * Every report call shares this scope, and the scope is not tied to any caller's
         * lifecycle.
         */
        val scope = CoroutineScope(Dispatchers.Default)

        /**
         * Values are read at call time. ts is epoch milliseconds as a string, a null xid becomes
         * an empty string, and rs joins screen width and height with x, so 1080 and 2400 give
         * 1080x2400.
         */
        fun buildCommonParams(bean: LogBean): Map<String, Any?> {
            return mutableMapOf(
                "di" to DeviceUtils.getUniqueDeviceId(),
                "gi" to "app_guest",
                "pn" to AppUtils.getAppPackageName(),
                "vn" to AppUtils.getAppVersionName(),
                "sv" to DeviceUtils.getSDKVersionName(),
                "pf" to "android",
                "ui" to bean.userId,
                "ts" to System.currentTimeMillis().toString(),
                "tz" to TimeZone.getDefault().id,
                "cc" to bean.countryCode,
                "xi" to "${bean.xid ?: "" }",
                "ul" to LanguageUtils.getSystemLanguage().language,
                "rs" to "${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}"
            )
        }

        /**
         * A null date or xid becomes an empty string rather than the text null, because the elvis
         * sits inside each template. The data key is added only when bean.data is non-null, so
         * such a bean yields eight keys.
         */
        fun buildLogParams(logType: String, bean: LogBean): Map<String, Any?> {
            return mutableMapOf<String, Any?>(
                "log_id" to bean.id,
                "log_type" to logType,
                "action " to bean.actionName,
                "time" to "${bean.date ?: "" }",
                "user_id " to bean.userId,
                "shop_id" to bean.shopId,
                "store_code" to bean.store,
                "xid" to "${bean.xid ?: ""}",
            ).apply {
                bean.data?.let { put("data", it) }
            }
        }

        /**
         * __topic__ is the log type plus _log, so event gives event_log. __logs__ is a one-element
         * list, so each post carries exactly one record.
         */
        fun buildPayload(logType: String, bean: LogBean): Map<String, Any?> {
            return mapOf(
                "__topic__" to (logType +"_log"),
                "__source__" to ("android+"+ AppUtils.getAppPackageName()),
                "__logs__" to listOf(buildLogParams(logType, bean)),
                "__tags__" to buildCommonParams(bean)
            )
        }

        /**
         * The endpoint is chosen on every call from LoganLogger.isDevBuild, so dev and other
         * builds post to different log stores.
         */
        fun getEndpointUrl(): String {
            return if (LoganLogger.isDevBuild) {
                "https://log-test.example/logstores/test-store/track"
            } else {
                "https://log-online.example/logstores/http-log-report/track"
            }
        }

        suspend fun postLogs(jsonMap: Map<String, Any?>) {
            val jsonBody = GsonUtils.toJson(jsonMap)
            val requestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(getEndpointUrl())
                .header("x-log-apiversion", "0.6.0")
                .header("x-log-bodyrawsize", jsonBody.toByteArray(Charsets.UTF_8).size.toString())
                .post(requestBody)
                .build()

            try {
                // The blocking execute runs on Dispatchers.IO so that the launching dispatcher is
                // not held.
                withContext(Dispatchers.IO){
                    client.newCall(request).execute().close()
                }
            } catch (e: Throwable) {
                // Reporting failures are ignored.
            }
        }

        suspend fun sendLog(logType:String, logBean: LogBean) = postLogs(buildPayload(logType, logBean))

        /**
         * This returns immediately and the post runs later on scope. The order in which separate
         * reports arrive is not guaranteed.
         */
        fun report(logType:String, logBean: LogBean) {
            scope.launch{
                sendLog(logType, logBean)
            }
        }
    }
}
