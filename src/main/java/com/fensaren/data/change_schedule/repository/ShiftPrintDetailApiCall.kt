/*
 * Fetches the print detail of one shift and never lets an exception escape: every outcome other
 * than cancellation comes back as a BaseModel. When NetworkUtils.isConnected() is false or the API
 * call throws, the catch block handles a 401 against the shared TokenManager state. It then
 * captures the error body and x-tid for a phase 1 log and builds the return value with
 * ApiException. A normal response is passed through, logged as phase 2 only when its code is
 * nonzero.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.change_schedule.model.PrintShiftDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ChangeScheduleRepository.fetchShiftPrintDetail(shiftId: String,
                                                               stackTrace: String): BaseModel<PrintShiftDetailModel> {
    val result = try {
        if(!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            // A ConnectException lets the offline case reuse the logging and conversion
            // below, exactly like a server error.
            throw ConnectException("Network disconnect")
        }
        val changeScheduleApi = this.changeScheduleApi
        changeScheduleApi.getShiftPrintDetail(shiftId)
    }catch (e: Throwable){
        if (e is CancellationException) throw e
        // 401：宽限期内忽略旧 token 的请求，否则使 token 失效
        if (e is HttpException && e.code() == 401) {
            // A 401 invalidates the token unless a refresh happened recently. In that window it is
            // ignored if a retry is in progress, or if the rejected request was signed with a
            // token that is no longer current.
            when{
                TokenManager.isRecentlyRefreshed() ->
                    when{
                        TokenManager.isRetrying() ->
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        // The header value minus "Bearer " is compared with the current token.
                        // "Bearer old" against current "new" is ignored, and an absent header
                        // yields null, which is treated the same way.
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                != TokenManager.getToken() ->
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        else -> TokenManager.invalidateToken()
                    }
                else -> TokenManager.invalidateToken()
            }
        }

        // 读取 x-tid 与 HTTP 错误体（最多 8192 字节），用于日志
        val xTid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val httpMsg = try {
            (e as? HttpException)?.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                // contentLength 500 reads 500 bytes, 50000 reads 8192, and an unknown length of -1
                // falls back to 8192.
                val max = ((e as HttpException).response()?.errorBody()?.contentLength() ?: 0L).let { len -> if (len >= 0) minOf(8192L, len) else 8192L }
                source.read(buffer, max)
                buffer.readUtf8()
            }
        } catch (readError: Exception) {
            // Read errors are swallowed so the phase 1 log is still written with httpMsg null.
            null
        }
        val apiException = ApiException.fromThrowable(e)
        val streak = apiException.toResponse<PrintShiftDetailModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to streak.code,
                "msg" to streak.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returning here skips the phase 2 check, so each failure is logged once.
        return streak
    }
    return result.also {
        // Only a nonzero code is logged. A missing xid is replaced by a fresh IdGenerator id.
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
