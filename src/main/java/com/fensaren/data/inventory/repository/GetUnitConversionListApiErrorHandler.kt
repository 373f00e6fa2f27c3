/*
 * Runs the unit conversion list request so that every outcome other than cancellation comes back as
 * a BaseModel and is logged through NetLogger. A failed network check is logged as phase 0. A reply
 * with a non-zero code is logged as phase 2 and still returned as it is. Any throwable is turned
 * into a response through ApiException and logged as phase 1. A 401 can also clear the token held
 * in TokenManager.
 */
package com.fensaren.data.inventory.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.inventory.model.UnitConversionModel
import com.fensaren.project_common.model.BaseListModel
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
 * The stackTrace value only goes into the log entries, and params is passed on unchanged to
 * fetchUnitConversionList.
 */
suspend fun getUnitConversionListApiErrorHandler(
        stackTrace: String,
        params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<BaseListModel<UnitConversionModel>> = try {
    // Whatever is thrown here is caught below, so a disconnect also produces a phase 1 log and an
    // error response.
    if (!NetworkUtils.isConnected()) {
        NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
        throw ConnectException("Network disconnect")
    }
    // The reply is returned whatever its code, and a non-zero code only adds a log entry.
    fetchUnitConversionList(params).also { response ->
        if (response.code != 0) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true)
        }
    }
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    // 统一处理所有异常
    var body: String? = null
    // The tid value stays null unless the HttpException carries an x-tid header, and then the log
    // falls back to a new xid.
    var tid: String? = null

    // 如果是 HTTP 错误，提取响应体和相关信息
    if (e is HttpException) {
        // 处理 401 未授权错误
        if (e.code() == 401) {
            //token刷新后的宽限期内使用旧token的请求均不删除token
            if (TokenManager.isRecentlyRefreshed()) {
                //如果是PIN登录尝试进行中需要忽略
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf(
                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                        "stackTrack" to stackTrace
                    ))
                } else {
                    // The token in the failing request's Authorization header is compared with the
                    // current one, so a 401 for a request sent with an older token leaves the new
                    // token in place.
                    val retryToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (retryToken != TokenManager.getToken()) {
                        //重试的token与新token不一致
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "宽限期内收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        // 请求使用的就是当前token，清除token
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // token未刷新或宽限期过，清除token
                TokenManager.invalidateToken()
            }
        }

        // 获取 x-tid 请求标识符
        tid = e.response()?.headers()?.get("x-tid")

        // 安全读取错误响应体（最多读取8192字节）
        body = try {
            e.response()?.errorBody()?.source()?.use { src ->
                val buffer = Buffer()
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                // A single read asks for at most 8192 bytes. A length of 300 asks for 300, a
                // length of 20000 asks for 8192, and an unknown length of -1 asks for 8192.
                src.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                buffer.readUtf8()
            }
        } catch (_: Exception) { null }
    }

    // 将异常转换为标准响应对象并记录错误日志
    val apiException = ApiException.fromThrowable(e)
    // The value of toResponse() becomes the function's result, so callers get a BaseModel and not
    // an exception.
    apiException.toResponse<BaseListModel<UnitConversionModel>>().also { error ->
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to (if (e is HttpException) e.code() else ""),
            "code" to error.code,
            "msg" to error.msg,
            "httpMsg" to body,
            "type" to apiException.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (tid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true)
    }
}
