/*
 * Produces a suspend block that queries customers with the given parameters and (unless cancelled)
 * always returns a BaseModel, never an exception. After a connectivity check it calls the API. Any
 * failure goes through one catch path, which updates TokenManager on a 401, gathers the x-tid
 * header and a prefix of the error body, converts the throwable into an error model via
 * ApiException, and reports phase 1. A returned model with a non-zero code is reported as phase 2
 * and still passed back. Each report includes the caller's stackTrace.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CustomerModel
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
 * Request block for the customer query: checks the network, calls the API and
 * reports failures and non-zero business codes as "apiError" events.
 * Any failure is turned into an error model instead of being thrown (only cancellation is
 * rethrown).
 */
internal fun customerRequest(
    api: CrmApi,
    stackTrace: String,
    queryParams: Map<String, String>,
): suspend CoroutineScope.() -> BaseModel<BaseListModel<CustomerModel>> = request@{
    val model = try {
        // Offline requests are reported as phase 0 and never reach the API, and the thrown
        // exception lets the catch block build the error model as for any other failure.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        api.getCustomerList(queryParams)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val (xid, httpMsg) = if (e is HttpException) {
            if (e.code() == 401) {
                // During the grace period a 401 arriving while a PIN login runs is only logged;
                // otherwise a 401 triggers onUnauthorized() unless its token differs from the
                // current one.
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
                        // The token is whatever follows "Bearer " in the request header; without
                        // that prefix the whole header value is compared, and with no header the
                        // value is null.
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
                    // An unknown length of -1 falls back to 8192 bytes, so the read size is
                    // min(8192, length), for example 300 for a 300-byte body.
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
        // ApiException decides the code and message of the error model, which is returned right
        // after logging and skips the phase 2 check.
        val apiException = ApiException.fromThrowable(e)
        val errorModel: BaseModel<BaseListModel<CustomerModel>> = apiException.toResponse()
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
    // Code 0 means business success and is returned without a report; any other code is logged
    // with its reason and data, but the model is still returned.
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
