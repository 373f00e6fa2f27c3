/*
 * Calls the business-data upload endpoint and returns a BaseModel, converting thrown errors other
 * than a cancellation, which is rethrown, into an error model built by ApiException. Offline,
 * thrown and non-zero-code outcomes each send an immediate report tagged phase 0, 1 or 2, and every
 * report carries the caller's stackTrace. A 401 can clear the token held by TokenManager. During
 * the post-refresh grace window, a 401 is only logged when a retry is in progress or when the
 * request carried an older token.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * 业务数据上传API错误处理
 */
suspend fun ChangeScheduleRepository.businessDataUploadApiErrorHandler(stackTrace: String, params: MutableMap<String, Any>): BaseModel<Any> {

    val resp = try {
        // When offline, the request is never sent, and throwing here reuses the catch path for the
        // phase 1 report.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        // params is passed to the upload call unchanged.
        changeScheduleApi.uploadBusinessData(params)
    } catch (ex: Throwable) {
        if (ex is CancellationException) throw ex
        // Only an HttpException has a response to read; any other throwable skips the header, body
        // and token handling.
        val e = ex as? HttpException
        //只有请求已经发出的时候才可能会有
        var xid: String? = null
        //只有请求已经发出的HttpException异常才能取到
        var httpMsg: String? = null

        if (e is HttpException) {
            if (e.code() == 401) {
                val tokenManager = TokenManager
                // Outcomes: if not recently refreshed, the token is invalidated. If recently
                // refreshed with a retry running, the 401 is only logged. If recently refreshed
                // with no retry, the token is invalidated only when the sent token equals the
                // current one.
                when  {
                    // 宽限期内收到的401需要区分新旧请求
                    tokenManager.isRecentlyRefreshed() -> {
                        // PIN登录进行中，忽略旧请求的401
                        if (tokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        }
                        // 请求携带的token与当前token不一致，说明是旧请求
                        else {
                            var token =
                                e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            if (token != tokenManager.getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            }else{
                                tokenManager.invalidateToken()
                            }
                        }
                    }
                    else -> {
                        tokenManager.invalidateToken()
                    }
                }
            }

            // The x-tid header links the report to the server's trace. When it is absent, a
            // generated id is reported instead.
            xid = e.response()?.headers()?.get("x-tid")
            try {
                // 最多读取8192字节的错误响应体
                httpMsg = e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Example: a 5000-byte body is read up to 5000 bytes, a 10000-byte body is
                    // capped at 8192, and an unknown length (-1) reads up to 8192.
                    val bytesToRead = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    source.read(buffer, bytesToRead)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // 读取失败时不上报httpMsg
            }
        }


        val t = ApiException.fromThrowable(ex)
        val errR = t.toResponse<Any>()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to ex.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errR.code,
                "msg" to errR.msg,
                "httpMsg" to httpMsg,
                "type" to t.type.name,
                "cause" to (ex.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )

        // The error model is returned instead of rethrown, so callers check its code rather than
        // catching.
        return errR
    }

    // A non-zero code means the call returned normally but the server did not report success.
    if (resp.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to resp.code,
                "msg" to resp.msg,
                "reason" to resp.reason,
                "data" to resp.data,
                "xid" to (resp.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }

    return resp
}
