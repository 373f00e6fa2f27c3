/*
 * Collects app log entries and HTTP traffic records and hands them to LoganLogger as LogBean
 * objects, all through static companion members. writeLog checks each entry's tag against the log
 * config. logHttpTraffic checks each request's URL against the net config, builds a NetLogModel,
 * and writes it through both logNetData and writeLog. Both paths stamp each entry with user, shop
 * and store values, taken from the companion fields or, when those are null, read from CacheStore
 * with a 100 ms timeout. Generated log ids draw on one mutex-guarded counter, so ids stay distinct
 * across both paths.
 */
package netlog

import app.common.util.AppConfigHelper
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.soldania.module_log.NetLogModel
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logreport.LogBean
import logreport.LoganLogger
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
import java.util.Date
import java.util.Locale

abstract class NetLogger {
    companion object {
        /**
         * Cached identity values; when one is null, writeLog and logNetData read CacheStore again
         * on every call, because neither stores the result back here.
         */
        private var userId: String? = null
        private var shopId: String? = null
        private var shopName: String? = null
        private var storeCode: String? = null
        /**
         * Sequence number appended to generated log ids; it lives only in memory, so numbering
         * restarts with each process.
         */
        private var callCount: Long = 0

        /**
         * Config for general entries: writeLog treats mode 1 plus a tag listed in filters as the
         * condition to write.
         */
        private var logConfig = LogConfig(0, 0, ArrayList())

        /**
         * Config for HTTP traffic: mode 0 disables it, mode 1 logs every URL, and any other mode
         * logs only URLs containing a filter entry; detailLevel 0 adds bodies and headers.
         */
        private var netConfig = LogConfig(0, 0, ArrayList())

        fun getUserId(): String? {
            return userId
        }

        fun getShopId(): String? {
            return shopId
        }

        fun getShopName(): String? {
            return shopName
        }

        fun getStoreCode(): String? {
            return storeCode
        }

        fun setUserId(userId: String?) {
            this.userId = userId
        }

        fun getLogConfig(): LogConfig {
            return logConfig
        }

        fun getNetConfig(): LogConfig {
            return netConfig
        }

        /**
         * Guards callCount so concurrent increments from different threads never hand out the same
         * id.
         */
        private val mutex = Mutex()

        /**
         * Returns the value after incrementing, so the first id is 1; callers wrap this in
         * runBlocking, which blocks their thread until the IO dispatcher finishes.
         */
        private suspend fun incrementCallCountOnIo(): Long = withContext(Dispatchers.IO) {
            mutex.withLock {
                callCount += 1
                callCount
            }
        }

        // Joins the app's own stack frames below the "callStackText" frame, at most 10 of them
        fun getStackElement(offset: Int = 1): String {
            // A fresh Throwable captures the current thread's stack without being thrown; only
            // frames under the app's own package prefix are kept.
            val elements = Throwable().stackTrace
            val stackList = ArrayList<StackTraceElement>()
            for (element in elements) {
                if (element.className.startsWith("com.fensaren.")) {
                    stackList.add(element)
                }
            }
            // With the default offset 1 the callStackText frame itself is skipped, e.g. app frames
            // [a, callStackText, b, c] give "b -> c", and offset 2 gives just "c".
            val index = stackList.indexOfFirst { it.methodName.equals("callStackText") }
            if (index >= 0) {
                return stackList.drop(index + offset).take(10).joinToString(" -> ") {
                    "${it.className}$${it.methodName}(${it.fileName}:${it.lineNumber})"
                }
            } else {
                // Without a callStackText frame, the first ten app frames are used as found,
                // innermost first.
                return stackList.take(10).joinToString(" -> ") {
                    "${it.className}$${it.methodName}(${it.fileName}:${it.lineNumber})"
                }
            }
        }

        /**
         * The call stack text that error logs carry.
         */
        fun callStackText(): String = getStackElement()

        fun writeLog(
            tag: String = "DEBUG.log",
            data: Any?,
            xid: String? = null,
            logId: String = "-",
            ignore: Boolean = false
        ) {
            // "Exception" and forced entries always pass; others only when mode is 1 and the tag is listed
            if (tag != "Exception" && !ignore &&
                (getLogConfig().mode != 1 || !getLogConfig().filters.contains(tag))
            ) {
                return
            }

            // A serialization failure does not stop logging; the error text becomes the payload
            // instead.
            val dataString = try {
                GsonUtils.toJson(data)
            } catch (e: Throwable) {
                "GsonUtils.toJson(data) Exception:${e.message}"
            }

            try {
                // Waits up to 100 ms for the stored value; a timeout yields null, which becomes an
                // empty string in the LogBean.
                val userId = getUserId() ?: runBlocking {
                    withTimeoutOrNull(100L) {
                        CacheStore.getString(Utils.getApp(), "user_id", "", false)
                    }
                }

                val shopId = getShopId() ?: runBlocking {
                    withTimeoutOrNull(100L) {
                        CacheStore.getString(Utils.getApp(), "cur_shop_id", "", false)
                    }
                }

                val shopName = getShopName() ?: runBlocking {
                    withTimeoutOrNull(100L) {
                        CacheStore.getStringNotEncrypt(Utils.getApp(), "cur_shop_name", "")
                    }
                }

                val storeCode = getStoreCode() ?: runBlocking {
                    withTimeoutOrNull(100L) {
                        CacheStore.getStringNotEncrypt(Utils.getApp(), "cur_store_code", "")
                    }
                }

                // An explicit xid wins, then IdGenerator's current id, else an empty string.
                val finalXid = xid ?: IdGenerator.currentId() ?: ""
                val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault())
                    .format(Calendar.getInstance().time)

                // The placeholder "-" requests a generated id: today's date, an underscore and the
                // next counter value, so counter 7 gives "<yyyy-MM-dd>_7".
                val realLogId = if (logId == "-") {
                    val today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
                    val id = runBlocking { incrementCallCountOnIo() }
                    "$today" + "_$id"
                } else {
                    logId
                }

                // The store field joins store code and shop name, e.g. code S01 and name Main give
                // "S01(Main)".
                val logBean = LogBean(realLogId, tag, userId ?: "", shopId ?: "", "${storeCode ?: ""}(${shopName ?: ""})",
                    AppConfigHelper.countryCode, currentTime, finalXid, dataString)
                try {
                    LoganLogger.logEvent(logBean)
                } catch (ex: Exception) {
                    // Failures from LoganLogger are caught and passed to ToastUtils.showShort with their
                    // message instead of being rethrown.
                    ToastUtils.showShort("Log Exception: ${ex.message}")
                }
            } catch (ex: Exception) {
                // This outer catch covers the lookups, date formatting and id generation, with the
                // same handling.
                ToastUtils.showShort("Log Exception: ${ex.message}")
            }
        }

