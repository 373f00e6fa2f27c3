/*
 * Fetches a shop's full settings and turns every outcome other than cancellation into a BaseModel,
 * so failures are returned instead of thrown. A disconnected network is logged as phase 0 and
 * raised as a ConnectException, so it takes the same catch path as real HTTP failures, where
 * reportApiError logs phase 1. A returned model with a nonzero code is logged as phase 2.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.ShopFullSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepositoryGetShopFullSettingFromNetApiErrorHandler(stackTrace:String,rep:ShopRepository,shopId:String):BaseModel<ShopFullSettingModel>{

    val result = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0,"msg" to "Network disconnect","stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        rep.shopApi.getShopFullSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Returning here means caught failures skip the phase 2 log.
        return if (e is HttpException) {
            if (e.code() == 401) {
                // Within the refresh window a 401 may come from a request sent with the previous
                // token, so the token is invalidated only if the request carried the current one.
                if (TokenManager.isRecentlyRefreshed()){
                    if (TokenManager.isRetrying()){
                        NetLogger.writeLog("Exception",  mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略","stackTrack" to stackTrace))
                    }else{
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
                    // Reads at most 8192 bytes: a 20000-byte body asks for 8192, a 300-byte body
                    // asks for 300, and an unknown length of -1 asks for 8192.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
            // The x-tid header becomes the logged xid; when it is absent, reportApiError generates
            // one.
            reportApiError(e, stackTrace, e.response()?.headers()?.get("x-tid"), parsedHttpMsg)
        } else {
            reportApiError(e, stackTrace, null, null)
        }
    }
    if (result.code != 0) {
        val xid = result.xid ?: IdGenerator.newId()
        NetLogger.writeLog("apiError", mapOf( "phase" to 2, "code" to result.code, "msg" to result.msg, "reason" to result.reason, "data" to result.data, "xid" to xid , "stackTrace" to stackTrace), ignore = true)
    }
    return result

}

/**
 * Maps the throwable to a BaseModel through ApiException and logs phase 1 with the HTTP status,
 * the mapped code and message, and the captured body text. The HTTP status is blank for non-HTTP
 * errors.
 */
private fun reportApiError(
    e: Throwable,
    stackTrace: String,
    realXid: String?,
    httpMsg: String?
): BaseModel<ShopFullSettingModel> {
    val apiException = ApiException.fromThrowable(e)
    val baseModel: BaseModel<ShopFullSettingModel> = apiException.toResponse()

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
