/*
 * Passes a caller-built map to the checkout API's uploadCaptureFailed call and hands back a
 * BaseModel (only coroutine cancellation is rethrown), with the same flow as the tip call. A false
 * NetworkUtils.isConnected() throws before sending, and any other Throwable is logged and converted
 * through ApiException.from. A returned model with a non-zero code is logged afterwards. All
 * entries are uploaded and tagged with the caller's stackTrace.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import okio.Buffer
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger

internal suspend fun CheckoutRepository.paxCaptureFailedUpload(stackTrace: String, params: Map<String, Any?>): BaseModel<Any>{
    return try {
        if(!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        // params is forwarded as given; no keys are added or checked here.
        checkoutApi.uploadCaptureFailed(params)
    }catch (e: Throwable) {
        if (e is CancellationException) throw e
        val (x_tid, httpMsg) = if (e is HttpException) {
            // 处理token过期
            if(e.code() == 401){
                if(TokenManager.isRecentlyRefreshed()){
                    val isRetry = TokenManager.isRetrying()
                    // A 401 that arrives while a retry is in progress is only logged under the
                    // Exception tag, and the current token is kept.
                    if(isRetry){
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    }else{
                        // 不是重试登录失败，对比当前token是否和发起请求时的携带一致，过去的401也忽略
                        if(e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken()){
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        }else{
                            // 失效当前登录信息
                            TokenManager.invalidateToken()
                        }
                    }
                }else{
                    // 失效当前登录信息
                    TokenManager.invalidateToken()
                }
            }
            val xTid = e.response()?.headers()?.get("x-tid")
            val errorText = try {
                e.response()?.errorBody()?.source()?.use{ source ->
                    val buffer = Buffer()
                    // If the error body is null there is no source, so errorText stays null
                    // instead of reading zero bytes.
                    val maxLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    val byteCount = if (maxLength < 0L) 8 * 1024L else minOf(8 * 1024L,maxLength)
                    source.read(buffer, byteCount)
                    buffer.readUtf8()
                }
            }catch (ex: Exception){
                null
            }
            Pair(xTid, errorText)
        } else Pair(null, null)
        // ApiException.from classifies the throwable; its type name and the cause's simple class
        // name, or the text null, go into the phase-1 log.
        val apiException = ApiException.fromThrowable(e)
        val response = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (x_tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return response
    }.also{
        // Only non-zero codes from a completed call reach this log, and the model's own xid is
        // preferred over a generated one.
        if(it.code != 0) NetLogger.writeLog(
            "apiError",
            mapOf("phase" to 2, "code" to it.code, "msg" to it.msg, "reason" to it.reason , "data" to it.data, "xid" to (it.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace),
            ignore = true
        )
    }
}
