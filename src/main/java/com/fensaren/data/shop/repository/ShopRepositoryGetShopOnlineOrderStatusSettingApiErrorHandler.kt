/*
 * Loads a shop's online-order status setting and (unless cancelled) always hands back a BaseModel
 * rather than letting an exception escape. With no network it logs phase 0 and throws a
 * ConnectException, so that case joins real HTTP errors in the catch block. There a 401 may
 * invalidate the TokenManager token, and reportApiError logs phase 1. A response whose code is
 * nonzero gets a phase 2 log.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.OnlineOrderStatusSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun shopRepositoryGetShopOnlineOrderStatusSettingApiErrorHandler(stackTrace:String,rep:ShopRepository,shopId:String):BaseModel<OnlineOrderStatusSettingModel>{

    val result = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0,"msg" to "Network disconnect","stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        rep.shopApi.getOnlineOrderStatusSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Failures return straight from the catch, bypassing the phase 2 check below.
        return if (e is HttpException) {
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()){
                    if (TokenManager.isRetrying()){
                        NetLogger.writeLog("Exception",  mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略","stackTrack" to stackTrace))
                    }else{
                        // A 401 in the refresh window whose Authorization header, minus the Bearer
                        // prefix, differs from the current token came from a stale request and is
                        // only logged.
                        if (e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken()) {
                            NetLogger.writeLog("Exception",  mapOf("msg" to "宽限期内收到旧请求的401，已忽略","stackTrack" to stackTrace))
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                }else{
                    TokenManager.invalidateToken()
                }
            }

            // 尝试读取 HTTP 错误 body 中的消息
            val parsedHttpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // The read size is capped at 8192 bytes; a content length of -1 means unknown
                    // and also asks for 8192, while 0 asks for nothing.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
            reportApiError(e, stackTrace, e.response()?.headers()?.get("x-tid"), parsedHttpMsg)
        } else {
            reportApiError(e, stackTrace, null, null)
        }
    }
    if (result.code != 0) {
        // Falls back to a generated xid when the server response carries none.
        val xid = result.xid ?: IdGenerator.newId()
        NetLogger.writeLog("apiError", mapOf( "phase" to 2, "code" to result.code, "msg" to result.msg, "reason" to result.reason, "data" to result.data, "xid" to xid , "stackTrace" to stackTrace), ignore = true)
    }
    return result

}

/**
 * Builds the failure result from ApiException and logs phase 1 with the exception class, its
 * cause, the mapped type, code and message, and an xid taken from x-tid or generated.
 */
private fun reportApiError(
    e: Throwable,
    stackTrace: String,
    realXid: String?,
    httpMsg: String?
): BaseModel<OnlineOrderStatusSettingModel> {
    val apiException = ApiException.fromThrowable(e)
    val baseModel: BaseModel<OnlineOrderStatusSettingModel> = apiException.toResponse()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to baseModel.code,
                "msg" to baseModel.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (realXid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace

            ),
            ignore = true
        )

    return  baseModel
}