        fun readResponseBody(response: Response): String {
            try {
                // The rebuilt Response shares the original body, so the source read below is the
                // same one that later readers consume.
                val newResponse = response.newBuilder().build()
                val responseBody = newResponse.body
                val source = responseBody?.source()
                // Requesting Long.MAX_VALUE bytes pulls the whole body, up to the end of the
                // stream, into the source's buffer.
                source?.request(Long.MAX_VALUE)
                val buffer = source?.buffer
                val encoding = response.headers["Content-Encoding"]
                // Reading a clone leaves the original buffer intact, so the body can still be read
                // after logging.
                val clone = buffer?.clone()
                return if (clone == null) {
                    ""
                } else if ("gzip".equals(encoding?.lowercase(Locale.ROOT))) {
                    GzipSource(clone).use { gzippedResponseBody ->
                        val buffer = Buffer()
                        buffer.writeAll(gzippedResponseBody)
                        buffer.readString(StandardCharsets.UTF_8)
                    }
                } else {
                    clone.readString(StandardCharsets.UTF_8)
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                // On a read failure a small JSON-like error string is returned, so the entry is
                // still written.
                return "{\"error\": \"${ex.message}\"}"
            }
        }

        /**
         * Unlike writeLog, this applies no filter, always uses the tag "netData", passes data
         * without serializing it and calls LoganLogger.writeLog; exceptions are not caught here
         * and reach the caller.
         */
        fun logNetData(data: Any?, logId: String) {
            val userId = getUserId() ?: runBlocking {
                withTimeoutOrNull(100L) {
                    CacheStore.getString(Utils.getApp(), "user_id", "", false)
                }
            }

            val shopId = getShopId() ?: runBlocking {
                withTimeoutOrNull(100L) {
                    CacheStore.getString(Utils.getApp(), "cur_shop_id", "", false)
                }
            }

            val shopName = getShopName() ?: runBlocking {
                withTimeoutOrNull(100L) {
                    CacheStore.getStringNotEncrypt(Utils.getApp(), "cur_shop_name", "")
                }
            }

            val storeCode = getStoreCode() ?: runBlocking {
                withTimeoutOrNull(100L) {
                    CacheStore.getStringNotEncrypt(Utils.getApp(), "cur_store_code", "")
                }
            }

            // There is no xid parameter here, so the id comes only from IdGenerator.
            val xid = IdGenerator.currentId()
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault())
                .format(Calendar.getInstance().time)

            val logBean = LogBean(logId, "netData", userId ?: "", shopId ?: "", "${storeCode ?: ""}(${shopName ?: ""})",
                AppConfigHelper.countryCode, currentTime, xid, data)

            LoganLogger.writeLog(logBean)
        }

