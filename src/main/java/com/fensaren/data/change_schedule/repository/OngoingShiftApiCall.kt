/*
 * Fetches the ongoing shift for a shop and returns a BaseModel instead of throwing; only a
 * cancellation is rethrown. Any failure, including the case where NetworkUtils.isConnected() is
 * false, lands in one catch block. That block decides whether a 401 should invalidate the shared
 * TokenManager token, logs the error body and x-tid, and converts the exception through
 * ApiException. Responses that arrive but carry a nonzero code are logged as phase 2 and returned
 * unchanged.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.OngoingShiftModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ChangeScheduleRepository.fetchOngoingShift(shopId: String,
                                                               stackTrace: String): BaseModel<OngoingShiftModel> {
    val result = try {
        if(!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            // A ConnectException sends the offline case down the same catch path as a real HTTP
            // failure.
            throw ConnectException("Network disconnect")
        }
        val changeScheduleApi = this.changeScheduleApi
        changeScheduleApi.getOnGoingShift(shopId)
    }catch (e: Throwable){
        if (e is CancellationException) throw e
        // 401：宽限期内忽略旧 token 的请求，否则使 token 失效
        if (e is HttpException && e.code() == 401) {
            // Outside the grace period every 401 invalidates the token. Inside it, the token is
            // kept while a retry is underway, or when the failed request carried a token other
            // than the current one.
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
                        // For example, a request sent with "Bearer abc" while the current token is
                        // "xyz" is ignored. A missing header gives null, which also differs from a
                        // non-null token.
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
                // A length of 300 reads 300 bytes, 20000 reads 8192, and -1 (unknown) also reads
                // 8192.
                val max = ((e as HttpException).response()?.errorBody()?.contentLength() ?: 0L).let { len -> if (len >= 0) minOf(8192L, len) else 8192L }
                source.read(buffer, max)
                buffer.readUtf8()
            }
        } catch (readError: Exception) {
            // A failed read only leaves httpMsg null, so the log and the return still happen.
            null
        }
        val apiException = ApiException.fromThrowable(e)
        // This model, derived from the exception, is what the caller receives in place of the
        // error.
        val streak = apiException.toResponse<OngoingShiftModel>()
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
        return streak
    }
    return result.also {
        // Code 0 counts as success. The log is only a side effect, and the result is returned
        // either way.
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
