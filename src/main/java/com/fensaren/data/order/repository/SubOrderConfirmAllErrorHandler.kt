/*
 * Sends one batch request to confirm several sub-orders of an order and (unless cancelled) always
 * returns a BaseModel instead of throwing. invoke makes the call and logs a phase 2 entry when the
 * server replies with a nonzero code. Any throwable goes to handleError, which decides whether a
 * 401 clears the token held by TokenManager, reads part of the HTTP error body, converts the error
 * through ApiException and logs a phase 1 entry. The stackTrace given by the caller is attached to
 * every log entry.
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

/**
 * stackTrace is used only as log context, while shopId, orderId and subOrderList become the
 * request keys shop_id, order_id and sub_order_ids.
 */
internal class SubOrderConfirmAllErrorHandler(
    private val stackTrace: String,
    private val repository: OrderRepository,
    private val shopId: String,
    private val orderId: String,
    private val subOrderList: List<String>
) {

    suspend operator fun invoke(): BaseModel<Any> {
        return try {
            // When NetworkUtils.isConnected() returns false the request is never sent. A phase 0
            // entry is flushed, and the throw below sends control into the catch, so the caller
            // still gets the BaseModel built by handleError.
            if (NetworkUtils.isConnected().not()) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                    ignore = true
                )
                throw ConnectException("Network disconnect")
            }
            val response = repository.orderApi.batchConfirmSubOrders(
                mapOf(
                    "shop_id" to shopId,
                    "order_id" to orderId,
                    "sub_order_ids" to subOrderList
                )
            )
            // A nonzero code is only logged; the response is still returned as it is, not thrown.
            // A missing xid is replaced by a generated id.
            if (response.code != 0) {
                NetLogger.writeLog(
                    "apiError", mapOf(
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
            response
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            handleError(e)
        }
    }

    private fun handleError(e: Throwable): BaseModel<Any> {
        var xTid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // A 401 clears the token unless the last refresh was recent. In that window the 401 is
            // only logged if TokenManager reports a retry, or if the request's Authorization value
            // minus "Bearer " differs from the current token. For example, a request sent with
            // token A that fails after a refresh to token B leaves token B in place.
            if (e.code() == 401) {
                // 处理401错误
                if (TokenManager.isRecentlyRefreshed()) {
                    //宽限期
                    if (TokenManager.isRetrying()) {
                        //如果是PIN登录
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else if (e.response()?.raw()?.request?.header("Authorization")?.removePrefix(
                            "Bearer "
                        ) != TokenManager.getToken()
                    ) {
                        //旧token
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        //新token依然401
                        TokenManager.invalidateToken()
                    }
                } else {
                    // 删除token
                    TokenManager.invalidateToken()
                }
            }
            // These are read for every HttpException, not only a 401, so the phase 1 entry holds
            // the x-tid header and the body text.
            xTid = e.response()?.headers()?.get("x-tid")
            httpMsg = readHttpBody(e)
        }
        val apiExp = ApiException.fromThrowable(e)
        val response = apiExp.toResponse<Any>()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to apiExp.type.name,
                "cause" to (e.cause?.let { et -> et::class.java.simpleName } ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return response
    }

    private fun readHttpBody(e: HttpException): String? {
        return try {
            e.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                // The read is capped at 8192 bytes: a length of 300 reads 300, 20000 reads 8192,
                // and an unknown length of -1 reads 8192. Any exception returns null, so httpMsg
                // stays null and handleError goes on.
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                val readSize = if (contentLength >= 0) {
                    minOf(8192L, contentLength)
                } else {
                    8192L
                }
                source.read(buffer, readSize)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }
    }

}
