/*
 * Sends an update through api.updateThirdPartySetting and converts every outcome into a
 * BaseModel<Any> instead of letting it propagate (a cancellation is rethrown). It follows the same
 * flow as handleGetDeliverySetting and logs in three phases: 0 before sending, 2 for a returned
 * non-zero code, and 1 for anything thrown. Each log entry carries the caller's stackTrace. It
 * shares TokenManager state with that handler, so a 401 here can invalidate the same token.
 */
package com.fensaren.data.delivery.orderpin.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 处理配送设置更新的API请求，并记录所有错误情况的日志
 */
suspend fun handleUpdateDeliverySetting(stackTrace: String, params: Map<String, Any?>): BaseModel<Any> {
    return try {
        // No request goes out when NetworkUtils.isConnected() is false. The throw that follows routes this
        // case into the catch, so it ends with both a phase 0 and a phase 1 entry.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true )
            throw ConnectException("Network disconnect")
        }
        val api = DeliverySettingRepository.getApi(null)
        val response: BaseModel<Any> = api.updateThirdPartySetting(params)

        // Code 0 counts as success; any other code is logged, yet the reply is still returned
        // unchanged.
        if (response.code !=0) {
            NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to response.code, "msg" to response.msg, "reason" to response.reason, "data" to response.data, "xid" to (response.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true )
        }
        response
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        val code = if (e is HttpException) e.code() else null
        var xid: String? = null
        var errBody: String? = null
        if (e is HttpException) {
            if (code == 401) {
                // During a recent refresh, a 401 is acted on only when it belongs to the current
                // token. While TokenManager.isRetrying() it is ignored outright; otherwise the
                // request's Bearer value is compared with TokenManager.getToken().
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        val reqAuth = e.response()?.raw()?.request?.header("Authorization")
                        val reqBearer = reqAuth?.removePrefix("Bearer ")
                        // A request sent with an older token is logged and ignored so the newer
                        // token survives; only a match invalidates it.
                        if (reqBearer != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略",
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
            // The x-tid header of the error response becomes the log's xid; when it is absent, a
            // new id is generated at logging time.
            xid = e.response()?.headers()?.get("x-tid")
            errBody = try { e.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                // The byte cap keeps a large error page out of the log. A single read may return
                // fewer bytes than asked, so only the first chunk is captured.
                source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L) // 限制大小
                buffer.readUtf8()
            } } catch (ex: Exception) { null }
        }
        // fromThrowable decides the code and msg the caller sees; fail.type.name and the cause's
        // simple class name go only to the log.
        val fail = ApiException.fromThrowable(e)
        val response = fail.toResponse()
        val causeName = e.cause?.javaClass?.simpleName ?: "null"
        NetLogger.writeLog("apiError", mapOf("phase" to 1, "exception" to e.javaClass.simpleName, "e.code" to (code ?: ""), "code" to response.code, "msg" to response.msg, "httpMsg" to errBody, "type" to fail.type.name, "cause" to causeName, "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true )
        response
    }
}
