/*
 * Sends a delivery-label print request through api.printDeliveryLabel and converts every outcome
 * other than cancellation into a BaseModel for the caller. Being offline logs phase 0 and aborts
 * before the request. A model whose code is not zero is logged as phase 2 and returned as is. A
 * caught throwable is logged as phase 1, after a 401 is passed through the TokenManager checks.
 * That entry records the x-tid header and at most 8 KiB of the error body. ApiException then
 * supplies the returned model.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun CloudPrinterRepository.deliveryPrintTagErrorHandler(
    stackTrace: String,
    params: Map<String, Any?>,
): BaseModel<Any> =
    try {
        // Control leaves here by the throw below, so the catch block also records this case as
        // phase 1 and produces the result.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true,
            )
            throw ConnectException("Network disconnect")
        }

        val response = cloudPrinterApi.printDeliveryLabel(params)
        // A non-zero code is only logged, and the model goes back unchanged, so the caller decides
        // what failure means. A missing xid is replaced by a generated id.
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
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
        }
        response
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        var httpXid: String? = null
        var httpMsg: String? = null
        if (throwable is HttpException) {
            // Outside the recent-refresh window, a 401 always invalidates the token. Inside it,
            // the token is kept when a retry is in progress, or when the failed request's token
            // differs from the current one.
            if (throwable.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        // Strips the Bearer prefix from the request's Authorization header. A
                        // request sent with "abc" while TokenManager now holds "xyz" counts as
                        // stale. An absent header yields null, which differs from any non-null
                        // current token.
                        val currentToken = throwable.response()?.raw()?.request
                            ?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        if (currentToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace,
                                )
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            httpXid = throwable.response()
                ?.headers()
                ?.get("x-tid")
            // The source is closed by use once read. An exception while reading yields null
            // instead of replacing the original throwable.
            httpMsg = try {
                throwable.response()
                    ?.errorBody()
                    ?.source()
                    ?.use { bufferedSource ->
                        val maxLength = 8 * 1024L
                        val contentLength = throwable.response()
                            ?.errorBody()
                            ?.contentLength()
                            ?: 0L
                        // When contentLength is -1 (unknown), 8192 bytes are requested. Otherwise
                        // the request is capped: 500 gives 500, and 12000 gives 8192.
                        val bytesToRead = if (contentLength >= 0) minOf(maxLength, contentLength) else maxLength
                        val buffer = Buffer()
                        bufferedSource.read(buffer, bytesToRead)
                        buffer.readUtf8()
                    }
            } catch (e: Exception) {
                null
            }
        }

        // All throwables, HTTP or not, end here. The returned model is built from the ApiException
        // mapping.
        val ex = ApiException.fromThrowable(throwable)
        val result = ex.toResponse<Any>()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to throwable.javaClass.simpleName,
                "e.code" to if (throwable is HttpException) {
                    throwable.code()
                } else {
                    ""
                },
                "code" to result.code,
                "msg" to result.msg,
                "httpMsg" to httpMsg,
                "type" to ex.type.name,
                "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (httpXid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )
        result
    }
