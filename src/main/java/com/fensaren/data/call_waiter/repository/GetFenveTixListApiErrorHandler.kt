/*
 * Loads a record list through queryRecordList(params) and, unless cancelled, always yields a
 * BaseModel of FenveTixListModel instead of throwing. execute() runs the call in a try, and
 * handleFailure receives every throwable except cancellation, including the ConnectException
 * execute() throws itself when NetworkUtils.isConnected() returns false. handleFailure first
 * decides whether a 401 should invalidate the shared TokenManager token, then maps the throwable
 * through ApiException into an error model. Entries go to the "apiError" tag with phase 0 for the
 * pre-request check, 1 for thrown failures and 2 for a returned code other than 0.
 */
package com.fensaren.data.call_waiter.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.call_waiter.model.FenveTixListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * 统一 API 错误处理 - 获取呼叫小二记录列表
 *
 * 使用方式：在 suspend 函数中直接构造并 execute()。
 * 错误日志由内部自动处理，调用方无需关心。
 */
internal class GetFenveTixListApiErrorHandler(
    private val stackTrace: String,
    private val params: Map<String, Any>
) {
    /**
     * A response with a code other than 0 is logged and still returned as is, so callers must
     * check code themselves.
     */
    suspend fun execute(): BaseModel<FenveTixListModel> {
        val response = try {
            // 网络断开检测：在真实网络请求前检查连通性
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
                // Thrown within the try deliberately, so this case ends in the same catch and
                // handleFailure as any other failure.
                throw ConnectException("Network disconnect")
            }
            val api = FenveTixRepository.api
            api.queryRecordList(params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // The Throwable catch guarantees execute() returns an error model for every failure of
            // the call other than cancellation.
            return handleFailure(e)
        }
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

    /**
     * Token checks and logging run before the ApiException conversion; the only result is the
     * returned error model.
     */
    private fun handleFailure(e: Throwable): BaseModel<FenveTixListModel> {
        if (e is HttpException && e.code() == 401) {
            // On a 401 with a recent refresh, an ongoing retry means the 401 is only logged, and
            // otherwise the token is invalidated only when the request's token equals
            // TokenManager.getToken(); with no recent refresh, it is invalidated right away.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // The "Bearer " prefix is removed to match the stored token's form; with no
                    // Authorization header the value is null and is compared the same way.
                    val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // 请求携带的正是当前 Token，说明当前 Token 已失效
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // 非宽限期：直接使 Token 失效
                TokenManager.invalidateToken()
            }
        }
        var xTid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            xTid = e.response()?.headers()?.get("x-tid")
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val length = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Limits the read to 8192 bytes: a Content-Length of 300 reads up to 300,
                    // 20000 reads up to 8192, and -1 (unknown) reads up to 8192.
                    source.read(buffer, minOf(8192L, if (length >= 0) length else 8192L))
                    httpMsg = buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A read error only leaves httpMsg null; the error model is still produced and
                // logged.
                httpMsg = null
            }
        }
        val aex = ApiException.fromThrowable(e)
        val errorResponse = aex.toResponse<FenveTixListModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to aex.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return errorResponse
    }
}
