/*
 * Fetches the in-store extended table list through repo.tableApi.queryInStoreExtendTables and
 * turns failures into a returned BaseModel rather than rethrowing (only cancellation is rethrown)
 * them. Control runs an offline check and then the request. A failure takes the catch path: token
 * handling on a 401, error-body capture, ApiException mapping and a phase 1 log. A response whose
 * code is nonzero gets a phase 2 log. TokenManager is the shared state, and its refresh and retry
 * flags decide whether a 401 clears the token.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.NonTableListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

internal suspend fun getLayoutNonTableItemListSafely(
    repo: TableRepository,
    params: Map<String, @JvmSuppressWildcards Any?>,
    stackTrace: String
): BaseModel<NonTableListModel> {
    val response = try {
            // Throwing here rather than returning lets the offline case reuse the catch block's
            // ApiException mapping, so callers see one error shape.
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog(
                    "apiError", mapOf("phase" to 0,"msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true
                )
                throw ConnectException("Network disconnect")
            }

            repo.tableApi.queryInStoreExtendTables(params)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            var tid:String? = null
            var httpMsg:String? = null

            if (e is HttpException) {
                if (e.code() == 401) {
                    // Within the post-refresh window a 401 may come from a request sent before the
                    // refresh. The token is kept if a retry is underway, or if the request's
                    // Authorization value minus the Bearer prefix differs from
                    // TokenManager.getToken().
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            val request = e.response()?.raw()?.request
                            val requestToken = request?.header("Authorization")?.removePrefix("Bearer ")
                            val currentToken = TokenManager.getToken()
                            if (requestToken != currentToken) {
                                NetLogger.writeLog(
                                    "Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                )
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    } else {
                        TokenManager.invalidateToken()
                    }
                }

                // The server's x-tid ties the phase 1 log to the failed request; without it
                // IdGenerator supplies one.
                tid =  e.response()?.headers()?.get("x-tid")
                httpMsg = try {
                    // Only one read of at most min(8192, contentLength) bytes is made, so large
                    // bodies are cut short in the log; any read error leaves httpMsg null.
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = okio.Buffer()
                        val maxSize = 8192L
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        source.read(buffer, if (contentLength >= 0) minOf(maxSize, contentLength) else maxSize)
                        buffer.readUtf8()
                    }
                } catch (e: Exception) {
                    // 若读取失败，返回 null
                    null
                }
            }

            // ApiException decides the returned code and msg, and the same values go into the log
            // so it matches what the caller receives.
            val mapException = ApiException.fromThrowable(e)
            val errResp = mapException.toResponse<NonTableListModel>()

            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 1,"exception" to e.javaClass.simpleName, "e.code" to (if (e is HttpException) e.code() else ""),
                    "code" to errResp.code, "msg" to errResp.msg, "httpMsg" to httpMsg, "type" to mapException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"), "xid" to (tid ?: IdGenerator.newId()), "stackTrace" to stackTrace),
                ignore = true
            )

            return errResp
        }

    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf("phase" to 2, "code" to response.code, "msg" to response.msg, "reason" to response.reason, "data" to response.data, "xid" to (response.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true
        )
    }
    return response
}
