/*
 * Sends the change-table request through tableApi and (unless cancelled) always hands the caller a
 * BaseModel, whether the call succeeds, fails on the business level or throws. There are three
 * logging phases under the "apiError" tag. Phase 0 is written before the request when
 * NetworkUtils.isConnected() is false. Phase 2 is written when the server answers with a nonzero
 * code. Phase 1 is written from handleApiError for any throwable. handleApiError also reacts to
 * HTTP 401 by consulting TokenManager, and it pulls the x-tid header and a capped slice of the
 * error body into the log.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.ChangeTableResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * 换桌请求：网络断开、业务失败或请求异常时上报 apiError 日志。
 * a) [stackTrace]：调用处的堆栈信息，写入日志
 * b) [params]：换桌请求参数
 */
suspend fun TableRepository.changeOrderTable(
    stackTrace: String,
    params: Map<String, Any>,
): BaseModel<ChangeTableResultModel> {
    return try {
        // Anything thrown inside this branch lands in the catch below, so the caller gets a model
        // from handleApiError instead of an exception.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ), ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        // The model is returned unchanged even when code != 0; the business-failure branch only
        // adds a log entry and never alters or replaces the result.
        tableApi.changeTable(
            params,
        ).also { model ->
            //接口成功，但业务失败日志
            if (model.code != 0) {
                //操作成功，但出现code!=0的情况
                NetLogger.writeLog(
                    "apiError", mapOf(
                        "phase" to 2,
                        "code" to model.code,
                        "msg" to model.msg,
                        "reason" to model.reason,
                        "data" to model.data,
                        "xid" to (model.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ), ignore = true
                )
            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Every throwable other than cancellation, including the one raised by the network branch,
        // is turned into a BaseModel here, so this function has no exceptional exit path of its
        // own.
        e.handleApiError(stackTrace)
    }
}

/**
 * 统一处理 API 异常。
 * 拦截 HttpException 时，处理 401，读取响应头 x-tid 与响应体，并上报 apiError 日志。
 *
 * a) [stackTrace]：通过[changeOrderTable] 传参
 */
private fun <T> Throwable.handleApiError(stackTrace: String): BaseModel<T> {
    // Both stay null for non-HTTP throwables, which leaves httpMsg null in the log and makes xid
    // fall back to a generated id.
    var tid: String? = null
    var netMsg: String? = null
    // 缓存类型判断结果
    val isHttpEx = (this is HttpException)
    if (this is HttpException) {
        if (code() == 401) {
            val tokenSnapshot = TokenManager
            // Inside the recent-refresh window a 401 does not automatically revoke the token: it
            // is ignored while a retry is in progress, otherwise the token the request carried
            // decides.
            if (tokenSnapshot.isRecentlyRefreshed()) {
                if (tokenSnapshot.isRetrying()) {
                    //PIN登录进行中，忽略本次401
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    //宽限期内收到旧 Token 请求的401，忽略
                    val sentTokenValue = response()?.raw()?.request?.header(
                        "Authorization"
                    )?.removePrefix("Bearer ")
                    val currentTokenValue = tokenSnapshot.getToken()
                    // For example, a request sent with "Bearer abc" while getToken() now returns
                    // "xyz" compares false and is only logged; a request that carried the current
                    // token causes invalidateToken().
                    val compareSame = (sentTokenValue == currentTokenValue)
                    if (!compareSame) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        //吊销 Token
                        tokenSnapshot.invalidateToken()
                    }
                }
            } else {
                //吊销 Token
                tokenSnapshot.invalidateToken()
            }
        }
        tid = this.response()?.headers()?.get("x-tid")
        netMsg = try {
            this.response()?.errorBody()?.source()?.use { it ->
                val buffer = Buffer()
                // A null error body gives 0, and a known length caps the read, so a 300-byte body
                // reads 300 bytes; an unknown length (-1) reads up to 8192.
                val contentLength = this.response()?.errorBody()?.contentLength() ?: 0L
                it.read(
                    buffer,
                    if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                )
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }
    }
    // The returned model's code and msg come from this conversion, not from the HTTP response, and
    // are what both the log and the caller see.
    val errorType = ApiException.fromThrowable(this)
    val model = errorType.toResponse<T>()
    NetLogger.writeLog(
        "apiError", mapOf(
            "phase" to 1,
            "exception" to this.javaClass.simpleName,
            "e.code" to (if (isHttpEx) (this as HttpException).code() else ""),
            "code" to model.code,
            "msg" to model.msg,
            "httpMsg" to netMsg,
            "type" to errorType.type.name,
            "cause" to (this.cause?.javaClass?.simpleName
                ?: "null"),
            "xid" to (tid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true
    )
    return model
}
