/*
 * Builds structured log entries for app events and HTTP calls and passes them to LoganLogger. The
 * event writers use the given user and shop ids, or read missing ones from CacheStore. They add
 * the region and a local timestamp. writeCommonLog writes locally and then, unless told not to,
 * hands the same data to writeLogToNet. logHttpCall puts request and response details into one
 * NetLogModel, reads the body through readBody, and splits long bodies into chunks that
 * writeNetLog stores under one shared id.
 */
package app.logging

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.soldania.module_log.NetLogModel
import app.date.AppEnvironment
import com.fensaren.project_common.cache.CacheStore
import logreport.LogBean
import logreport.LoganLogger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import retrofit2.HttpException
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LogUtils {
    companion object LogWriter  {
        /**
         * Reads the whole response body without consuming the caller's copy: it buffers
         * everything, reads a clone of that buffer, and gunzips it first when Content-Encoding is
         * gzip. It returns an empty string when there is no body, and a small JSON error object on
         * IOException.
         */
        fun readBody(response: Response): String {
            return try {
                val copy = response.newBuilder().build()

                copy.body?.source()?.apply {
                    // Pulls the full body into the source's buffer, so the clone below holds every
                    // byte and not only what was already buffered.
                    request(Long.MAX_VALUE)  // 必须先触发读取
                }
                // Reading the clone leaves the original buffer intact for whoever consumes the
                // response next.
                val gzipBuffer = copy.body?.source()?.buffer()?.clone()
                val min = if ("gzip" == response.headers["Content-Encoding"]?.lowercase()) {
                    gzipBuffer?.let { GzipSource(it).use { source -> okio.Buffer().apply { writeAll(source) } } }
                        ?.readString(StandardCharsets.UTF_8)
                } else {
                    gzipBuffer?.readString(StandardCharsets.UTF_8)
                }
                min ?: ""
            } catch (e: IOException) {
                e.printStackTrace()
                "{\"error\": \"${e.message}\"}"
            }
        }

        /**
         * Ids that are null are looked up in the cache. Each lookup blocks the calling thread for
         * up to 100 ms, and a timed-out lookup ends up as an empty id.
         */
        fun writeCommonLog(action: String, userId:String? = null, shopId:String? = null, data:Map<String, Any>, toServer:Boolean = true){
            var user_id = userId
            var shop_id = shopId

            if(user_id ==null) {
                var cachedUserId: String? = null
                runBlocking {
                    cachedUserId = withTimeoutOrNull(100) { CacheStore.get(
                        Utils.getApp(), "user_id","") }
                }
                user_id = cachedUserId
            }

            if(shop_id ==null) {
                var cachedUserId: String? = null
                runBlocking {
                    cachedUserId = withTimeoutOrNull(100) { CacheStore.get(Utils.getApp(), "cur_shop_id","") }
                }
                shop_id = cachedUserId
            }

            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
                Calendar.getInstance().time)
            try {
                val event = LogBean(actionName = action, userId = user_id ?: "", shopId = shop_id ?: "", countryCode = AppEnvironment.region, date = time, data = GsonUtils.toJson(data))
                // Exceptions from building or writing the entry are printed, not thrown, so
                // logging never interrupts the caller.
                LoganLogger.writeLog(event, 2, "event")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if(!toServer){
                return
            }
            // Passes the original, possibly null ids, so null ids are read from the cache again;
            // the timestamp is reused so both entries match.
            writeLogToNet(action, userId, shopId, time, data)
        }

        /**
         * Resolves ids the same way as writeCommonLog, but uses the caller's date and sends the
         * entry through logEvent.
         */
        fun writeLogToNet(action: String, userId:String? = null, shopId:String? = null, date: String, data:Map<String, Any>){
            var user_id = userId
            var shop_id = shopId

            if(user_id ==null) {
                var cachedUserId: String? = null
                runBlocking {
                    cachedUserId = withTimeoutOrNull(100) { CacheStore.get(Utils.getApp(), "user_id", "") }
                }
                user_id = cachedUserId
            }

            if(shop_id ==null) {
                var cachedUserId: String? = null
                runBlocking {
                    cachedUserId = withTimeoutOrNull(100) { CacheStore.get(Utils.getApp(), "cur_shop_id","") }
                }
                shop_id = cachedUserId
            }

            try {
                val event = LogBean(actionName = action, userId = user_id ?: "", shopId = shop_id ?: "", countryCode = AppEnvironment.region, date = date, data = GsonUtils.toJson(data))
                LoganLogger.logEvent(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Always reads both ids from the cache and tags the entry with logId and "netData". Unlike
         * the event writers, it lets exceptions reach the caller.
         */
        fun writeNetLog(data:Any?, logId: String){
            var userId: String? = null
            runBlocking {
                userId = withTimeoutOrNull(100) { CacheStore.get(Utils.getApp(), "user_id", "") }
            }

            var shopId: String? = null
            runBlocking {
                shopId = withTimeoutOrNull(100) { CacheStore.get(Utils.getApp(), "cur_shop_id", "") }
            }
            val event = LogBean(logId, "netData", userId ?: "", shopId ?: "", countryCode = AppEnvironment.region, data = data)
            LoganLogger.writeLog(event)
        }

        /**
         * 日志写入
         */
        fun logHttpCall(platform: String, request: Request, response: Response?, exception: Exception?) {
            val requestBuffer =Buffer()
            val requestBody = request.body
            var requestCharset = requestBody?.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            requestBody?.writeTo(requestBuffer)

            var errorInfo = ""
            // Measures from request send time to this logging moment. It is empty without a
            // response, so tookMS becomes 0.
            val timestamp = if (response !== null) { (System.currentTimeMillis() - response.sentRequestAtMillis).toString() } else { "" }
            val log = NetLogModel()
            log.url = request.url.toUrl().toString()
            log.reqMethod = request.method
            log.reqBody = requestBuffer.readString(requestCharset)
            log.tookMS = timestamp.toLongOrNull() ?: 0L
            log.setHttpReqHeader(request.headers)
            log.setHttpResHeader(response?.headers ?:  Headers.Builder().build())

            // A Retrofit HttpException code takes precedence, then the response code, else 0.
            log.code = if (exception is HttpException) exception.code() else response?.code ?: 0
            log.platform = platform

            errorInfo = (if (exception is HttpException){
                exception.message()
            } else{
                exception?.message
            }) ?: ""

            val responseJson = errorInfo
            // With no response, the error message becomes the logged body.
            val responseBody = response?.let { readBody(it) } ?: responseJson
            // 使用正则表达式过滤emoji表情
            val emojiRegex = Regex("[^\u0000-\uffff]")
            // Each character outside the Basic Multilingual Plane, such as an emoji written as a
            // surrogate pair, becomes the text "emoji".
            val filteredBody = emojiRegex.replace(responseBody, "emoji")
            val body = filteredBody

            val ff = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))

            // One id per call, the date plus a random int, shared by every chunk so they can be
            // joined again.
            val p = "$ff-${(0..Int.MAX_VALUE).random()}"

            // For example, a 70000-char body is written as chunks of 32767, 32767 and 4466
            // characters.
            if (body.length > 32767) {
                var remainingBody = body
                while (remainingBody.length > 32767) {
                    // The same NetLogModel is reused, and only httpResult changes before each
                    // write.
                    log.httpResult = remainingBody.substring(0, 32767)
                    writeNetLog(log, p)
                    remainingBody = remainingBody.substring(32767)
                }

                if (remainingBody.isNotEmpty()) {
                    log.httpResult = remainingBody
                    writeNetLog(log, p)
                }
            } else {
                log.httpResult = body
                writeNetLog(log, p)
            }
        }

        /**
         * Writes a fixed "printer_log" entry with "test" ids and skips the cache lookups.
         */
        fun printTestLog(data:Any?){
            val event = LogBean(actionName = "printer_log", userId = "test", shopId = "test", countryCode = AppEnvironment.region, data = data)
            LoganLogger.writeLog(event, 2, "event")
        }
    }
}
