/*
 * Wraps five cash-box calls on CashBoxApi in suspend methods that run on Dispatchers.IO and return
 * a response model instead of throwing; only a CancellationException (the caller was cancelled) is
 * rethrown. Each method follows the same path: capture the caller's stack text, pass the
 * NetworkUtils.isConnected() gate, call the API, and on any other Throwable handle a 401
 * against TokenManager, take the x-tid header and up to 8192 bytes of the error body, and convert
 * the throwable with ApiException.fromThrowable(e).toResponse(). Every problem is logged to NetLogger as
 * "apiError" with a phase: 0 before the call, 1 for a thrown error, 2 for a returned non-zero
 * code.
 */
package com.fensaren.data.cash_box.repository

import cashbox.api.CashBoxApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.cash_box.model.ClerkListModel
import com.fensaren.data.cash_box.model.PayInOutOptionModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * Holds only the injected CashBoxApi, so calls do not depend on each other through this class; the
 * only state carried between calls lives in TokenManager.
 */
class CashBoxRepository(private val api: CashBoxApi) : NetMarker {

    /**
     * Unlike the other methods, reduces the outcome to a Result: success(true) only when the final
     * code is 0, otherwise a failure with a new CommonApiException, so a server reply with a
     * non-zero code and a network failure both reach the caller as the same kind of failure.
     */
    suspend fun openCashBox(shopId: String): Result<Boolean> {
        // The request body has a single shop_id entry and is built before the switch to the IO
        // dispatcher.
        val request: Map<String, Any> =
            mapOf("shop_id" to shopId)

        // Taken before withContext moves the work to Dispatchers.IO, so the text comes from the
        // caller's context; every log below reuses it.
        val stackTrace = NetLogger.callStackText()
        // response is whatever the block yields: the API model on success, or the model built from
        // the exception in the catch branch.
        val response = withContext(Dispatchers.IO) {
            // try is used as an expression whose value is the API result; the catch branch leaves
            // withContext early, so the code check further down only sees responses that came back
            // without throwing.
            val res = try {
                // When NetworkUtils.isConnected() returns false, the API is not called: a phase 0 log is
                // written and a ConnectException is thrown, so this case goes through the same
                // catch handling and phase 1 logging as a real network failure.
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
                    // The ConnectException has no status code, headers or body, so it skips the 401
                    // check, header lookup and body read below like any other network failure.
                    throw ConnectException("Network disconnect")
                }
                // Any exception thrown by the API call, HTTP or not, is caught by the Throwable
                // handler below; only a CancellationException is rethrown from there.
                api.openCashBox(request)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // Both stay null for throwables that are not HttpException; in that case the phase
                // 1 log records httpMsg as null and uses a generated ID for xid.
                var xid: String? = null
                var httpMsg: String? = null

                // Only an HttpException has a status code, headers and an error body, so the token
                // handling and the extra diagnostics are limited to this type.
                if (e is HttpException) {
                    // 401s caused by requests sent with an outdated token are ignored
                    if (e.code() == 401) {
                        // During the recent-refresh window a 401 may belong to a request that left
                        // before the refresh, so the token is not dropped without a check.
                        if (TokenManager.isRecentlyRefreshed()) {
                            // While TokenManager reports a retry in progress, a 401 is only
                            // logged, with a message noting that a PIN login is under way, and the
                            // token is left alone.
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                // The token this request was actually sent with is read back from
                                // its Authorization header through raw()?.request, with a leading
                                // "Bearer " removed; a missing step anywhere in the chain gives
                                // null.
                                val reqToken = e.response()
                                    ?.raw()
                                    ?.request
                                    ?.header("Authorization")
                                    ?.removePrefix("Bearer ")

                                val currentToken = TokenManager.getToken()

                                // A mismatch means the request carried an older token: sent with A
                                // while the refresh has already stored B, so the 401 is logged and
                                // ignored. A null reqToken also counts as a mismatch unless
                                // getToken() is null too.
                                if (reqToken != currentToken) {
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
                                            "stackTrack" to stackTrace
                                        )
                                    )
                                } else {
                                    // Only a 401 for the token currently held removes it.
                                    TokenManager.invalidateToken()
                                }
                            }
                        } else {
                            // Outside the refresh window every 401 invalidates the token, with no
                            // header comparison.
                            TokenManager.invalidateToken()
                        }
                    }

