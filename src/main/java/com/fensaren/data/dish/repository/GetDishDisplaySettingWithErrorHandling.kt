/*
 * Fetches the display settings for one shop and returns a BaseModel in place of throwing when the
 * request fails. A successful model passes straight through. Any Throwable other than cancellation
 * goes to the catch, including the one thrown on purpose when NetworkUtils.isConnected() is false.
 * There a 401 may invalidate the token held by TokenManager, and ApiException converts the failure
 * into the returned model. Logs are split by phase: 0 when NetworkUtils.isConnected() is false, 1
 * for caught failures, 2 for responses with a non-zero code.
 */
package com.fensaren.data.dish.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.dish.model.DishSettingModel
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
 * 获取餐品展示配置
 */
suspend fun getDishDisplaySettingWithErrorHandling(stackTrace: String, shopId: String): BaseModel<DishSettingModel> {
    val model = try {
        if (NetworkUtils.isConnected()) {
             DishRepository.getApi().getDishSetting(shopId)
        } else {
            // 无网络时记录日志并抛出异常，交由下方统一处理
            NetLogger.writeLog("apiError", mapOf("phase" to 0,"msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            // Throwing here sends this case through the same catch as real failures, so it gets
            // the same logging and conversion.
            throw ConnectException("Network disconnect")
        }
    } catch (first: Throwable) {
        if (first is CancellationException) throw first
        if (first is HttpException) {
            // A 401 has three outcomes. Inside the recent-refresh window it is ignored while a
            // retry runs, or when the request carried an older token. In every other case the
            // token is invalidated.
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
                        // Example: a request sent with token A fails after a refresh set token B,
                        // so A != B and the 401 is only logged. A missing Authorization header
                        // gives null, which also differs from a non-null current token.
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
                // contentLength() is -1 when unknown, so up to 8192 bytes are asked for. A known
                // length of 300 asks for 300, and 20000 is capped at 8192.
                source.read(buffer, if (len >= 0) minOf(8192L, len) else 8192L)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            // A read failure only leaves httpMsg null. It never stops the log or the returned
            // model.
            null
        }
        val api = ApiException.fromThrowable(first)
        val model = api.toResponse<DishSettingModel>()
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
        // Returning here skips the phase-2 check, so a caught failure is logged once as phase 1.
        return model
    }
    // 业务错误(code!=0)独立上报，不替代 phase=0/1（网络/异常链路）
    if (model.code != 0) {
        // When the server gives no xid, a generated id is logged instead.
        val xTid = model.xid
        NetLogger.writeLog(
            "apiError",
            mapOf("phase" to 2, "code" to model.code, "msg" to model.msg, "reason" to model.reason, "data" to model.data,
                "xid" to (xTid ?: IdGenerator.newId()), "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return model
}
