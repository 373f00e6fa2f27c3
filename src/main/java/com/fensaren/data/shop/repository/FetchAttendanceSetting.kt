/*
 * Loads a shop's attendance setting, returning the repository's cached copy at once when useCache
 * is set and the cache holds one. Otherwise it calls the API on the IO dispatcher up to three
 * times, 200 ms apart, and caches the first successful payload. On each attempt, any thrown error
 * other than cancellation becomes a BaseModel through ApiException and is logged with the HTTP
 * error body and tid. A 401 may also invalidate the token shared through TokenManager. Replies with
 * a non-zero code are logged and retried, and after the last failure the cached copy, possibly
 * null, is returned.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.AttendanceSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun fetchAttendanceSetting(useCache: Boolean, repository: ShopRepository, shopId:String) : AttendanceSettingModel? {
    if (useCache) {
        // A cache hit skips the network entirely, while a null cache falls through to the request
        // loop.
        repository.getCachedAttendanceSetting()?.let { return@fetchAttendanceSetting it }
    }
    // With <=, attempt takes the values 0, 1 and 2, so at most three requests are made.
    val maxRetry = 2
    var attempt = 0
    while (attempt <= maxRetry) {
        // Captured on every attempt before the dispatcher switch, so each log entry carries the
        // caller's call stack.
        val stackTrace = NetLogger.callStackText()
        val resp: BaseModel<AttendanceSettingModel> = withContext(Dispatchers.IO) {
            val result = try{
                if(NetworkUtils.isConnected()){
                    repository.shopApi.getAttendanceSetting(shopId)
                }
                else{
                    NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
                    //故意构造Http错误
                    throw ConnectException("Network disconnect")
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                var http401Tid: String? = null
                var httpMsg : String? = null
                if (e is HttpException){
                    // Outside the recent-refresh window a 401 always invalidates the token. Inside
                    // it, the token is invalidated only when TokenManager is not retrying and the
                    // request carried the current token; otherwise the 401 is only logged.
                    if(e.code() == 401) {
                        if (TokenManager.isRecentlyRefreshed()) {
                            if(TokenManager.isRetrying())
                                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                            else{
                                // Stripping "Bearer " lets the header be compared with getToken().
                                // A missing header yields null, which differs from any non-null
                                // token and so is logged instead of invalidating.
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

                    http401Tid = e.response()?.headers()?.get("x-tid")
                    val errorBody = try {
                        e.response()?.errorBody()?.let { responseBody ->
                            responseBody.source().use { source ->
                                val buffer = Buffer()
                                // The error body is read up to a cap of 8192 bytes. For example, a
                                // contentLength of 300 reads 300 bytes, while an unknown length of
                                // -1 falls back to the cap.
                                val maxBytesToRead = 8192L
                                val contentLength = responseBody.contentLength()
                                val bytesToRead = if (contentLength >= 0) minOf(maxBytesToRead, contentLength) else maxBytesToRead
                                source.read(buffer, bytesToRead)
                                buffer.readUtf8()
                            }
                        }
                    } catch (e: Exception) {
                        // A failure while reading the body only leaves httpMsg null, so the log
                        // entry below is still written.
                        null
                    }
                    httpMsg = errorBody
                }
                val exp = ApiException.fromThrowable(e)
                val resp = exp.toResponse<AttendanceSettingModel>()
                NetLogger.writeLog("apiError", mapOf("phase" to 1,"exception" to e.javaClass.simpleName,"e.code" to if(e is HttpException) e.code() else "", "code" to resp.code, "msg" to resp.msg, "httpMsg" to httpMsg, "type" to exp.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"), "xid" to (http401Tid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
                // The converted error leaves the withContext block like a server reply, so its
                // code decides below whether to retry.
                return@withContext resp
            }
            if (result.code != 0) {
                NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to  result.code, "msg" to result.msg, "reason" to result.reason, "data" to  result.data,"xid" to (result.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
            }
            result
        }
        // Code 0 means success and ends the loop. A null payload is returned as is and not cached.
        if(resp.code == 0) {
            val result = resp.data
            result?.let { repository.saveAttendanceSetting(it) }
            return result
        }
        delay(200)
        attempt++
    }
    // Reached only after all three attempts returned a non-zero code.
    return repository.getCachedAttendanceSetting()
}
