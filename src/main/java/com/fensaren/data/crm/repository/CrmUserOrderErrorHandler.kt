/*
 * Builds a suspend block that fetches one shop user's orders and (unless cancelled) always hands
 * back a BaseModel instead of throwing. Control runs a connectivity check, then the API call, then
 * one of two paths. The catch path updates TokenManager on a 401, collects the x-tid header and
 * part of the error body, maps the throwable to an error model through ApiException, and reports
 * phase 1. The success path reports phase 2 when the business code is non-zero. Every report
 * carries the caller's stackTrace.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CustomerOrderModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import app.crm.CrmApi
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Request block for a CRM user's orders: checks the network, calls the API and
 * reports failures and non-zero business codes as "apiError" events.
 * Any failure is turned into an error model instead of being thrown (only cancellation is
 * rethrown).
 */
internal fun crmUserOrderRequest(
    api: CrmApi,
    stackTrace: String,
    shopId: String,
    userId: String,
): suspend CoroutineScope.() -> BaseModel<BaseListModel<CustomerOrderModel>> = request@{
    val model = try {
        // When offline, a phase 0 event is reported and the API is never called, and the throw
        // sends control into the shared catch path so an error model is still returned.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        api.getCustomerOrders(shopId, userId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Both values stay null for non-HTTP failures, and a null xid falls back to a generated id
        // in the phase 1 report.
        val (xid, httpMsg) = if (e is HttpException) {
            if (e.code() == 401) {
                // Outside the grace period every 401 reaches onUnauthorized(); inside it, only a
                // 401 whose request token equals the current token does.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        // 401s for requests sent with an older token are ignored
                        val requestToken = e.response()?.raw()?.request?.header("Authorization")
                            ?.substringAfter("Bearer ")
                        // A missing Authorization header gives a null requestToken, which matches
                        // only a null current token, and a header without the Bearer prefix is
                        // compared whole.
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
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
            val tid = e.response()?.headers()?.get("x-tid")
            val body = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // A length of -1 means unknown, so 8192 bytes are requested; 20000 also gives
                    // 8192, while 300 gives 300.
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most one 8 KiB chunk of the error body
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
            Pair(tid, body)
        } else {
            Pair(null, null)
        }
        // The error model is returned right after the phase 1 report, so the business-code check
        // below never sees it.
        val apiException = ApiException.fromThrowable(e)
        val errorModel: BaseModel<BaseListModel<CustomerOrderModel>> = apiException.toResponse()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorModel.code,
                "msg" to errorModel.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        return@request errorModel
    }
    // A successful HTTP call can still carry a non-zero code; it is reported as phase 2 but
    // returned unchanged, so callers must check code themselves.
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
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }
    model
}
