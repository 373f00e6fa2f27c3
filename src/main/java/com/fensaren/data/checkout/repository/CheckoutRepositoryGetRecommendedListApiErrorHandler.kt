/*
 * Asks the dictionary API for entries whose business_code is OrderPin and whose dict_code equals
 * the given value, and returns a BaseModel<DictQueryModel> without ever throwing. Three points can
 * write an apiError log: the offline check, the call and the business code. Phase 0 marks offline,
 * 1 an exception and 2 a non-zero code. Exceptions go to handleRecommendedError. On a 401 that
 * function decides whether TokenManager drops its token, then captures the x-tid header and up to
 * 8 KB of the error body. It converts the throwable with ApiException.from into the model the
 * caller receives.
 */
package com.fensaren.data.checkout.repository

import java.net.ConnectException
import api.checkout.CheckoutApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.DictQueryModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import retrofit2.Response as HttpResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * 按 business_code = OrderPin 与给定的 dict_code 查询字典（前 20 条）。
 */
internal suspend fun requestRecommendedList(
    api: CheckoutApi,
    operationValues: String,
    stackTrace: String,
): BaseModel<DictQueryModel> {
    val model = try {
        // The disconnect throw is caught by the catch below, so an offline call logs phase 0 here
        // and phase 1 in the handler.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true,
            )
            throw ConnectException("Network disconnect")
        }
        // Both filters are exact string matches combined under one where map, and only the first
        // page is fetched: skip 0, limit 20.
        api.queryDict(
            mapOf(
                "where" to mapOf(
                    "business_code" to mapOf(
                        "operation" to listOf(
                            mapOf("value_type" to "string", "opt" to "eq", "values" to listOf("OrderPin"))
                        )
                    ),
                    "dict_code" to mapOf(
                        "operation" to listOf(
                            mapOf("value_type" to "string", "opt" to "eq", "values" to listOf(operationValues))
                        )
                    ),
                ),
                "skip" to 0,
                "limit" to 20,
            )
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Returning from the catch gives the caller a converted error model, never an exception
        // (only cancellation is rethrown).
        return handleRecommendedError(e, stackTrace)
    }
    // 请求成功但业务码非 0
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )
    }
    // The model is returned as-is even when code is non-zero; success must be judged by the
    // caller.
    return model
}

/**
 * 在出现异常的时候进行的处理，屏蔽掉大部分 Exception；
 * 还有一些其他的，是为了读取网络返回的错误。
 */
private fun handleRecommendedError(
    e: Throwable,
    stackTrace: String,
): BaseModel<DictQueryModel> {
    var xid: String? = null
    var httpMsg: String? = null
    if (e is HttpException) {
        // Only HTTP 401 touches the token; other HTTP codes skip straight to collecting the xid
        // and body.
        if (e.code() == 401) {
            val tokenManager = com.fensaren.project_common.net.TokenManager
            // Recently refreshed means a 401 may belong to a request sent before the refresh, so
            // it is checked before clearing.
            if (tokenManager.isRecentlyRefreshed()) {
                if (tokenManager.isRetrying()) {
                    // PIN 登录进行中：只记录，不清除 token
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        ),
                    )
                } else {
                    // The Bearer prefix is stripped so the raw value can be compared with
                    // getToken(); a missing header gives null and is treated as an old request.
                    val reqAuth = e.response()?.raw()?.request
                        ?.header("Authorization")?.removePrefix("Bearer ")
                    if (reqAuth != tokenManager.getToken()) {
                        // 请求用的不是当前 token：只记录，不触发清除
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            ),
                        )
                    } else {
                        // 请求用的是当前 token 却照样 401：直接清除
                        tokenManager.invalidateToken()
                    }
                }
            } else {
                tokenManager.invalidateToken()
            }
        }
        // The x-tid response header becomes the logged xid for this failure.
        xid = e.response()?.headers()?.get("x-tid")
        val bodyStr = try {
            e.response()?.errorBody()?.source()?.use { source ->
                val buffer = okio.Buffer()
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                // Unknown length (-1) reads 8 KB; a 512-byte body reads 512; a 64 KB body is cut
                // to 8 KB; a 0 length reads nothing and logs an empty string.
                val byteCount = if (contentLength < 0) 8 * 1024L else minOf(8 * 1024L, contentLength)
                source.read(buffer, byteCount)
                buffer.readUtf8()
            }
        } catch (ex: Exception) {
            null // 如果依然解析不出，就别挣扎了
        }
        httpMsg = bodyStr
    }

    val result = ApiException.fromThrowable(e)
    // The type parameter only sets the model's data type; the code and msg come from the converted
    // exception.
    val rawResp = result.toResponse<DictQueryModel>()

    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if(e is HttpException) e.code() else "",
            "code" to rawResp.code,
            "msg" to rawResp.msg,
            "httpMsg" to httpMsg,
            "type" to result.type.name,
            "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ),
        ignore = true,
    )
    return rawResp
}
