/*
 * Sends a CDS settings update with the given params and turns every outcome into a BaseModel<Any>
 * for the caller, except a cancellation (the CancellationException is rethrown), logging each
 * failure through NetLogger with the supplied stackTrace. Control follows the same path as the
 * other CDS handlers: a guard on NetworkUtils.isConnected(), the request, then one catch that
 * rethrows a cancellation, handles 401s, captures the trace id and error body, and converts the
 * throwable through ApiException. Only a response that arrived intact reaches the final
 * business-code check, where a non-zero code is logged as phase 2.
 */
package com.fensaren.data.cds.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException

/**
 * CDS设置更新接口错误处理器
 *
 * 职责:
 * - 检查网络状态
 * - 调用API更新设置
 * - 统一处理401错误
 * - 记录详细的错误日志
 * - 将异常转换为统一的BaseModel响应
 *
 * @param stackTrace 调用栈追踪,用于日志记录
 * @param params 更新参数
 * @return BaseModel 统一的响应格式
 */
suspend fun updateCdsSettingWithErrorHandler(
    stackTrace: String,
    params: Map<String, Any?>,
): BaseModel<Any> {
    // result is set only when the try completes, because every path through the catch returns
    // early or rethrows a cancellation.
    val result = try {
        // 第0步: 检查网络状态,无网络直接抛出异常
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
            // The phase-0 entry is written first; the thrown value is then caught below and logged
            // again as phase 1.
            throw ConnectException("Network disconnect")
        }

        // 第1步: 执行实际的更新请求
        CDSRepository.createCdsApi().updateCdsSetting(params)

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 异常处理
        var bodyStr: String? = null
        var xid: String? = null

        // Non-HTTP throwables, such as I/O or parsing failures, bypass token handling and are
        // logged with a null httpMsg and a generated xid.
        when (e) {
            is HttpException -> {
                // 第3步: 处理401错误
                if (e.code() == 401) {
                    // Once the recent-refresh window has passed there is nothing to compare
                    // against, so any 401 invalidates the token immediately.
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            // PIN登录进行中收到旧请求的401，忽略
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            val header = e.response()?.raw()?.request?.header("Authorization")
                            val usedToken = header?.removePrefix("Bearer ")
                            val currentToken = TokenManager.getToken()
                            // A token differing from the current one means the request predates
                            // the latest refresh, so its 401 says nothing about the current token
                            // and is only logged.
                            if (usedToken != currentToken) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                )
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
                // 第4步: 提取trace ID
                xid = e.response()?.headers()?.get("x-tid")

                // 第5步: 尝试读取服务器返回的错误响应体
                bodyStr = try {
                    val errBody = e.response()?.errorBody()
                    errBody?.let {
                        it.source().use { source ->
                            val buffer = Buffer()
                            // For example, contentLength 120 reads 120 bytes, while -1 (unknown)
                            // or anything above 8192 reads at most 8192.
                            val peekLength = minOf(8192L, it.contentLength().takeIf { length -> length >= 0 } ?: 8192L)
                            source.read(buffer, peekLength)
                            buffer.readUtf8()
                        }
                    }
                } catch (ex: Exception) {
                    // Swallowing the read failure keeps the phase-1 log and the returned error
                    // result intact.
                    null
                }
            }
        }

        // 第6步: 将异常转换为统一的错误响应格式
        val appEx = ApiException.fromThrowable(e)
        // The converted response is what the caller gets; its code and msg are also copied into
        // the log so both match.
        val errorResult = appEx.toResponse()

        // 第7步: 记录详细的错误日志(包含完整上下文)
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to errorResult.code,
                "msg" to errorResult.msg,
                "httpMsg" to bodyStr,
                "type" to appEx.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )

        return errorResult
    }

    // 第2步: 检查业务错误码,记录业务失败日志
    if (result.code != 0) {
        // The params are not logged; the entry records only the server's code, msg, reason, data
        // and xid.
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
