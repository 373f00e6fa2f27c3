/*
 * Loads a shop item detail by passing params to queryShopsItemDetail on repository.shopApi,
 * returning failures as a BaseModel<ShopsItemModel> built by ApiException instead of rethrowing
 * (only cancellation is rethrown) them. invoke sends the request only when
 * NetworkUtils.isConnected() is true, sends every Throwable to handleError, and logs non-zero
 * business codes before returning the response. handleError decides through TokenManager whether a
 * 401 invalidates the token, then collects a trace id and a bounded error body for the log. Every
 * log record carries the constructor's stackTrace and a phase: 0, 1 or 2.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

/**
 * 商店API调用数据层
 *  - 实际网络请求和异常处理
 */
class ShopRepositoryGetShopDetailById(
    private val stackTrace: String, private val repository: ShopRepository,
    private val params: Map<String, Any?>
) {

    /**
     * The result is either the service response, returned even when its code is non-zero, or the
     * model from handleError, so callers must check code themselves.
     */
    suspend operator fun invoke(): BaseModel<ShopsItemModel> {
        val response = try {
            // When NetworkUtils.isConnected() is false no request is made; a phase 0 record is written and
            // the throw below moves control into the catch.
            if (NetworkUtils.isConnected()) {
                repository.shopApi.queryShopsItemDetail(params)
            } else {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 0,  // 0表示网络断
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                throw ConnectException("Network disconnect")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Catching Throwable (cancellation is rethrown) means any failure from the service
            // call, including whatever the offline branch throws, comes back as a model.
            return handleError(e)
        }

        // Only code 0 counts as success; other codes are logged as phase 2, with a fresh
        // IdGenerator id if the response has no xid.
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,  // 2表示业务错误
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to (response.reason),
                    "data" to (response.data),
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return response
    }

    // 通用错误处理方法
    private fun handleError(e: Throwable): BaseModel<ShopsItemModel> {
        // manage token recent updated
        // 当前token与发送请求的token不同时，不触发登出
        var xid: String? = null
        var httpMsg: String? = null
        // Only an HttpException supplies a status, headers and error body; other throwables reach
        // the final log with xid and httpMsg still null.
        if (e is HttpException) {
            // 对于401错误，用近期刷新策略处理
            if (e.code() == 401) {
                // Outside the recent-refresh window a 401 always invalidates the token; inside it,
                // the 401 is ignored while a retry runs, or when the request carried a token other
                // than the current one.
                if (TokenManager.isRecentlyRefreshed()) {
                    if( TokenManager.isRetrying() ) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // This is the Authorization header with a leading "Bearer " removed; a
                        // missing header gives null, which differs from the current token unless
                        // getToken() is also null.
                        val requestToken =
                            e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            TokenManager.invalidateToken() // 哪怕近期刷新，但此次请求token与当前token一致，也需要去触发登出
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }

            xid = e.response()?.headers()?.get("x-tid")

            httpMsg = try {
                // use closes the body source after one read, and any exception while reading
                // leaves httpMsg null.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val remainingBytes = e.response()?.errorBody()?.contentLength() ?: 0L
                    // A contentLength of 300 reads up to 300 bytes, 20000 is capped at 8192, and
                    // -1 (unknown) also asks for 8192; read may return fewer.
                    source.read(buffer, if (remainingBytes >= 0) min(8192L, remainingBytes) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        }
        // toResponse() supplies both the model returned to the caller and the code, msg and type
        // logged as phase 1.
        val ae = ApiException.fromThrowable(e)
        val baseModel = ae.toResponse<ShopsItemModel>()
        val cause = e.cause
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to "${e::class.java.simpleName}",
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to baseModel.code,
                "msg" to baseModel.msg,
                "httpMsg" to httpMsg,
                "type" to ae.type.name,
                "cause" to "${cause?.javaClass?.simpleName ?: "null"}",
                "xid" to ( xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return baseModel
    }
}
