/*
 * Requests the shop order detail report and converts every outcome other than cancellation into a
 * BaseModel, uploading NetLogger entries tagged with the caller's stackTrace. Control runs through
 * runCatching. A NetworkUtils.isConnected() precheck may throw before any request, and onSuccess
 * logs but keeps a response whose code is nonzero. getOrElse maps any thrown error into a response
 * built from ApiException. For HTTP 401, the failure branch also decides from TokenManager state
 * whether the current token is invalidated.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.ShopOrderDetailReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

suspend fun shopOrderDetailReportApiErrorHandler(
    stackTrace: String,
    repository: ReportRepository,
    params: Map<String, Any?>
): BaseModel<ShopOrderDetailReportModel> {
    return runCatching {
        run {
            // A false NetworkUtils.isConnected() uploads a phase 0 entry and throws, so
            // getShopOrderDetailReport is never called and getOrElse builds the result.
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
                throw java.net.ConnectException("Network disconnect")
            }
        }
        repository.reportApi.getShopOrderDetailReport(params)
    }.onSuccess { res ->
        if (res.code != 0) {
            // Phase 2 flags a delivered response with a nonzero code; it is only logged, and the
            // same res is returned. xid falls back to a generated id.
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
    }.getOrElse { tr ->
        if (tr is CancellationException) throw tr
        val t = tr
        // tid and the error body are read only from an HttpException; other failures log both as
        // null, with a generated xid.
        val (tidValue: String?, errorBodyString: String?) =
            if (t is retrofit2.HttpException) {
                if (t.code() == 401) {
                    // A 401 invalidates the token unless the refresh grace period is active and
                    // either a retry is in progress or the request carried a different Bearer
                    // token than TokenManager now holds. In those cases the 401 is only logged
                    // under "Exception".
                    if (TokenManager.isRecentlyRefreshed()) {
                        // During the grace period, a 401 from a request sent with an older token is ignored
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else if (t.response()?.raw()?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            != TokenManager.getToken()
                        ) {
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
                    } else {
                        TokenManager.invalidateToken()
                    }
                }

                val tid = t.response()?.headers()?.get("x-tid")
                // Read a limited amount of the error body, closing its source afterwards.
                val errBody = try {
                    // A null errorBody leaves errBody null. Read failures are caught and also give
                    // null, with use closing the source first.
                    val src = t.response()?.errorBody()?.source()
                    src?.use { s ->
                        val buf = okio.Buffer()
                        // read at most 8KB
                        val len = t.response()?.errorBody()?.contentLength() ?: 0L
                        // A negative length means unknown and reads up to 8192 bytes; 5000 reads
                        // up to 5000, and 100000 is capped at 8192.
                        val readLimit = if (len >= 0) minOf(8192L, len) else 8192L
                        s.read(buf, readLimit)
                        buf.readUtf8()
                    }
                } catch (e: Exception) {
                    // fallback: if the body cannot be read, return null
                    null
                }
                Pair(tid, errBody)
            } else {
                Pair(null, null)
            }

        val apiException = com.fensaren.project_common.net.ApiException.fromThrowable(t)
        val response = apiException.toResponse<ShopOrderDetailReportModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to t::class.java.simpleName,
                "e.code" to (if (t is retrofit2.HttpException) t.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to errorBodyString,
                "type" to apiException.type.name,
                "cause" to (t.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tidValue ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // The returned response comes from ApiException.fromThrowable(t).toResponse<ShopOrderDetailReportModel>(), so both precheck
        // failures and HTTP errors reach callers as BaseModel values.
        response
    }
}
