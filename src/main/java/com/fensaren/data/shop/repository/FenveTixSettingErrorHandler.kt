/*
 * Fetches a shop's call-waiter setting in a single request and returns a BaseModel instead of
 * throwing. A thrown error, including the one raised by the offline check, is converted through
 * ApiException and logged with the HTTP error body and tid. A 401 may also invalidate the token
 * shared through TokenManager. A server reply with a non-zero code is logged but still returned,
 * and this function neither retries nor caches. Log entries use the stackTrace supplied by the
 * caller.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.FenveTixSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun fenveTixSettingWithErrorHandling(stackTrace: String,repository: ShopRepository,shopId: String): BaseModel<FenveTixSettingModel> {
    val result = try {
        // The connectivity check runs before the request, so no call is made while offline. The
        // exception thrown in that case lands in the catch below, which writes a phase 1 entry
        // after this phase 0 entry.
        if(NetworkUtils.isConnected()){
            repository.shopApi.getFenveTixSetting(shopId)
        }
        else{
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            //故意构造Http错误
            throw ConnectException("Network disconnect")
        }
    }

    catch (e: Throwable) {
        if (e is CancellationException) throw e
        var http401Tid: String? = null
        var httpMsg : String? = null
        if (e is HttpException){
            if(e.code() == 401) {
                // Within the recent-refresh window, the token is invalidated only when
                // TokenManager is not retrying and the request's token equals the current one.
                // Outside the window, every 401 invalidates it.
                if (TokenManager.isRecentlyRefreshed()) {
                    if(TokenManager.isRetrying())
                        NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    else{
                        val reqToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        val currentToken = TokenManager.getToken()
                        if(reqToken != currentToken)
                            NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        else
                            TokenManager.invalidateToken()
                    }

                }
                else
                    TokenManager.invalidateToken()
            }

            // When the response has an x-tid header, it is logged as xid; otherwise the log falls
            // back to a generated id.
            http401Tid = e.response()?.headers()?.get("x-tid")
            val errorBody = try {
                e.response()?.errorBody()?.let { responseBody ->
                    responseBody.source().use { source ->
                        val buffer = Buffer()
                        val maxBytesToRead = 8192L
                        val contentLength = responseBody.contentLength()
                        // The cap means at most 8192 bytes are read. For example, a contentLength
                        // of 20000 reads 8192 bytes, and an unknown length of -1 also uses 8192.
                        val bytesToRead = if (contentLength >= 0) minOf(maxBytesToRead, contentLength) else maxBytesToRead
                        source.read(buffer, bytesToRead)
                        buffer.readUtf8()
                    }
                }
            } catch (e: Exception) {
                null
            }
            httpMsg = errorBody
        }
        val exp = ApiException.fromThrowable(e)
        val resp = exp.toResponse<FenveTixSettingModel>()
        NetLogger.writeLog("apiError", mapOf("phase" to 1,"exception" to e.javaClass.simpleName,"e.code" to if(e is HttpException) e.code() else ""  , "code" to resp.code, "msg" to resp.msg, "httpMsg" to httpMsg, "type" to exp.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"), "xid" to (http401Tid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
        // Returns straight from the function, so the phase 2 check below never sees converted
        // errors.
        return resp
    }
    // Phase 2 covers replies that arrived but reported failure, and the result is returned
    // unchanged after logging.
    if (result.code != 0) {
        NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to  result.code, "msg" to result.msg, "reason" to result.reason, "data" to  result.data,"xid" to (result.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
    }
    return result
}
