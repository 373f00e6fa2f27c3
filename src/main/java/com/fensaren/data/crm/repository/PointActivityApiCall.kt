/*
 * Fetches the points activity for one supplier and (unless cancelled) always returns a BaseModel,
 * turning any thrown error into an error model. A 401 can invalidate the shared TokenManager token,
 * but not during a recent refresh while a retry is running or when the request's token is not the
 * current one. Failures are logged as "apiError" with phase 0 (before the call), 1 (exception) or 2
 * (non-zero code), each carrying the caller's stackTrace.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.PointsActivityModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal data class PointActivityApiCall(
    val repo: CRMRepository,
    val stackTrace: String,
    val supplierId: String
) {
    suspend operator fun invoke(): BaseModel<PointsActivityModel> {
        val resp = try {
            // If NetworkUtils.isConnected() is false, the call is skipped, and the throw after the phase 0
            // log is caught below and mapped to an error model.
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
                throw ConnectException("Network disconnect")
            }
            repo.crmApi.getPointActivity(mapOf("supplier_id" to supplierId))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (e is HttpException && e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    // While a retry is in progress, the 401 is logged and the token is left as it
                    // is.
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        // A 401 for a request sent with an older token is ignored
                        val reqToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        // A missing Authorization header gives a null reqToken, which differs from
                        // any non-null current token, so the 401 is ignored.
                        if (reqToken != TokenManager.getToken()) {
                            NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            // The "x-tid" header and an error body prefix are collected only for HttpException;
            // other errors log null for both.
            val (xid, httpMsg) = if (e is HttpException) {
                val responseXid = e.response()?.headers()?.get("x-tid")
                // Reads at most 8 KB of the error body
                val errorText = try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        // Reads at most min(8192, length) bytes in one call: a 500-byte body reads
                        // up to 500, and an unknown length (-1) up to 8192.
                        source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (_: Exception) { null }
                Pair(responseXid, errorText)
            } else {
                Pair(null, null)
            }
            // Mapping goes through ApiException so every thrown error gives a BaseModel with a
            // code and msg.
            val apiException = ApiException.fromThrowable(e)
            val mapped = apiException.toResponse<PointsActivityModel>()
            NetLogger.writeLog("apiError", mapOf("phase" to 1, "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""), "code" to mapped.code, "msg" to mapped.msg,
                "httpMsg" to httpMsg, "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
            return mapped
        }
        // A non-zero business code is logged with reason and data but not turned into an error;
        // resp is returned as-is.
        if (resp.code != 0) {
            NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to resp.code, "msg" to resp.msg,
                "reason" to resp.reason, "data" to resp.data, "xid" to (resp.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace), ignore = true)
        }
        return resp
    }
}
