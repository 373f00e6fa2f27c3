/*
 * Wraps two order API calls so that failures come back as a BaseModel instead of a thrown
 * exception, and uploads an apiError log for each failure. Each wrapper checks connectivity, calls
 * the API and sends any Throwable other than cancellation to handleApiError. That function may
 * invalidate the token on a 401 and turns the exception into a response through ApiException. The
 * phase field tells the logs apart: 0 for offline, 1 for an exception, and 2 for a nonzero business
 * code.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail_v2.OpenPriceListModel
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

suspend fun getOpenPriceListSafely(
    repository: OrderRepository,
    stackTrace: String,
    orderId: String,
    shopId: String?
): BaseModel<BaseListModel<OpenPriceListModel>> {
    // Returning from inside the catch skips the code check below, because handleApiError has
    // already logged phase 1.
    val model = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Any throw here ends up in the catch below, so an offline device takes the same path
            // as a failed request.
            throw ConnectException("Network disconnect")
        }
        repository.orderApi.getOpenPriceList(orderId, shopId.orEmpty())
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return handleApiError(e, stackTrace)
    }
    // Only code 0 counts as success. Any other code is logged with the server xid, or a fresh id
    // if there is none, and the model is still returned unchanged.
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }
    return model
}

suspend fun getParentOrderDetailSafely(
    repository: OrderRepository,
    stackTrace: String,
    orderId: String,
    shopId: String?,
): BaseModel<PhoneParentOrderDetailModel> {
    // Same flow as getOpenPriceListSafely, applied to the parent order detail endpoint.
    val model = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        repository.orderApi.getPosParentOrderDetail(orderId, shopId.orEmpty())
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return handleApiError(e, stackTrace)
    }
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }
    return model
}

internal fun <T> handleApiError(e: Throwable, stackTrace: String): BaseModel<T> {
    var xTid: String? = null
    var httpMsg: String? = null
    if (e is HttpException) {
        // A 401 inside the recent-refresh window is ignored while a retry is running. Otherwise it
        // invalidates the token only if the request carried the current token.
        if (e.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // Only a 401 for the current token invalidates it; older requests are ignored
                    val currentToken =
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // For example, after a refresh, a late 401 for a request sent with the old
                    // token leaves the new token in place.
                    if (currentToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // Outside the recent-refresh window, every 401 invalidates the token.
                TokenManager.invalidateToken()
            }
        }
        // The x-tid header becomes the log xid so that the entry can be matched to the server
        // side; without it, a new id is generated.
        xTid = e.response()?.headers()?.get("x-tid")

        httpMsg = try {
            e.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                // An unknown length (-1) reads up to 8192 bytes. A length of 300 reads up to 300,
                // and 20000 reads up to 8192. A single read returns at most that many bytes, so
                // long bodies are cut short in the log.
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                source.read(
                    buffer,
                    if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                )
                buffer.readUtf8()
            }
        } catch (_: Exception) {
            // A failed body read loses only httpMsg; the error is still logged and returned.
            null
        }
    }
    // Throwables that are not HttpException also reach this point, and their "e.code" is logged as
    // an empty string.
    val error = ApiException.fromThrowable(e)
    val response: BaseModel<T> = error.toResponse()
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to response.code,
            "msg" to response.msg,
            "httpMsg" to httpMsg,
            "type" to error.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ),
        ignore = true
    )
    return response
}
