/*
 * Sends shopId and customerName to checkCustomerName and turns every outcome other than
 * cancellation into a BaseModel<Any>, never throwing. It follows the same steps as the pre-auth
 * handler. The branch for a false NetworkUtils.isConnected() logs phase 0 and throws. The catch
 * block handles 401 token invalidation, reads up to 8 KB of the error body, logs phase 1 and
 * returns the ApiException model. A completed call with a non-zero code is logged as phase 2.
 */
package com.fensaren.data.bar_tab.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun apiErrorHandlerForCheckBarTabExist(
    stackTrace: String,
    repository: BarTabRepository,
    shopId: String,
    customerName: String
): BaseModel<Any> {
    // Because the catch block returns, code after this try runs only for a call that reached the
    // server and produced a model.
    val result: BaseModel<Any> = try {
        if (NetworkUtils.isConnected()) {
            repository.jalleTix.checkCustomerName(shopId, customerName)
        } else {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // The throw exists only to reach the catch handling.
            throw ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            TokenManager.let {
                // Outside the refresh window any 401 invalidates at once. Inside it, a 401 during
                // PIN login is ignored, and otherwise only a matching token invalidates.
                if (it.isRecentlyRefreshed()) {
                    if (it.isRetrying()) { // 正在PIN登录中
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // 仅当请求携带的token仍是当前token时才使其失效
                        val requestTokenFromHeader =
                            e.response()?.raw()?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                        // The header value has "Bearer " stripped before comparing. If the request
                        // carried no Authorization header, the left side is null, and the token is
                        // invalidated only when getToken() also returns null.
                        if (requestTokenFromHeader == it.getToken()) {
                            it.invalidateToken()
                        } else {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        }
                    }
                } else {
                    it.invalidateToken()
                }
            }
        }
        val httpRespXTid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val msgFromBody = if (e is HttpException) {
            try {
                val clone = e.response()?.errorBody()?.source()?.use { source ->
                    val sourceBuffer = Buffer()
                    // contentLength() reports -1 when the length is unknown, and the next
                    // expression turns that into 8192 rather than passing a negative count to
                    // read.
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // 最多读取8KB错误响应体用于日志
                    source.read(
                        sink = sourceBuffer,
                        byteCount = if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                    )
                    // Decodes only the bytes read, so a longer body is cut at the 8 KB limit.
                    sourceBuffer.readUtf8()
                }
                clone
            } catch (ignored: Exception) {
                null
            }
        } else {
            null
        }
        // The response from toResponse() is logged and then handed back as the function's result.
        val exception = ApiException.fromThrowable(e)
        val response = exception.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to msgFromBody,
                "type" to exception.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (httpRespXTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return response
    }
    // Logged with reason, data and xid from the model; a null xid is replaced by a generated one.
    if (result.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to result.code,
                "msg" to result.msg,
                "reason" to result.reason,
                "data" to result.data,
                "xid" to (result.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return result
}
