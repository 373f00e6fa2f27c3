/*
 * Fetches one shop's table groups through tableApi.queryTableGroups and (unless cancelled) always
 * returns a BaseModel instead of throwing, because any failure becomes an error model built by
 * ApiException. Every failure writes an "apiError" log with a phase number and the caller's
 * stackTrace: 0 when offline, 2 when a reply's code is not 0, and 1 when something is thrown. On an
 * HTTP 401, the catch block first checks TokenManager state to decide whether to invalidate the
 * stored token, then logs and returns the error.
 */
package com.fensaren.data.table.repository

import java.net.ConnectException
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.TableFilterGroupListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import retrofit2.Response as HttpResponse
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun TableRepository.tableFilterGroupListRequest(
    stackTrace: String,
    shopId: String
): BaseModel<TableFilterGroupListModel> {
    val tableApi = tableApi
    return try {
        // When NetworkUtils.isConnected() is false, the request is never sent. The throw moves control into
        // the catch block, so the caller still receives an error model through the phase 1 path.
        if (!NetworkUtils.isConnected()){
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
        val response = tableApi.queryTableGroups(
            mapOf("shopId" to shopId)
        )
        // A non-zero business code is only logged and the response is still returned unchanged. If
        // the reply has no xid, IdGenerator supplies a fresh id for the log.
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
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
    }catch (e:Throwable){
        if (e is CancellationException) throw e
        // These stay null unless the throwable is an HttpException.
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // Outside the recent-refresh window, a 401 always invalidates the token. Inside it,
            // the 401 is ignored while a retry is in progress, and otherwise the token is
            // invalidated only if the failed request carried the current token.
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            ),
                        )
                    } else {
                        // Only drop the token if the failed request was sent with the current one
                        val sentToken = e.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // A request sent without an Authorization header gives null here, which
                        // differs from any non-null current token, so that 401 is only logged.
                        if (sentToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                ),
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            xid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                // Reads at most 8192 bytes of the error body as UTF-8 for the log: a length of
                // 20000 is cut to 8192, a length of 300 reads up to 300, and an unknown negative
                // length reads up to 8192. Any read failure leaves httpMsg null.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        }
        // The code and msg of this model are both logged and returned, so the caller sees the same
        // values as the log.
        val ex = ApiException.fromThrowable(e)
        val resp = ex.toResponse<TableFilterGroupListModel>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to resp.code,
                "msg" to resp.msg,
                "httpMsg" to httpMsg,
                "type" to ex.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        resp
    }
}
