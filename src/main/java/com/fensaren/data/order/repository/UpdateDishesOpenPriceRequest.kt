/*
 * Sends one dish's open price and/or weight for an order and (unless cancelled) always hands back a
 * BaseModel instead of throwing. Any failure, whether from the pre-check or from the call, is
 * caught, turned into a response model by ApiException and logged as phase 1. A reply that comes
 * back with a non-zero code is logged as phase 2 in the trailing apply. A 401 may also invalidate
 * the shared TokenManager token, which affects later calls.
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

suspend fun OrderRepository.updateDishesOpenPriceRequest(
    stackTrace: String,
    shopId: String,
    orderId: String,
    dishId: String,
    openPrice: Long?,
    weight: Double?
): BaseModel<Any> {
    return try {
        // When this returns false, phase 0 is logged and nothing is sent. The thrown exception
        // goes straight to the catch below, so the caller still gets a model rather than an
        // exception.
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
            throw ConnectException("Network disconnect")
        }

        val body = mutableMapOf<String, Any>(
            "shop_id" to shopId,
            "order_id" to orderId,
            "dishes_item_id" to dishId
        )
        // Optional fields are added only when non-null, so a null leaves the key out of the body.
        // For example, openPrice 1500 with weight null sends shop_id, order_id, dishes_item_id and
        // open_price only.
        openPrice?.let { body["open_price"] = it }
        weight?.let { body["weight"] = it }

        orderApi.updatePosDishes(body)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        // Holds the x-tid response header for HTTP failures. Any other Throwable, or a response
        // without that header, leaves it null, and the log then uses a generated id.
        val xTid = (e as? HttpException)?.let { httpExc ->
            // A 401 carrying an outdated token is ignored; otherwise the token is invalidated
            if (httpExc.code() == 401) {
                when {
                    TokenManager.isRecentlyRefreshed() -> {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // A request sent without an Authorization header yields null here,
                            // which differs from any non-null current token and so is ignored.
                            val reqToken = httpExc.response()?.raw()?.request
                                ?.header("Authorization")?.removePrefix("Bearer ")
                            if (reqToken != TokenManager.getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    }
                    else -> TokenManager.invalidateToken()
                }
            }
            val headerTid = httpExc.response()?.headers()?.get("x-tid")
            // Read at most 8 KiB of the error body for the log
            httpMsg = try {
                httpExc.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val len = httpExc.response()?.errorBody()?.contentLength() ?: 0L
                    // A contentLength of -1 (unknown) reads up to 8192 bytes. A length of 300
                    // reads 300, and 20000 is capped at 8192. A read failure leaves httpMsg null
                    // without stopping the log.
                    source.read(buffer, if (len >= 0) len.coerceAtMost(8 * 1024) else 8 * 1024)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
            headerTid
        }
        val apiException = ApiException.fromThrowable(e)
        val resp = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to resp.code,
                "msg" to resp.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returning here exits the function, so the apply block below runs only for models that
        // came back from the API without throwing.
        return resp
    }.apply {
        if (code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to code,
                    "msg" to msg,
                    "reason" to reason,
                    "data" to data,
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
