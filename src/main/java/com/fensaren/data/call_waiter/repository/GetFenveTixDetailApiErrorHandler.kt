/*
 * Fetches one record by recordId through queryRecord and hands back a BaseModel of
 * FenveTixDetailModel without throwing except on cancellation. execute() wraps the call in a try,
 * and handleFailure gets every other throw, including the ConnectException execute() raises when
 * NetworkUtils.isConnected() returns false. handleFailure may invalidate the shared TokenManager
 * token on a 401, then converts the throwable through ApiException into an error model. Logging
 * uses the "apiError" tag with phase 0 for the pre-request check, 1 for thrown failures and 2 for a
 * response whose code is not 0.
 */
package com.fensaren.data.call_waiter.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.call_waiter.model.FenveTixDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 统一 API 错误处理 - 获取呼叫小二记录详情
 *
 * 使用方式：在 suspend 函数中直接构造并 execute()。
 * 错误日志由内部自动处理，调用方无需关心。
 */
internal class GetFenveTixDetailApiErrorHandler(
    private val stackTrace: String,
    private val recordId: String
) {
    /**
     * The response is returned unchanged even when its code is not 0, so callers must inspect code
     * before using data.
     */
    suspend fun execute(): BaseModel<FenveTixDetailModel> {
        val response = try {
            // 网络断开检测：在真实网络请求前检查连通性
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
                // Raised inside the try so the disconnected case goes through the same catch and
                // handleFailure path as a real request error.
                throw ConnectException("Network disconnect")
            }
            val api = FenveTixRepository.api
            api.queryRecord(recordId)
        } catch (e: Throwable) {
            // Apart from cancellation, which is rethrown, any failure of queryRecord returns an
            // error model and never propagates.
            if (e is CancellationException) throw e
            return handleFailure(e)
        }
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return response
    }

    /**
     * Handles tokens and logs first, then returns the model built by ApiException.toResponse(),
     * typed to FenveTixDetailModel.
     */
    private fun handleFailure(e: Throwable): BaseModel<FenveTixDetailModel> {
        if (e is HttpException && e.code() == 401) {
            // On a 401 with a recent refresh, an active retry means the 401 is only logged, and
            // otherwise invalidation happens only if the token the request sent matches the
            // current one; with no recent refresh, the token is invalidated immediately.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // The header is read from the raw request behind the failed response, with
                    // "Bearer " stripped for comparison; an absent header yields null.
                    val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // 请求携带的正是当前 Token，说明当前 Token 已失效
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // 非宽限期：直接使 Token 失效
                TokenManager.invalidateToken()
            }
        }
        var xTid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            xTid = e.response()?.headers()?.get("x-tid")
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val length = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads no more than 8192 bytes: Content-Length 300 limits it to 300, 20000 to
                    // 8192, and -1 for an unknown length to 8192.
                    source.read(buffer, minOf(8192L, if (length >= 0) length else 8192L))
                    httpMsg = buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A failure while reading only nulls httpMsg; building and logging the error model
                // continue.
                httpMsg = null
            }
        }
        val aex = ApiException.fromThrowable(e)
        val errorResponse = aex.toResponse<FenveTixDetailModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to aex.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return errorResponse
    }
}
