/*
 * Fetches supplier-manage data for one supplier through the shop service and turns failures into a
 * BaseModel instead of letting them propagate (only cancellation is rethrown). A thrown error lands
 * in the catch block, which may invalidate the token on a 401, logs phase 1 and returns the
 * response built by ApiException. A reply whose code is not 0 is logged as phase 2 but still
 * returned. stackTrace only goes into log entries.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopSupplierManageModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun ShopRepository.fetchShopSupplierManagePad(
    stackTrace: String,
    supplierId: String,
): BaseModel<ShopSupplierManageModel> {
    val response = try {
        // When NetworkUtils.isConnected() returns false, the service call is skipped: phase 0 is logged and
        // the throw sends control to the same catch path.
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
        shopApi.getShopSupplierManage(supplierId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // 检查Token是否刚刚刷新
            if (TokenManager.isRecentlyRefreshed()) {
                // Just after a refresh, a 401 seen while TokenManager reports a retry is only
                // logged, and the token is kept.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    // The token this request actually sent, from its Authorization header without
                    // "Bearer ". It is null if the header is absent.
                    val oldToken =
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    val currentToken = TokenManager.getToken()
                    // A mismatch marks a request from before the refresh, e.g. sent with "abc"
                    // while the current token is "xyz", so it is ignored. Only a 401 on the
                    // current token invalidates it.
                    if (oldToken != currentToken) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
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
        // 从错误响应中提取 x-tid
        val tid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        
        // 尝试读取 httpException 的响应体（最多 8192 字节）
        val httpMsg = (e as? HttpException)?.let { httpException ->
            try {
                httpException.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = httpException.response()?.errorBody()?.contentLength() ?: 0L
                    // A single read capped at 8192 bytes: a length of 300 reads up to 300, 20000
                    // is cut to 8192, and -1 (unknown) also uses 8192. A read failure just leaves
                    // httpMsg null.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                null
            }
        }
    
        // 分类异常类型
        val apiException = ApiException.fromThrowable(e)

        // 生成友好错误消息
        val friendlyResponse = apiException.toResponse<ShopSupplierManageModel>()
        // xid prefers the server's x-tid header, else a generated id keeps the entry traceable.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to friendlyResponse.code,
                "msg" to friendlyResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )

        // Returns from the whole function, so callers get the converted error response and never
        // the exception.
        return friendlyResponse
    }
    // A non-zero code is a server-reported failure: it is logged with msg, reason and data, and
    // the response is still returned unchanged.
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
    return response
}