                    // The x-tid response header, read through headers(), becomes the xid of the
                    // phase 1 log; when it is missing, IdGenerator supplies one.
                    xid = e.response()?.headers()?.get("x-tid")
                    // Reading the body is best effort: any exception here is swallowed and httpMsg
                    // stays null, so a failed read never replaces the original error.
                    try {
                        // use closes the body source after the read, even if reading throws.
                        httpMsg = e.response()?.errorBody()?.source()?.use { src ->
                            val buf = Buffer()
                            // contentLength is taken again from the same body; a null body gives
                            // 0L.
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L

                            // For example, a length of 20000 gives 8192, a length of 300 gives
                            // 300, and -1 (length unknown) gives 8192, so the log never holds more
                            // than 8192 bytes of body.
                            val readLimit = if (contentLength >= 0) {
                                minOf(8192L, contentLength)
                            } else {
                                8192L
                            }

                            // A single read moves at most readLimit bytes into buf, which is then
                            // decoded as UTF-8.
                            src.read(buf, readLimit)
                            buf.readUtf8()
                        }
                    } catch (_: Exception) {
                    }
                }

                // Every throwable that reaches here (cancellation was rethrown above), including
                // the ConnectException thrown when NetworkUtils.isConnected() fails, becomes an
                // ApiException whose toResponse() gives the code and msg that the caller receives.
                val apiEx = ApiException.fromThrowable(e)
                val res = apiEx.toResponse<Any>()

                // The phase 1 log combines the raw HTTP status (empty for non-HTTP errors), the
                // mapped code and msg, the ApiException type, the cause's class name or "null",
                // and the body excerpt.
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to res.code,
                        "msg" to res.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiEx.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // Leaves withContext straight away with the error model, so the phase 2 check does
                // not log the same failure a second time.
                return@withContext res
            }
            // A call that returned normally can still carry a non-zero business code; it is logged
            // as phase 2 with reason and data, using the response's own xid or a generated one
            // when that is null.
            if (res.code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to res.code,
                        "msg" to res.msg,
                        "reason" to res.reason,
                        "data" to res.data,
                        "xid" to (res.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
            // A successful call returns the API model unchanged, whatever its code.
            return@withContext res
        }
        // Code 0 is the only success value; any other code, from the server or from the error
        // mapping, becomes a failure.
        return if (response.code == 0) {
            Result.success(true)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * Returns the BaseModel as it is, so callers must check code themselves; network and HTTP
     * failures also come back as a model from ApiException.toResponse() rather than as a thrown
     * exception.
     */
    suspend fun getCashDrawerOperationSetting(shopId: String): BaseModel<PayInOutOptionModel> {
        // Captured before the dispatcher switch, as in openCashBox, so every log line for this
        // call has the caller's stack text.
        val stackTrace = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            val res = try {
                // When NetworkUtils.isConnected() is false, the phase 0 entry is written and the synthetic
                // ConnectException sends the flow into the catch branch.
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
                // shopId is passed straight to getPayInOutOptions instead of being wrapped in a
                // request map.
                api.getPayInOutOptions(shopId)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpMsg: String? = null

                if (e is HttpException) {
                    // 401s caused by requests sent with an outdated token are ignored
                    if (e.code() == 401) {
                        // The same three-way decision on a 401: no recent refresh invalidates; a
                        // recent refresh during a retry ignores; otherwise the request's token is
                        // compared with the current one.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                // A header without the "Bearer " prefix is left unchanged by
                                // removePrefix and then compared in full.
                                val reqToken = e.response()
                                    ?.raw()
                                    ?.request
                                    ?.header("Authorization")
                                    ?.removePrefix("Bearer ")

                                val currentToken = TokenManager.getToken()

                                // Equal tokens mean the current token was rejected, so only that
                                // case calls invalidateToken.
                                if (reqToken != currentToken) {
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
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }

                    // The header value, if any, is used in place of a generated ID in the phase 1
                    // log.
                    xid = e.response()?.headers()?.get("x-tid")
                    try {
                        // Runs only when errorBody() returns a body; otherwise httpMsg stays null
                        // without entering the block.
                        httpMsg = e.response()?.errorBody()?.source()?.use { src ->
                            val buf = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L

                            // The 8192-byte cap keeps a large error page from filling the log.
                            val readLimit = if (contentLength >= 0) {
                                minOf(8192L, contentLength)
                            } else {
                                8192L
                            }

                            src.read(buf, readLimit)
                            buf.readUtf8()
                        }
                    } catch (_: Exception) {
                    }
                }

                // The returned model is whatever toResponse() builds for this throwable, typed as
                // BaseModel<PayInOutOptionModel>.
                val apiEx = ApiException.fromThrowable(e)
                val res = apiEx.toResponse<PayInOutOptionModel>()

                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to res.code,
                        "msg" to res.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiEx.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // The error model is the method's result; the code below runs only for calls that
                // did not throw.
                return@withContext res
            }
            // Non-zero codes are logged but still returned, so the caller decides how to react.
            if (res.code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to res.code,
                        "msg" to res.msg,
                        "reason" to res.reason,
                        "data" to res.data,
                        "xid" to (res.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
            return@withContext res
        }
    }

    /**
     * Returns the clerk-list BaseModel directly, with the same guard, 401 handling and phased
     * logging as the other calls, and never throws for API or network errors.
     */
    suspend fun getClerkList(shopId: String): BaseModel<ClerkListModel> {
        // Stack text for this call, captured on the caller's side.
        val stackTrace = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            val res = try {
                // If NetworkUtils.isConnected() is false, queryClerks is never called.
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
                // shopId goes to queryClerks unchanged.
                api.queryClerks(shopId)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpMsg: String? = null

                if (e is HttpException) {
                    // 401s caused by requests sent with an outdated token are ignored
                    if (e.code() == 401) {
                        // Inside the refresh window the decision depends on
                        // TokenManager.isRetrying() and on a comparison of the request's token
                        // with the current token.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                val reqToken = e.response()
                                    ?.raw()
                                    ?.request
                                    ?.header("Authorization")
                                    ?.removePrefix("Bearer ")

                                val currentToken = TokenManager.getToken()

                                // A request sent before the token changed fails this comparison
                                // and is only logged.
                                if (reqToken != currentToken) {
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
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }

                    // Headers come through headers(); a missing x-tid leaves xid null.
                    xid = e.response()?.headers()?.get("x-tid")
                    try {
                        httpMsg = e.response()?.errorBody()?.source()?.use { src ->
                            val buf = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L

                            // A negative length means unknown, so the fixed 8192 cap is used.
                            val readLimit = if (contentLength >= 0) {
                                minOf(8192L, contentLength)
                            } else {
                                8192L
                            }

                            src.read(buf, readLimit)
                            buf.readUtf8()
                        }
                    } catch (_: Exception) {
                    }
                }

                val apiEx = ApiException.fromThrowable(e)
                // The error model is built from the mapped exception, not from the HTTP body,
                // which is only logged.
                val res = apiEx.toResponse<ClerkListModel>()

                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to res.code,
                        "msg" to res.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiEx.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // Returning here skips the phase 2 log for thrown errors.
                return@withContext res
            }
            // Only codes other than 0 are logged at phase 2.
            if (res.code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to res.code,
                        "msg" to res.msg,
                        "reason" to res.reason,
                        "data" to res.data,
                        "xid" to (res.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
            return@withContext res
        }
    }

    /**
     * Sends the caller's params map to operateCashDrawer unchanged and returns the untyped
     * BaseModel<Any>; errors come back as a model with a non-zero code, not as exceptions.
     */
    suspend fun operationCashBox(params: Map<String, Any>): BaseModel<Any> {
        // Stack text recorded before the move to the IO dispatcher.
        val stackTrace = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            val res = try {
                // The check happens before the request goes out, so no drawer operation is sent
                // when NetworkUtils.isConnected() returns false.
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
                // params is forwarded without checks, so its keys and values are whatever the
                // caller supplied.
                api.operateCashDrawer(params)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpMsg: String? = null

                if (e is HttpException) {
                    // 401s caused by requests sent with an outdated token are ignored
                    if (e.code() == 401) {
                        // A 401 outside the refresh window leads straight to invalidateToken.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                val reqToken = e.response()
                                    ?.raw()
                                    ?.request
                                    ?.header("Authorization")
                                    ?.removePrefix("Bearer ")

                                val currentToken = TokenManager.getToken()

                                // Mismatched tokens show a stale request, which is ignored with a
                                // log entry.
                                if (reqToken != currentToken) {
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
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }

                    // xid for this failure comes from the x-tid header when present.
                    xid = e.response()?.headers()?.get("x-tid")
                    try {
                        httpMsg = e.response()?.errorBody()?.source()?.use { src ->
                            val buf = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L

                            // Example: a body of 5000 bytes is read in full; one of 50000 is cut
                            // to 8192.
                            val readLimit = if (contentLength >= 0) {
                                minOf(8192L, contentLength)
                            } else {
                                8192L
                            }

                            src.read(buf, readLimit)
                            buf.readUtf8()
                        }
                    } catch (_: Exception) {
                    }
                }

                val apiEx = ApiException.fromThrowable(e)
                // The conversion happens for every throwable except a rethrown cancellation, so the
                // method otherwise always returns a model.
                val res = apiEx.toResponse<Any>()

                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to res.code,
                        "msg" to res.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiEx.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // Exits with the error model built from the exception.
                return@withContext res
            }
            // A returned model with a non-zero code is logged and still returned.
            if (res.code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to res.code,
                        "msg" to res.msg,
                        "reason" to res.reason,
                        "data" to res.data,
                        "xid" to (res.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
            return@withContext res
        }
    }

    /**
     * Sends params to updatePayInOutOptions and returns BaseModel<Any>, using the same guard,
     * token handling and logging as getCashDrawerOperationSetting, which reads the same options.
     */
    suspend fun updateCashDrawerOperationSetting(params: Map<String, Any>): BaseModel<Any> {
        // Caller's stack text, kept for every log entry of this call.
        val stackTrace = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            val res = try {
                // Without passing NetworkUtils.isConnected(), the update is not sent and the caller gets the
                // mapped error model.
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
                // params is passed through as given by the caller.
                api.updatePayInOutOptions(params)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var xid: String? = null
                var httpMsg: String? = null

                if (e is HttpException) {
                    // 401s caused by requests sent with an outdated token are ignored
                    if (e.code() == 401) {
                        // A 401 here follows the same refresh-window rules, so a stale request
                        // does not clear a token that was just refreshed.
                        if (TokenManager.isRecentlyRefreshed()) {
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                val reqToken = e.response()
                                    ?.raw()
                                    ?.request
                                    ?.header("Authorization")
                                    ?.removePrefix("Bearer ")

                                val currentToken = TokenManager.getToken()

                                // A differing token marks the 401 as belonging to an earlier
                                // session's request.
                                if (reqToken != currentToken) {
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
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }

                    // The x-tid value joins the phase 1 log as xid.
                    xid = e.response()?.headers()?.get("x-tid")
                    try {
                        httpMsg = e.response()?.errorBody()?.source()?.use { src ->
                            val buf = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L

                            // Caps the read at 8192 bytes, or less when a smaller length is known.
                            val readLimit = if (contentLength >= 0) {
                                minOf(8192L, contentLength)
                            } else {
                                8192L
                            }

                            src.read(buf, readLimit)
                            buf.readUtf8()
                        }
                    } catch (_: Exception) {
                    }
                }

                val apiEx = ApiException.fromThrowable(e)
                // toResponse() gives the model returned to the caller.
                val res = apiEx.toResponse<Any>()

                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 1,
                        "exception" to e.javaClass.simpleName,
                        "e.code" to if (e is HttpException) e.code() else "",
                        "code" to res.code,
                        "msg" to res.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiEx.type.name,
                        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // The error model is returned from withContext right away.
                return@withContext res
            }
            // A non-zero code from the server is logged at phase 2 but still returned to the
            // caller.
            if (res.code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to res.code,
                        "msg" to res.msg,
                        "reason" to res.reason,
                        "data" to res.data,
                        "xid" to (res.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
            // The model goes back unchanged, whether its code is 0 or not.
            return@withContext res
        }
    }
}
