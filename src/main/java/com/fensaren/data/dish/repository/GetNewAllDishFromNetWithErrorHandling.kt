/*
 * Fetches the full dish list using the caller's query params and returns a BaseModel in place of
 * throwing when the request fails. A successful model passes straight through. Any Throwable other
 * than cancellation reaches the catch, including the one thrown on purpose when
 * NetworkUtils.isConnected() is false. There a 401 may invalidate TokenManager's token, up to 8192
 * bytes of the error body are kept for the log, and ApiException builds the returned model. Phase
 * 0, 1 or 2 in the logs marks the offline path, a caught failure, or a non-zero response code.
 */
package com.fensaren.data.dish.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.export_db.entity.NewDishModel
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
 * 从网络获取所有餐品
 */
suspend fun getNewAllDishFromNetWithErrorHandling(stackTrace: String, params: Map<String, Any?>): BaseModel<NewDishModel> {
    val model = try {
        if (NetworkUtils.isConnected()) {
             DishRepository.getApi().listNewDishes(params)
        } else {
            // 无网络时记录日志并抛出异常，交由下方统一处理
            NetLogger.writeLog("apiError",mapOf("phase" to 0,"msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            // Throwing here reuses the catch below, so this case is logged and converted like any
            // other failure.
            throw ConnectException("Network disconnect")
        }
    } catch (first: Throwable) {
        if (first is CancellationException) throw first
        if (first is HttpException) {
            if (first.code() == 401) {
                // 检查是否在容错期内且正在PIN登录过程中
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        // PIN登录流程中，忽略401错误
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // 不重试，检查是否为过期请求,
                        val requestToken = first.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        val currentToken = TokenManager.getToken()
                        // A request sent with token A that fails after a refresh set token B is
                        // stale: A != B, so it is only logged. Only a 401 for the current token
                        // invalidates it.
                        if (requestToken != currentToken) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        }else{
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    // Outside the recent-refresh window, every 401 invalidates the token,
                    // whichever token the request carried.
                    TokenManager.invalidateToken()
                }
            }
        }
        val xTid = (first as? HttpException)?.response()?.headers()?.get("x-tid")
        // 最多读取 8192 字节的错误响应体
        val errorText = try {
            (first as? HttpException)?.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val len = (first as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
                // An unknown length (-1) asks for 8192 bytes, a length of 500 asks for 500, and
                // 10000 is capped at 8192. A single read may return fewer bytes than asked for.
                source.read(buffer, if (len >= 0) minOf(8192L, len) else 8192L)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }
        val api = ApiException.fromThrowable(first)
        // The caller receives this converted model, not the exception. Its code and msg are the
        // values the phase-1 log records.
        val model = api.toResponse<NewDishModel>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to first::class.java.simpleName,
                "e.code" to if (first is HttpException) {first.code()} else {""},
                "code" to model.code, "msg" to model.msg, "httpMsg" to errorText,
                "type" to api.type.name, "cause" to (first.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()), "stackTrace" to stackTrace
            ), ignore = true
        )
        return model
    }
    // 业务错误(code!=0)独立上报，不替代 phase=0/1（网络/异常链路）
    if (model.code != 0) {
        val xTid = model.xid
        NetLogger.writeLog(
            "apiError",
            mapOf("phase" to 2, "code" to model.code, "msg" to model.msg, "reason" to model.reason, "data" to model.data,
                "xid" to (xTid ?: IdGenerator.newId()), "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    // Both a success and a business error (code != 0) are returned unchanged; only the logging
    // differs.
    return model
}
