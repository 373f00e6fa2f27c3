/*
 * Sends a tip amount for a bill transaction and shop through the checkout API and returns a
 * BaseModel; only coroutine cancellation is rethrown. Any other thrown error is logged as phase 1,
 * may invalidate the login token on a 401, and is converted through ApiException. An API result
 * with a non-zero code is logged as phase 2, and every log is uploaded with the caller's
 * stackTrace.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger

internal suspend fun CheckoutRepository.orderTipsEnterWithTransaction(stackTrace: String,amount: Long,
                                                                         transactionId: String,
                                                                         shopId: String,): BaseModel<Any>{
    return try {
        // When NetworkUtils.isConnected() is false the request is never sent: phase 0 is logged, then an
        // ConnectException is thrown, so the catch logs it again as phase 1 with no e.code and
        // no httpMsg.
        if(!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        checkoutApi.enterTips(mutableMapOf(
            "amount" to amount,
            "bill_transaction_id" to transactionId,
            "shop_id" to shopId
        ))
    }catch (e: Throwable) {
        if (e is CancellationException) throw e
        val (x_tid, httpMsg) = if (e is HttpException) {
            // 处理token过期
            if(e.code() == 401){
                // Inside the refresh window a 401 invalidates the token only outside a retry and
                // when the request's Bearer token equals the current one. Outside the window every
                // 401 invalidates it, and the error is still converted and returned either way.
                if(TokenManager.isRecentlyRefreshed()){
                    val isRetry = TokenManager.isRetrying()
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
            // When x-tid is absent, or the error is not HTTP, the logged xid falls back to a
            // generated id.
            val xTid = e.response()?.headers()?.get("x-tid")
            val errorText = try {
                e.response()?.errorBody()?.source()?.use{ source ->
                    val buffer = Buffer()
                    val maxLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // At most 8 KiB is read in one call: contentLength 20000 reads 8192, 300 reads
                    // 300, and an unknown length of -1 reads 8192.
                    val byteCount = if (maxLength < 0L) 8 * 1024L else minOf(8 * 1024L,maxLength)
                    source.read(buffer, byteCount)
                    buffer.readUtf8()
                }
            }catch (ex: Exception){
                // A failed read only leaves httpMsg null, so the error is still logged and
                // returned.
                null
            }
            Pair(xTid, errorText)
        } else Pair(null, null)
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
        // This return leaves the function, so the also block below runs only for models returned
        // by the API call, never for converted exceptions.
        return response
    }.also{
        if(it.code != 0) NetLogger.writeLog(
            "apiError",
            mapOf("phase" to 2, "code" to it.code, "msg" to it.msg, "reason" to it.reason , "data" to it.data, "xid" to (it.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace),
            ignore = true
        )
    }
}
