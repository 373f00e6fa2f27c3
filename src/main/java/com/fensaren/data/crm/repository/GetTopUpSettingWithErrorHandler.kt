/*
 * Wraps the top-up-setting request so callers always get a BaseModel, never an exception (a
 * cancellation is rethrown), and
 * reports every failure to NetLogger. The extension checks connectivity, calls crmApi, and sends
 * any other throwable into apiErrorModel. apiErrorModel also decides on 401 token invalidation and
 * reads a bounded error body. Log phases separate offline (0), thrown errors (1) and nonzero
 * business codes (2).
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.TopUpSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import java.net.HttpURLConnection
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

suspend inline fun CRMRepository.getTopUpSettingWithErrorHandler(
    stackTrace: String,
    companyId: String
): BaseModel<TopUpSettingModel> {
    return try {
        // 检查网络连接
        if (NetworkUtils.isConnected()) {
            crmApi.getTopUpSetting(companyId)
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
            // Thrown inside the try so the catch below turns the offline case into the same error
            // model as a transport failure.
            throw ConnectException("Network disconnect")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Returning from the catch skips the also block, so a failure is logged as phase 1 but
        // never again as phase 2.
        return apiErrorModel(e, stackTrace)
    }.also {
        // Any code other than 0 from a reachable server is logged, with a fresh id when the
        // response carries no xid.
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2, // 1=HTTP异常 2=业务异常
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}

/**
 * 转换为统一响应格式
 */
@PublishedApi
internal fun <T> apiErrorModel(e: Throwable, stackTrace: String): BaseModel<T> {

    var errorBody: String? = null
    var tid: String? = null

    if (e is HttpException) {
        // 处理401未授权
        if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Inside the refresh grace period a 401 may come from a request sent with the previous
            // token. The token is dropped only when the rejected request used the current one.
            // Outside that period any 401 invalidates it.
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
                    // 获取请求使用的Token
                    val currentToken = e.response()?.raw()?.request?.header("Authorization")
                        ?.removePrefix("Bearer ")

                    // A missing Authorization header gives null here, and that null is compared as
                    // is.
                    if (currentToken != TokenManager.getToken()) {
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

        tid = e.response()?.headers()?.get("x-tid")

        // A read failure yields null instead of replacing the original error with a new exception.
        errorBody = try {
            e.response()?.errorBody()?.source()?.use { source ->
                val buffer = okio.Buffer()
                // 获取错误响应体大小
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                // 读取最多8KB数据
                val bytesToRead = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                source.read(buffer, bytesToRead)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }

    }
    val type = ApiException.fromThrowable(e)

    // Every call logs phase 1 with the exception class, HTTP status if any, mapped code and type,
    // and x-tid or a new id as xid.
    return type.toResponse<T>().also {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1, // 1=HTTP异常 2=业务异常
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to it.code,
                "msg" to it.msg,
                "httpMsg" to errorBody,
                "type" to type.type.name, // 序列化枚举类型
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
}
