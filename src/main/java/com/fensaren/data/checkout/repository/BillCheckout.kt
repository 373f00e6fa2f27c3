/*
 * Calls the split-bill checkout endpoint and hands back a BaseModel; only coroutine cancellation
 * is rethrown. Success and server-side error codes come back as the API's own model. Any other
 * Throwable is turned into a model by ApiException.fromThrowable(e).toResponse(). Every failure is
 * uploaded through NetLogger.writeLogDefault under "apiError", with a phase field: 0 when
 * NetworkUtils.isConnected() is false, 1 for a caught exception, 2 for a non-zero code. A 401 may
 * also call TokenManager.onUnauthorized, unless the gate below decides the response came from an
 * outdated request.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.BillCheckoutResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException
import java.net.ConnectException
import retrofit2.HttpException

/**
 * stackTrace is used only as a log field, and params is forwarded unchanged to checkoutSplitBill.
 */
suspend fun billCheckout(
    stackTrace: String,
    client: CheckoutRepository,
    params: MutableMap<String, String>,
): BaseModel<BillCheckoutResultModel> {
    try {
        // The exception thrown here is caught by the handler of this same function, so a
        // disconnect is logged twice: once as phase 0 here, and again as phase 1 with the
        // converted response.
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
        val data = client.checkoutApi.checkoutSplitBill(params)

        // A non-zero code is only logged; the same data object is still returned, so callers must
        // check code themselves.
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
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // xTid keeps only the x-tid response header, which becomes the xid of the phase 1 log;
        // it is null for non-HTTP errors or when the header is absent.
        val xTid = if (e is HttpException) when (e.code()) {
            401 -> {
                // A 401 from an outdated request is ignored while a PIN login or the grace period is active
                run {
                    // Example: in the grace period with no PIN login, a request sent with "Bearer
                    // abc" while the current token is "xyz" is ignored; with "Bearer xyz" it falls
                    // through to onUnauthorized.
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
                        val requestToken = e.response()?.raw()
                            ?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // A request with no Authorization header gives null, which differs from
                        // any non-null current token, so that 401 is ignored too.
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
                    // Examples: a length of 300 reads 300 bytes, 20000 is capped at 8192, and -1
                    // (unknown) asks for 8192.
                    val bytesToRead =
                        if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    // A single read call may return fewer bytes than requested; at end of stream
                    // the buffer stays empty and the result is an empty string, and any exception
                    // while reading gives null.
                    bufferedSource.read(buffer, bytesToRead)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        val apiException = ApiException.fromThrowable(e)
        val response = apiException.toResponse<BillCheckoutResultModel>()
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
