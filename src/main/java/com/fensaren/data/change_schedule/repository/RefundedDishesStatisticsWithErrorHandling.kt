/*
 * Calls refundedDishesStatistics on the change-schedule API and returns a BaseModel in every case
 * but a cancellation, which is rethrown, instead of throwing. Failures are turned into a model
 * through ApiException, and a 401 may invalidate the token held by TokenManager. Each outcome is
 * logged under "apiError" with phase 0, 1 or 2.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.ProductSkuModel
import com.fensaren.project_common.model.BaseListModel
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
 * 退菜统计（含完整 error handling）
 */
suspend fun ChangeScheduleRepository.refundedDishesStatisticsWithErrorHandling(
    stackTrace: String,
    params: Map<String, @JvmSuppressWildcards Any?>,
): BaseModel<BaseListModel<ProductSkuModel>> {
    val model = try {
        // When NetworkUtils.isConnected() returns false, the request is not sent. After the phase 0 entry,
        // the throw lands in this function's own catch, so the caller still gets an error model.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        changeScheduleApi.refundedDishesStatistics(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // Only a 401 touches the token. Without a recent refresh, the token is invalidated at
            // once. Inside the recent-refresh window, the 401 is ignored during a retry; otherwise
            // it is checked against the token it was sent with.
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        // For example, a request sent with token A that gets a 401 after a refresh
                        // produced token B compares A with B, finds them different and is ignored;
                        // comparing A against A invalidates the token.
                        val oldRaw = e.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        val currentRaw = TokenManager.getToken()
                        if (oldRaw != currentRaw) {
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
            // When the x-tid header is absent, a fresh IdGenerator id is logged in its place.
            xid = e.response()?.headers()?.get("x-tid")
            // 最多读取 8192 字节的错误响应体
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // A negative length reads with a cap of 8192; otherwise the cap is the smaller
                    // value, so 20000 bytes gives 8192 and 300 gives 300. Any exception leaves
                    // httpMsg null.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        }
        val apiEx = ApiException.fromThrowable(e)
        val model = apiEx.toResponse<BaseListModel<ProductSkuModel>>()
        val cause: Throwable? = e.cause
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to model.code,
                "msg" to model.msg,
                "httpMsg" to httpMsg,
                "type" to apiEx.type.name,
                "cause" to (cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        // Returning here exits the whole function, so a caught failure never reaches the phase 2
        // check.
        return model
    }
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }
    return model
}
