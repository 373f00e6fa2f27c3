/*
 * Sends a customer delivery-address update through the repository's crmApi and always returns a
 * BaseModel instead of throwing (a cancellation is rethrown). When NetworkUtils.isConnected() is
 * false, no request is sent. A failed request is checked against TokenManager if it is a 401, then
 * turned into a response by ApiException. A reply with a non-zero code is returned as it is. Every
 * failure is written to NetLogger with upload set, tagged phase 0, 1 or 2, and carries the caller's
 * stackTrace.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import com.fensaren.data.crm.model.UpdateCustomerDeliveryAddress
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * 更新客户配送地址 API 调用及出错处理
 *
 * @param stackTrace 调用栈信息
 * @param repository CRMRepository 实例，用于访问 crmApi
 */
suspend fun updateDeliveryAddressApiCall(
    stackTrace: String,
    repository: CRMRepository,
    address: UpdateCustomerDeliveryAddress
): BaseModel<Any> {
    val response = try {
        if (NetworkUtils.isConnected()) {
            // 尝试联网请求
            repository.crmApi.updateDeliveryAddress(address)
        } else {
            // 网络不可用
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Throwing here sends the no-request case through the catch block below, so it gets
            // the same phase 1 log and ApiException-built response as any other failure.
            throw ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 尝试获取全局TID
        val (tid, httpMsg) = if (e is HttpException) {
            // token失效
            if (e.code() == 401) {
                // A 401 invalidates the token only when it can't be blamed on an older request.
                // While TokenManager reports a retry, the 401 is ignored. After a recent refresh,
                // it is also ignored unless the request's token is still the current one.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        val authorizationHeader =
                            e.response()?.raw()?.request?.header("Authorization")
                        // A missing header gives null. That never matches the current token unless
                        // getToken() also returns null, so the 401 is then logged and ignored.
                        val tokenInUse = authorizationHeader?.removePrefix("Bearer ")
                        if (tokenInUse != TokenManager.getToken()) {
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
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            // The x-tid header becomes the xid tag. When the header is absent, a fresh IdGenerator
            // id is logged instead.
            val tid = e.response()?.headers()?.get("x-tid")
            // A failure while reading the error body is swallowed, so it never replaces the
            // original error. httpMsg is then just null.
            val httpMsg = try {
                // 响应体流
                val source = e.response()?.errorBody()?.source()
                // 读取8KB
                source?.use {
                    val buffer = Buffer()
                    // 取出前8KB
                    var charCount = 8 * 1024
                    // 动态计算本次读取的字节数
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // A negative length means unknown and keeps the 8192-byte cap. Otherwise the
                    // smaller value wins: a 300-byte body reads 300 bytes, a 20000-byte body reads
                    // 8192, and 0 yields an empty string.
                    charCount = if (contentLength >= 0) minOf(charCount.toLong(), contentLength)
                        .toInt() else charCount
                    // 关键：按实际长度读取
                    it.read(buffer, charCount.toLong())
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
            Pair(tid, httpMsg)
        } else {
            Pair(null, null)
        }
        // The code and msg the caller receives come from ApiException. The HTTP status, body text
        // and tid gathered above only reach the log.
        val apiException = ApiException.Companion.fromThrowable(e)
        val response = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e !is HttpException) {
                    ""
                } else {
                    e.code()
                },
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return response
    }
    // A reply that arrived with a non-zero code is still returned unchanged. It is only logged as
    // phase 2, with the server's xid when present.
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
