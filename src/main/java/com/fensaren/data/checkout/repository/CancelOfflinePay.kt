/*
 * Asks the GhlPay API to cancel an offline payment record and converts every outcome into a
 * BaseModel<Any> for the caller. The three inputs are sent as one map, and a reply with a non-zero
 * code is returned as it is after being logged. Thrown errors are logged with the HTTP status, at
 * most 8 KiB of the error body and an xid, then returned as ApiException.fromThrowable(e).toResponse(). A
 * 401 goes through a TokenManager check. Inside the grace period it is dropped while a PIN login
 * runs, or when it was sent with a token other than the current one. Otherwise
 * TokenManager.onUnauthorized is called.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import java.net.ConnectException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * The function rethrows only coroutine cancellation; stackTrace only travels into the log entries
 * so uploaded errors can be traced to the calling site.
 */
suspend fun cancelOfflinePay(
    stackTrace: String,
    client: CheckoutRepository,
    paymentRecordId: String,
    shopId: String,
    reason: String,
): BaseModel<Any> {
    try {
        // When NetworkUtils.isConnected() returns false, no request is sent: the phase 0 entry is written
        // and the throw below lands in the catch block, producing a second, phase 1 entry.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
            throw ConnectException("Network disconnect")
        }
        // The keys payment_record_id, shop_id and reason are sent with the caller's values, with
        // no empty-string check.
        val data = client.ghlPayApi.cancelOfflinePay(
            mapOf(
                "payment_record_id" to paymentRecordId,
                "shop_id" to shopId,
                "reason" to reason
            )
        )

        // The reply is still returned on a non-zero code; its own xid is logged when present,
        // otherwise a fresh one from IdGenerator.newXid.
        if (data.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to data.code,
                    "msg" to data.msg,
                    "reason" to data.reason,
                    "data" to data.data,
                    "xid" to (data.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
        }
        return data
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Both branches read the x-tid header, so the 401 path differs only by its side effect on
        // TokenManager.
        val xTid = if (e is HttpException) when (e.code()) {
            401 -> {
                // A 401 from an outdated request is ignored while a PIN login or the grace period is active
                run {
                    // Outside the grace period every 401 reaches onUnauthorized directly. Inside
                    // it, a running PIN login wins over the token comparison.
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                            return@run
                        }
                        // The request's Authorization header with its "Bearer " prefix removed is
                        // compared with TokenManager.currentToken. A header without that prefix is
                        // compared whole.
                        val requestToken = e.response()?.raw()
                            ?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                            return@run
                        }
                    }
                    // Reached when not in the grace period, or in it with no PIN login and a
                    // matching token. The return@run jumps above skip only this call, not the
                    // x-tid lookup.
                    TokenManager.invalidateToken()
                }
                e.response()?.headers()?.get("x-tid")

            }

            else -> {
                e.response()?.headers()?.get("x-tid")
            }
        } else {
            null
        }
        // Reads at most 8 KiB of the error body for logging
        val httpMsg = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use { bufferedSource ->
                    val buffer = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // A known length of 0 reads nothing, lengths up to 8192 are read in full, and
                    // an unknown length (-1) requests the 8192-byte cap.
                    val bytesToRead =
                        if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    // use closes the error body source afterwards. A read failure is swallowed and
                    // logged as a null httpMsg rather than hiding the original exception.
                    bufferedSource.read(buffer, bytesToRead)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        // Whatever was thrown, including the disconnect exception above, is mapped to the returned
        // model; its code, msg and type name are logged with the exception and cause class names.
        val apiException = ApiException.fromThrowable(e)
        val response = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )
        return response
    }

}
