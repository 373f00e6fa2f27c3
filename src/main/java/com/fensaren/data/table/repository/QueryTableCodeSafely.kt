/*
 * Runs the table-code query through repo.tableApi and returns a BaseModel instead of rethrowing
 * (only cancellation is rethrown), so callers check its code rather than catch. Being offline,
 * transport failures and HTTP errors all end in one catch block. That block may drop the stored
 * token on a 401, keeps part of the error body for logging, and maps the throwable through
 * ApiException into the returned model. Every log entry carries the caller's stackTrace string.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.TableCodeModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

internal suspend fun queryTableCodeSafely(
    repo: TableRepository,
    params: Map<String, @JvmSuppressWildcards Any?>,
    stackTrace: String
): BaseModel<TableCodeModel> {
    val response = try {
            // Being offline is thrown as a ConnectException so it gets the same mapping and phase 1
            // log as a real failure; phase 0 only marks the disconnect.
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog(
                    "apiError", mapOf("phase" to 0,"msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true
                )
                throw ConnectException("Network disconnect")
            }

            repo.tableApi.queryTableCode(params)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            var tid:String? = null
            var httpMsg:String? = null

            if (e is HttpException) {
                // A 401 drops the token unless a refresh just happened and either a retry is
                // running or the request carried an older token. For example, a call sent with
                // token A that fails after a refresh to B leaves B in place.
                if (e.code() == 401) {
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

                tid =  e.response()?.headers()?.get("x-tid")
                httpMsg = try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = okio.Buffer()
                        // A 20000-byte body yields at most 8192 bytes, a 300-byte one at most 300,
                        // and an unknown length (-1) uses the 8192 cap.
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

            val mapException = ApiException.fromThrowable(e)
            val errResp = mapException.toResponse<TableCodeModel>()

            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 1,"exception" to e.javaClass.simpleName, "e.code" to (if (e is HttpException) e.code() else ""),
                    "code" to errResp.code, "msg" to errResp.msg, "httpMsg" to httpMsg, "type" to mapException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"), "xid" to (tid ?: IdGenerator.newId()), "stackTrace" to stackTrace),
                ignore = true
            )

            return errResp
        }

    // Code 0 is success; any other code is logged as phase 2 with the server's reason and xid, yet
    // returned unchanged.
    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf("phase" to 2, "code" to response.code, "msg" to response.msg, "reason" to response.reason, "data" to response.data, "xid" to (response.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true
        )
    }
    return response
}
