/*
 * Sends a one-dish refund request for a sub-order and turns every outcome other than cancellation
 * into a BaseModel, so the caller never has to catch anything. The offline case, transport failures
 * and HTTP errors all end in the catch block. There a 401 may invalidate the stored token, the
 * failure is logged as "apiError" phase 1, and a response built by ApiException is returned. A
 * reply that arrives with a nonzero code is logged as phase 2 and still returned unchanged.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.DishRefundResultModel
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
 * stackTrace is never inspected; it is only copied into each log entry. The single dishId and num
 * are sent as a one-element dishes_items list.
 */
internal suspend fun TableRepository.returnDishesWithErrorHandling(
    stackTrace: String,
    shopId: String,
    subOrderId: String,
    dishId: String,
    num: Int,
    otherReason : String,
    reason : String,
    pinCode: String
): BaseModel<DishRefundResultModel> {
    val apiResponse = try {
        // The request is sent only when NetworkUtils.isConnected() returns true. Otherwise a phase 0 entry
        // is logged and an exception is thrown, so this case also runs through the catch below and
        // ends as a failure model instead of propagating (only cancellation is rethrown).
        if (NetworkUtils.isConnected()) {
            //正常网络
            tableApi.refundDishes(
                mapOf(
                    "shop_id" to shopId,
                    "sub_order_id" to subOrderId,
                    "dishes_items" to listOf(
                        mapOf("id" to dishId, "num" to num)
                    ),
                    "other_reason_vale" to otherReason,
                    "reason" to reason,
                    "granter_pin_code" to pinCode
                )
            )
        } else {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace
                ), ignore = true
            )
            throw ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val httpErrorMsg = if (e is HttpException) {
            if (e.code() == 401) {
                // A 401 clears the token unless a refresh happened recently and either a retry is
                // running or the request carried a token other than the current one. For example,
                // a late 401 for a request sent with the pre-refresh token is only logged, so it
                // cannot wipe the fresh token.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // The sent token is read back from the raw request's Authorization header
                        // with "Bearer " stripped. If any step is missing it is null, which
                        // matches only when getToken() is also null.
                        val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            // The x-tid response header becomes the log's xid; when it is absent, the log uses a
            // fresh IdGenerator id instead.
            val xid = e.response()?.headers()?.get("x-tid")
            // Read at most 8 KB of the error body for the log
            val errorMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // contentLength() is -1 when the length is unknown, which takes the else
                    // branch. For example, 20000 bytes reads 8192, 300 reads 300 and unknown reads
                    // up to 8192. One read call may return fewer bytes than requested, so the
                    // logged text can be shorter.
                    val maxBytes = e.response()?.errorBody()?.contentLength() ?: 0L
                    if (maxBytes >= 0) {
                        val cappedBytes = minOf(8192L, maxBytes)
                        source.read(buffer, cappedBytes)
                    } else {
                        source.read(buffer, 8192L)
                    }
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A failure while reading the body only leaves httpMsg null; it never escapes this
                // error handling.
                null
            }
            Pair(xid, errorMsg)
        } else {
            Pair(null, null)
        }
        val (xid, errorMsg) = httpErrorMsg
        // Failures that are not HTTP errors log an empty string as e.code.
        val httpCode = if (e is HttpException) e.code() else ""
        val apiException = ApiException.fromThrowable(e)
        // The caller receives this converted model, never the thrown exception.
        val apiResponse: BaseModel<DishRefundResultModel> = apiException.toResponse()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to httpCode,
                "code" to apiResponse.code,
                "msg" to apiResponse.msg,
                "httpMsg" to errorMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return apiResponse
    }
    // A delivered reply with a nonzero code is logged with its reason and data but returned as is,
    // so callers must check code themselves.
    if (apiResponse.code != 0) {
        val xid = apiResponse.xid
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to apiResponse.code,
                "msg" to apiResponse.msg,
                "reason" to apiResponse.reason,
                "data" to apiResponse.data,
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
    }
    return apiResponse
}
