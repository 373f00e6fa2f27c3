/*
 * Calls the report print-data API and (unless cancelled) always hands back a BaseModel, uploading a
 * NetLogger entry for each kind of failure. A precheck on NetworkUtils.isConnected() can abort
 * before the request. A response with a nonzero code is logged but returned as is, and any thrown
 * error is mapped through ApiException into a response. HTTP 401 errors also consult TokenManager
 * to decide whether to invalidate the token. The caller's stackTrace travels with every uploaded
 * log entry.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.ReportPrintDataV3Model
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

suspend fun reportPrintDataByTypesV3ApiErrorHandler(stackTrace: String, repository: ReportRepository, params: Map<String, Any?>): BaseModel<ReportPrintDataV3Model> {
    return runCatching {
        run {
            // When NetworkUtils.isConnected() returns false, phase 0 is uploaded and the throw
            // sends control straight to getOrElse, so no request is made.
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
        repository.reportApi.queryReportPrintDataV3(params)
    }.onSuccess { res ->
        if (res.code != 0) {
            // Phase 2 means a response arrived with a nonzero code; onSuccess only logs, so the
            // caller still receives this res. A missing xid is replaced by a generated id.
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
        val (tidValue: String?, errorBodyString: String?) =
            if (t is retrofit2.HttpException) {
                if (t.code() == 401) {
                    // Within the refresh grace period, invalidation is skipped while a retry is
                    // underway, or when the failed request's Authorization header, minus "Bearer
                    // ", differs from the current token. Only a 401 for the current token, or any
                    // 401 outside the grace period, invalidates it.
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
                    val src = t.response()?.errorBody()?.source()
                    // use closes the source even when reading throws, and the catch then leaves
                    // the body as null in the log.
                    src?.use { s ->
                        val buf = okio.Buffer()
                        // read at most 8KB
                        val len = t.response()?.errorBody()?.contentLength() ?: 0L
                        // Example: a content length of 20000 caps the read at 8192 bytes, 300 caps
                        // it at 300, and an unknown length of -1 falls back to 8192; a single read
                        // may return fewer bytes.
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

        // Every caught throwable other than cancellation, including the one from the network
        // precheck, becomes the returned response through ApiException.toResponse.
        val apiException = com.fensaren.project_common.net.ApiException.fromThrowable(t)
        val response = apiException.toResponse<ReportPrintDataV3Model>()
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
        response
    }
}
