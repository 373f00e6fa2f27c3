/*
 * Calls the income-report API and turns every failure other than cancellation into a
 * BaseModel<PaymentReportModel> carrying an error code rather than a thrown exception. A single
 * catch block handles all errors: it decides whether a 401 should invalidate TokenManager's token,
 * captures part of the error body, and converts the exception through ApiException. NetLogger
 * entries are tagged by phase: 0 before the call, 1 for thrown errors, and 2 for returned results
 * whose code is non-zero.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.PaymentReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun ReportRepository.incomeReportApiErrorHandler(
    stackTrace: String, params: Map<String, Any>
): BaseModel<PaymentReportModel> {
    return try {
        // When NetworkUtils.isConnected() returns false, the request is never sent; whatever is
        // thrown here is caught below, so this case gets the same phase 1 logging and conversion.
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
        //拉取数据
        reportApi.getPaymentIncomeSummary(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val httpEx = e as? HttpException
        // Only a 401 touches the token; after a recent refresh it is invalidated only if the
        // request carried the current token, so a late 401 for a superseded token leaves the newer
        // one in place.
        if (httpEx?.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                //如果是刷新中间状态，直接忽略本次请求
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    //比较请求头里的token，比服务端缓存的token旧，则直接忽略
                    val reqToken =
                        httpEx?.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                    // A request with no Authorization header yields null here, which counts as old
                    // unless getToken() also returns null.
                    val oldToken = reqToken != TokenManager.getToken()
                    if (!oldToken) {
                        TokenManager.invalidateToken()
                    } else {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        val xid = httpEx?.response()?.headers()?.get("x-tid")
        // 尝试读取 HTTP 原始响应 body（只在 HttpException 时）
        val httpMsg = try {
            httpEx?.response()?.errorBody()?.source()?.use { src ->
                val buffer = Buffer()
                // A length of -1 means unknown; for example 20000 caps at 8192, 300 reads 300, -1
                // reads up to 8192, and 0 gives an empty string.
                val byteCount = httpEx?.response()?.errorBody()?.contentLength() ?: 0L
                // 控制最多读取的字节数，防止读取超大的包
                val maxToRead = if (byteCount >= 0) minOf(8192L, byteCount) else 8192L
                src.read(buffer, maxToRead)
                buffer.readUtf8()
            }
        } catch (ex: Exception) {
            null  // 读取失败时返回 null
        }
        val apiEx = ApiException.fromThrowable(e)
        val errorResp = apiEx.toResponse<PaymentReportModel>()
        NetLogger.writeLog(
            "apiError", buildMap<String, Any?> {
                this["phase"] = 1
                this["exception"] = e.javaClass.simpleName
                this["e.code"] = httpEx?.code() ?: ""
                this["code"] = errorResp.code
                this["msg"] = errorResp.msg
                this["httpMsg"] = httpMsg
                this["type"] = apiEx.type.name
                this["cause"] = e.cause?.javaClass?.simpleName ?: "null"
                // Without an x-tid header a fresh id is generated, so every entry carries an xid.
                this["xid"] = xid ?: IdGenerator.newId()
                this["stackTrace"] = stackTrace
            }, ignore = true
        )
        // This returns from the whole function, so the also block below only ever sees results
        // returned by the API.
        return errorResp
    }.also {
        // A code of 0 is treated as success and not logged.
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true
            )
        }
    }
}
