/*
 * Uploads one multipart image part with extra params and returns a BaseModel<String> unless the
 * caller is cancelled (a CancellationException is rethrown), logging failures to NetLogger with the
 * caller's stackTrace. Its flow matches the settings handlers above. A NetworkUtils.isConnected()
 * guard runs first, then uploadFile. Any other Throwable is caught, given 401 token handling plus
 * trace-id and error-body capture, converted through ApiException and logged as phase 1. A
 * delivered response with a non-zero code is logged as phase 2 but still returned, so the caller
 * must check code itself.
 */
package com.fensaren.data.cds.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okhttp3.MultipartBody
import okio.Buffer
import retrofit2.HttpException

/**
 * 图片上传接口错误处理器
 *
 * 职责:
 * - 检查网络状态
 * - 调用API上传图片文件
 * - 统一处理401错误
 * - 记录详细的错误日志
 * - 将异常转换为统一的BaseModel响应
 *
 * @param stackTrace 调用栈追踪,用于日志记录
 * @param part 图片文件的MultipartBody.Part
 * @param params 附加参数
 * @return BaseModel<String> 统一的响应格式
 */
suspend fun uploadImageWithErrorHandler(
    stackTrace: String,
    part: MultipartBody.Part,
    params: Map<String, Any?>,
): BaseModel<String> {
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
            // Nothing is sent when the guard fails; the catch below converts whatever is thrown
            // here into the returned error result.
            throw ConnectException("Network disconnect")
        }

        // 第1步: 执行实际的文件上传请求
        CDSRepository.createCdsApi().uploadFile(part, params)

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 异常处理
        var bodyStr: String? = null
        var xid: String? = null

        // Only an HttpException carries a response, so headers, the Authorization used and the
        // error body are read only in this branch.
        when (e) {
            is HttpException -> {
                // 第3步: 处理401错误
                if (e.code() == 401) {
                    // During the recent-refresh window, a pending retry or a 401 sent with an
                    // older token is only logged; the token is invalidated only when the failing
                    // request used the current token.
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            // PIN登录进行中收到旧请求的401，忽略
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            // The token is taken from the failed request itself, after stripping a
                            // leading "Bearer " prefix; if that prefix is absent the whole header
                            // value is compared.
                            val header = e.response()?.raw()?.request?.header("Authorization")
                            val usedToken = header?.removePrefix("Bearer ")
                            val currentToken = TokenManager.getToken()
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
                        // Outside the refresh window there is no older token to blame, so every
                        // 401 invalidates.
                        TokenManager.invalidateToken()
                    }
                }
                // 第4步: 提取trace ID
                xid = e.response()?.headers()?.get("x-tid")

                // 第5步: 尝试读取服务器返回的错误响应体
                bodyStr = try {
                    val errBody = e.response()?.errorBody()
                    errBody?.let {
                        // use closes the body's source after the peek, even when the read throws.
                        it.source().use { source ->
                            val buffer = Buffer()
                            // Examples: a 500-byte body reads 500, a 50000-byte body reads 8192,
                            // and -1 (unknown length) reads up to 8192. A single read may return
                            // fewer bytes than asked.
                            val peekLength = minOf(8192L, it.contentLength().takeIf { length -> length >= 0 } ?: 8192L)
                            source.read(buffer, peekLength)
                            buffer.readUtf8()
                        }
                    }
                } catch (ex: Exception) {
                    null
                }
            }
        }

        // 第6步: 将异常转换为统一的错误响应格式
        val appEx = ApiException.fromThrowable(e)
        // This BaseModel<String> is what the caller gets on any exception; its code and msg also
        // appear in the phase-1 entry.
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

        // The early return keeps exception results away from the phase-2 check, so each failure is
        // logged under a single phase after phase 0.
        return errorResult
    }

    // 第2步: 检查业务错误码,记录业务失败日志
    if (result.code != 0) {
        // A non-zero code is logged with the server's reason and data, and xid falls back to a
        // generated id when the response has none.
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

    // The response is returned whether or not its code is zero.
    return result
}
