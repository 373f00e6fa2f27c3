/*
 * Wraps the getCdsSetting request so the caller gets a BaseModel back and never an exception other
 * than a rethrown CancellationException (the caller was cancelled), and writes failures to
 * NetLogger under the caller's stackTrace. A guard on NetworkUtils.isConnected() runs first, then
 * the request. Any other Throwable goes through 401 token handling and error-body capture, then
 * becomes a response via ApiException.fromThrowable(e).toResponse() and is logged as phase 1. A
 * response that arrives with a non-zero code is logged as phase 2 and still returned, so phase 0
 * and phase 1 entries can both come from one failed guard.
 */
package com.fensaren.data.cds.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.cds.model.CDSNetModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import java.net.ConnectException
import retrofit2.HttpException

/**
 * 获取CdsSetting接口的错误处理
 * 包含网络请求、401处理、错误日志记录等
 */
internal suspend fun getCdsSettingWithErrorHandler(
    stackTrace: String,
    shopId: String
): BaseModel<CDSNetModel> {
    val result = try {
        // 1. 检查网络是否连接
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Whatever this line throws lands in the catch below, so the caller receives the
            // converted error result, not an exception.
            throw ConnectException("Network disconnect")
        }

        // 2. 执行网络请求
        CDSRepository.createCdsApi().getCdsSetting(shopId)

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 4. 处理不同类型的异常
        var bodyStr: String? = null
        var xid: String? = null

        // Only HttpException gets 401 handling and header or body extraction; any other throwable
        // reaches the conversion with bodyStr and xid still null.
        when (e) {
            is HttpException -> {
                // 处理401错误
                if (e.code() == 401) {
                    // Soon after a refresh, a 401 may belong to a request sent with the previous
                    // token, so the token is invalidated only if the failing request used the
                    // current one. Outside that window every 401 invalidates.
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            val req = e.response()?.raw()?.request
                            val header = req?.header("Authorization")
                            val token = header?.removePrefix("Bearer ")
                            // A missing Authorization header gives null here, which differs from
                            // any non-null current token, so that 401 is ignored.
                            if (token != TokenManager.getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                )
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    } else {
                        TokenManager.invalidateToken()
                    }
                }

                // 提取trace ID
                xid = e.response()?.headers()?.get("x-tid")

                // 提取错误响应体
                bodyStr = try {
                    val errBody = e.response()?.errorBody()
                    errBody?.let {
                        it.source().use { source ->
                            val buffer = Buffer()
                            // Caps the read at 8192 bytes: a length of 300 reads 300, 20000 reads
                            // 8192, and an unknown length of -1 falls back to 8192. One read may
                            // return fewer bytes, so httpMsg can be cut short.
                            val peekLength = minOf(8192L, it.contentLength().takeIf { length -> length >= 0 } ?: 8192L)
                            source.read(buffer, peekLength)
                            buffer.readUtf8()
                        }
                    }
                } catch (ex: Exception) {
                    // A failed body read only leaves httpMsg empty in the log and does not change
                    // the returned error result.
                    null
                }
            }
        }

        // 5. 转换为业务异常并记录日志
        val appEx = ApiException.fromThrowable(e)
        val errorResult = appEx.toResponse()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to errorResult.code,
                "msg" to errorResult.msg,
                "httpMsg" to bodyStr,
                "type" to appEx.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returning from the catch skips the business-code check below, so an exception is never
        // logged as phase 2.
        return errorResult
    }

    // 3. 检查业务错误码
    if (result.code != 0) {
        // A non-zero code is logged but the response is returned unchanged; xid falls back to a
        // new id so every entry carries one.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to result.code,
                "msg" to result.msg,
                "reason" to result.reason,
                "data" to result.data,
                "xid" to (result.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }

    return result
}
