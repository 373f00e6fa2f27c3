/*
 * Fetches the attendance status for one shop, supplier and user through the change-schedule API
 * and turns every outcome other than cancellation into a BaseModel<AttendanceStatusModel>, so the
 * caller never has to catch anything. A false NetworkUtils.isConnected() is logged as phase 0 and
 * then thrown, so it follows the same path as a real HTTP failure. Caught throwables pass through
 * 401 token handling, an 8192-byte error-body capture and ApiException conversion before a phase-1
 * log entry. A successful call with a non-zero code gets a phase-2 entry and is returned as
 * received. stackTrace is used only in log entries.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.change_schedule.model.AttendanceStatusModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ChangeScheduleRepository.getAttendanceStatusImpl(
    stackTrace: String,
    shopId: String,
    supplierId: String,
    userId: String
): BaseModel<AttendanceStatusModel> {
    val body = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true)
            // A ConnectException, not an HttpException, so the phase-1 log's e.code stays empty,
            // since no server response exists.
            throw ConnectException("Network disconnect")
        }
        // The three IDs are passed as a single map under snake_case keys and are not checked here,
        // so empty strings are sent as they are.
        changeScheduleApi.getAttendanceStatus(
            mapOf(
                "shop_id" to shopId,
                "supplier_id" to supplierId,
                "user_id" to userId
            )
        )
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        // The pair is destructured so the later log can use the server's x-tid and error text
        // whenever an HTTP response existed.
        val (xid, httpMsg) = if (t is HttpException) {
            if (t.code() == 401) {
                // Inside the grace period a 401 is ignored while a PIN login is in progress, and
                // otherwise ignored only if it came from a request carrying a stale token; outside
                // the grace period it always reaches onUnauthorized().
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        // A 401 for a request sent with an older token is ignored
                        val requestToken = t.response()?.raw()?.request
                            ?.header("Authorization")?.removePrefix("Bearer ")
                        // The Bearer prefix is stripped so the raw header can be compared with
                        // currentToken(); a request made before the latest token change never
                        // triggers onUnauthorized().
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog("Exception", mapOf(
                                "msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                                "stackTrack" to stackTrace
                            ))
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            // If this header is absent, the phase-1 log gets a fresh IdGenerator id instead, so
            // every entry carries an xid.
            val tid = t.response()?.headers()?.get("x-tid")
            // Reads at most 8192 bytes of the error body
            val errorMsg = try {
                t.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = t.response()?.errorBody()?.contentLength() ?: 0L
                    // The byte cap is min(8192, length) when the length is known and 8192 when it
                    // is -1; e.g. a 500-byte body asks for 500.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // Errors from reading the body are swallowed so that this logging step cannot
                // replace the original failure.
                null
            }
            tid to errorMsg
        } else {
            null to null
        }
        // The returned model comes entirely from ApiException, so code and msg in the log match
        // what the caller receives.
        val apiException = ApiException.fromThrowable(t)
        val model: BaseModel<AttendanceStatusModel> = apiException.toResponse()
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1,
            "exception" to t.javaClass.simpleName,
            "e.code" to (if (t is HttpException) t.code() else ""),
            "code" to model.code,
            "msg" to model.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (t.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true)
        return model
    }
    // Phase 2 covers responses that arrived and parsed but carry a non-zero code; the body's own
    // xid is preferred over a generated one.
    if (body.code != 0) {
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 2,
            "code" to body.code,
            "msg" to body.msg,
            "reason" to body.reason,
            "data" to body.data,
            "xid" to (body.xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true)
    }
    // Both success and non-zero codes come back as the parsed body.
    return body
}
