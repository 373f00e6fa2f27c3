/*
 * Loads the in-store table list by passing the caller's params map unchanged to
 * tableApi.queryInStoreTables, and converts every outcome other than cancellation into a BaseModel
 * so callers never have to catch. Failures are logged as "apiError" with phase 0 for no network, 2
 * for a reply with a non-zero code and 1 for a thrown error. A thrown HTTP 401 can invalidate the
 * token held by TokenManager, depending on whether a refresh happened recently and which token the
 * failed request carried.
 */
package com.fensaren.data.table.repository

import java.net.ConnectException
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.TableListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import retrofit2.Response as HttpResponse
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun TableRepository.tableListRequest(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<TableListModel> {
    val tableApi = tableApi
    return try {
        // Skips the network call entirely when NetworkUtils.isConnected() returns false. The phase 0 log is
        // written before the throw, and the catch block then logs phase 1 as well.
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
        val response = tableApi.queryInStoreTables(
           params
        )
        // The response is returned even when its code is not 0; this branch only adds a phase 2
        // log entry.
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
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // invalidateToken runs in two cases: no recent refresh, or a recent refresh with no
            // retry running where the token sent with the request equals getToken(). Every other
            // 401 is logged and left alone.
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
            // xid comes from the x-tid header when the response has one; otherwise the phase 1 log
            // falls back to IdGenerator.newId().
            xid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                // The read is capped at min(8192, contentLength), or 8192 when the length is
                // negative, so large bodies are truncated and a zero length yields an empty
                // string. The source is closed by use, and exceptions during reading are
                // swallowed.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        }
        val ex = ApiException.fromThrowable(e)
        // The same model that is logged with ex.type is returned to the caller as the failure
        // result.
        val resp = ex.toResponse<TableListModel>()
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