        @Throws(IOException::class)
        fun logHttpTraffic(
            platform: String,
            request: Request,
            response: Response?,
            ex: Exception?,
            start: Long,
            end: Long
        ) {
            // Mode 0 turns traffic logging off before any other work is done.
            if (getNetConfig().mode == 0) return
            val url = request.url.toUrl().toString()
            // The query string is cut off before matching, e.g. "/api/items?page=2" becomes
            // "/api/items", so filter entries never match query parameters.
            val trueUrl = url.substring(0, if (url.indexOf("?") == -1) url.length else url.indexOf("?"))
            if (getNetConfig().mode != 1) {
                var match = false
                for (u in getNetConfig().filters) {
                    if (trueUrl.contains(u)) {
                        match = true
                        break
                    }
                }
                if (!match) return
            }
            val reqBuffer = Buffer()
            val requestBody = request.body
            val contentType = requestBody?.contentType()
            val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            // The body is copied into reqBuffer; with a null body the buffer stays empty and
            // reqBody is an empty string.
            requestBody?.writeTo(reqBuffer)
            val httpLog = NetLogModel()

            httpLog.platform = platform
            httpLog.url = request.url.toUrl().toString()
            httpLog.requestTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(start))
            httpLog.responseTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(end))
            val consuming = end - start
            httpLog.tookMS = consuming
            // Holds the epoch millisecond at which the request was sent, or 0 when there is no
            // response.
            httpLog.serverResponseTime = response?.sentRequestAtMillis ?: 0L
            httpLog.xid = response?.header("x-tid") ?: ""
            // A retrofit HttpException supplies the status code first, then the response, else 0.
            httpLog.code = if (ex is HttpException) ex.code() else response?.code ?: 0
            var resultText = ""
            // Only detail level 0 records method, bodies and headers; at any other level resultText stays
            // empty and only the summary fields are written.
            if (getNetConfig().detailLevel == 0) {
                httpLog.reqMethod = request.method
                httpLog.reqBody = reqBuffer.readString(charset)
                httpLog.setHttpReqHeader(request.headers)
                httpLog.setHttpResHeader(response?.headers ?: Headers.Builder().build())
                if (ex != null) {
                    resultText = (if (ex is HttpException) ex.message() else ex.message) ?: ""
                }
                if (response != null) {
                    // When both an exception and a response exist, the response body replaces the
                    // exception message.
                    resultText = readResponseBody(response)
                }
                // Characters outside the BMP (emoji) are replaced
                resultText = resultText.replace(Regex("[^\u0000-\uffff]"), "emoji")
            }

            val today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
            val id = runBlocking { incrementCallCountOnIo() }
            // One id per call, so every chunk written below shares the same logId.
            val logId = "${today}_$id"

            // Oversized results are written in chunks of at most 32767 characters
            if (resultText.length > 32767) {
                // A 70000-character result is written as 32767, 32767 and 4466 characters; each
                // chunk is written twice, through logNetData and through writeLog with ignore set
                // so the tag check is bypassed.
                while (resultText.length > 32767) {
                    httpLog.httpResult = resultText.take(32767)
                    logNetData(httpLog, logId)
                    writeLog("okHttp", httpLog, null, logId, true)
                    resultText = resultText.substring(32767)
                }

                // A result that is an exact multiple of 32767 leaves nothing here, so no empty
                // chunk is written.
                if (!resultText.isEmpty()) {
                    httpLog.httpResult = resultText
                    logNetData(httpLog, logId)
                    writeLog("okHttp", httpLog, null, logId, true)
                }
            } else {
                // This branch also writes when resultText is empty, as it is at non-zero detail levels.
                httpLog.httpResult = resultText
                logNetData(httpLog, logId)
                writeLog("okHttp", httpLog, null, logId, true)
            }
        }
    }
}
