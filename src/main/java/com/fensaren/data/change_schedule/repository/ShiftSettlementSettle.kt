/*
 * Fetches the sold-dishes list for shift settlement and returns a BaseModel rather than letting
 * errors from the call escape. Every throwable other than cancellation lands in one catch block,
 * which applies the 401 token rules, reads up to 8 KB of any error body, and turns the throwable
 * into a response via ApiException.from. Each failure logs an apiError entry by phase: 0 before the
 * call, 1 for thrown errors, 2 for a business code other than 0.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.ShiftSettlementSuccessModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

/**
 * 结班申请
 * @param stackTrace String
 * @param params Map<String, Any?>
 * @return BaseModel<ShiftSettlementSuccessModel>
 */
suspend fun ChangeScheduleRepository.shiftSettlementSettle(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<ShiftSettlementSuccessModel> {
    val model = try {
        // If NetworkUtils.isConnected() is false, the API is not called; a phase-0 entry is logged and an
        // exception is thrown so the catch block builds the error model.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true)
            throw ConnectException("Network disconnect")
        }
        changeScheduleApi.shiftSettlementSettle(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 如果是401，需要按照本地401处理
        if (e is HttpException && e.code() == 401) {
            // Just after a refresh, a 401 may come from a request sent with the replaced token, so
            // it is checked first; outside that window the token is invalidated at once.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf(
                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                        "stackTrack" to stackTrace
                    ))
                } else {
                    // A missing request or header gives null, which counts as a mismatch unless
                    // getToken() also returns null.
                    val request = e.response()?.raw()?.request
                    val authHeader = request?.header("Authorization")
                    val tokenFromRequest = authHeader?.removePrefix("Bearer ")

                    // Only a 401 sent with the current token invalidates it; a request signed
                    // before the refresh is logged and ignored.
                    if (tokenFromRequest != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "宽限期内收到旧请求的401，已忽略",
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
        // 提取非200状态码的原始响应内容（用于记录到日志）
        val httpException = e as? HttpException
        val httpMsg = httpException?.let {
            try {
                val errorBody = it.response()?.errorBody()
                // 流式读取响应体
                errorBody?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    // For example, a length of 20000 reads 8192 bytes, 300 reads 300, and an
                    // unknown length of -1 reads 8192; one read may return less, so the text can
                    // be a prefix.
                    val contentLength = errorBody?.contentLength() ?: 0L
                    // 限制读取大小（最大读取8KB）
                    val readSize = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    source.read(buffer, readSize)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A failure while reading the body only leaves httpMsg null and does not stop the
                // error response.
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        // This return leaves the function, so thrown errors skip the phase-2 check; the x-tid
        // header, or a generated id, tags the log entry.
        return apiException
            .toResponse<ShiftSettlementSuccessModel>()
            .also {
                /*
                 * API 调用失败（异常类型）
                 * 记录异常信息
                 */
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 1,
                    "exception" to e.javaClass.simpleName,
                    "e.code" to if (e is HttpException) e.code() else "",
                    "code" to it.code,
                    "msg" to it.msg,
                    "httpMsg" to httpMsg,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (httpException?.response()?.headers()
                        ?.get("x-tid")
                        ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
            }
    }
    /*
     * API 调用成功但业务返回异常
     * 记录异常信息
     */
    if (model.code != 0) NetLogger.writeLog("apiError", mapOf(
        "phase" to 2,
        "code" to model.code,
        "msg" to model.msg,
        "reason" to model.reason,
        "data" to model.data,
        "xid" to (model.xid
            ?: IdGenerator.newId()),
        "stackTrace" to stackTrace
    ), ignore = true)
    // A non-zero code is only logged, so callers must check the code themselves.
    return model
}
