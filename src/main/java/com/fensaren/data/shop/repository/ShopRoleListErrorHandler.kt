/*
 * Fetches a shop's user role list through the repository's API and (unless cancelled) always
 * returns a BaseModel, never the thrown error. Failures are reported to NetLogger in three phases:
 * 0 before the request is sent, 1 when the call throws, and 2 when a response comes back with a
 * non-zero code. A 401 may invalidate the token held by TokenManager. The stackTraceCall string is
 * attached to every report so it can be traced to its caller.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopRoleListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun shopRoleListErrorHandler(repository: ShopRepository, shopId: String, stackTraceCall: String): BaseModel<ShopRoleListModel> {
    val model = try {
        // When NetworkUtils.isConnected() returns false, the request is never sent; phase 0 is reported, and
        // throwing routes control into the same catch block used for real failures.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTraceCall
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        repository.shopApi.getUserRoleList(mapOf("shop_id" to shopId))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var xTid: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                TokenManager.apply {
                    // A 401 clears the token only when it cannot be blamed on a stale request.
                    // Outside the recent-refresh window it always invalidates; inside the window
                    // the token is kept while a retry is running, or when the request carried a
                    // different token.
                    if (isRecentlyRefreshed()) {
                        if (isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTraceCall
                                )
                            )
                        } else {
                            // For example, if a request was sent with token A and a refresh then
                            // stored token B, A differs from getToken(), so the 401 is logged and
                            // ignored. A missing header yields null.
                            val current = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            if (current != getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTraceCall
                                    )
                                )
                            } else
                                invalidateToken()
                        }
                    } else invalidateToken()
                }
            }
            xTid = e.response()?.headers()?.get("x-tid")
            // Read at most 8 KiB of the error body; unknown length reads the full 8 KiB window
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use {
                    Buffer().let { buffer ->
                        val length = e.response()?.errorBody()?.contentLength() ?: 0L
                        // Worked cases: a contentLength of 300 reads 300 bytes, 20000 reads 8192,
                        // and -1 (unknown) reads 8192. With no error body, source() is null, so
                        // nothing is read and httpMsg stays null.
                        it.read(buffer, if (length >= 0L) minOf(8L * 1024, length) else 8L * 1024)
                        buffer.readUtf8()
                    }
                }
            } catch (ex: Exception) {
                null
            }
        }
        // ApiException.from turns any Throwable other than cancellation into a typed exception, and
        // its toResponse gives the model handed back to the caller.
        val apiException = ApiException.fromThrowable(e)
        val bm = apiException.toResponse<ShopRoleListModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to bm.code,
                "msg" to bm.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTraceCall
            ),
            ignore = true
        )
        return bm
    }
    // A non-zero code is reported with the server's reason, data and xid, but the model is still
    // returned unchanged.
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTraceCall
            ),
            ignore = true
        )
    }
    return model
}
