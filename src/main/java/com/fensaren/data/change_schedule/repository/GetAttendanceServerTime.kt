/*
 * Fetches the attendance server time from the change-schedule API and hands back a BaseModel, so
 * failures never reach the caller as exceptions; only a cancellation is rethrown. A check on
 * NetworkUtils.isConnected() can end the request early, and that early exit takes the same catch
 * path as a real HTTP failure. In that path, 401s are handed to TokenManager, the error body is
 * captured, and the throwable is turned into a model through ApiException and logged as phase 1. A
 * parsed body with a non-zero code is logged as phase 2 but is still returned unchanged.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.AttendanceTimeModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ChangeScheduleRepository.getAttendanceServerTimeImpl(
    stackTrace: String
): BaseModel<AttendanceTimeModel> {
    val body = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true)
            // Throwing here, rather than returning, sends the offline case through the catch block
            // below, so it gets the same ApiException conversion and phase-1 log as a failed
            // request.
            throw ConnectException("Network disconnect")
        }
        changeScheduleApi.getAttendanceTime()
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        // Only an HttpException fills xid and httpMsg; any other throwable leaves both null.
        val (xid, httpMsg) = if (t is HttpException) {
            if (t.code() == 401) {
                // TokenManager.invalidateToken() is skipped only during the grace period, and then
                // only when a PIN login is running or the failed request carried a token other
                // than the current one; outside the grace period every 401 triggers it.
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
                        // Example: a request sent with token A fails after B has become current,
                        // so A != B and the 401 is only logged; with no Authorization header,
                        // requestToken is null and takes the same branch unless currentToken() is
                        // also null.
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
            val tid = t.response()?.headers()?.get("x-tid")
            // Reads at most 8192 bytes of the error body
            val errorMsg = try {
                t.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = t.response()?.errorBody()?.contentLength() ?: 0L
                    // A known length caps the request: 300 asks for 300 bytes and 20000 asks for
                    // 8192, while an unknown length of -1 falls back to 8192; a single read may
                    // return fewer bytes than requested.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A failure while reading the body only loses httpMsg; the original throwable is
                // still converted and logged.
                null
            }
            tid to errorMsg
        } else {
            null to null
        }
        val apiException = ApiException.fromThrowable(t)
        val model: BaseModel<AttendanceTimeModel> = apiException.toResponse()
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
        // Returning from inside catch skips the phase-2 check below, so each converted failure is
        // logged only once.
        return model
    }
    // A non-zero code in a parsed body is logged but not converted; the caller receives the same
    // body and must check code itself.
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
    return body
}
