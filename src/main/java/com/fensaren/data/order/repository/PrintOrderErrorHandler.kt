/*
 * Sends a dish-print order through api.printDishesOrder and, unless cancelled, always gives the
 * caller a BaseModel rather than an exception. It logs a failed connectivity check as phase 0, a
 * returned model with a non-zero code as phase 2, and any throwable as phase 1. For a throwable, a
 * 401 may invalidate the token through TokenManager. The x-tid header and part of the error body
 * are then captured, and ApiException builds the returned model.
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

internal suspend fun CloudPrinterRepository.printOrderErrorHandler(
    stackTrace: String,
    params: Map<String, Any?>,
): BaseModel<Any> =
    try {
        // The throw below sends control into the catch block, which logs this failure again as
        // phase 1 and builds the returned model.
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

        val response = cloudPrinterApi.printDishesOrder(params)
        // Zero counts as success. Other codes are logged, but the model is still returned
        // unchanged, so callers must check code. If xid is null, a generated id is logged instead.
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
            // A 401 invalidates the token unless a refresh happened recently. Inside that window
            // it is ignored while a retry is running, or when the request carried a token other
            // than the current one.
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
                        // Compares the token the request actually sent, without its Bearer prefix,
                        // against the current token. For example, "Bearer abc" against current
                        // "xyz" is stale and ignored. A missing header gives null, which also
                        // differs whenever getToken is non-null.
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
            // use closes the body source after reading. Any read failure leaves httpMsg null, so
            // the original error still drives the result.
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
                        // An unknown length of -1 falls back to the 8 KiB cap. Otherwise the
                        // smaller value wins: a 300-byte body reads 300 bytes, and a 20000-byte
                        // body reads 8192.
                        val bytesToRead = if (contentLength >= 0) minOf(maxLength, contentLength) else maxLength
                        val buffer = Buffer()
                        bufferedSource.read(buffer, bytesToRead)
                        buffer.readUtf8()
                    }
            } catch (e: Exception) {
                null
            }
        }

        // HTTP and non-HTTP failures share this path. The model returned to the caller comes from
        // ApiException's mapping of the throwable.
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
