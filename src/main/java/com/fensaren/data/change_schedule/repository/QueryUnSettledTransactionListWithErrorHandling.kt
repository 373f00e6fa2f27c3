/*
 * Queries the list of unsettled transactions and converts every outcome into a BaseModel, so
 * callers see no thrown exception but a cancellation. Offline state, thrown failures and non-zero
 * server codes are logged with upload as phases 0, 1 and 2. handleRequestFailure maps the throwable
 * through ApiException, reads the x-tid header and a bounded slice of the error body, and decides
 * through TokenManager whether a 401 should invalidate the token.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.UnSettledTransactionListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ChangeScheduleRepository.queryUnSettledTransactionListWithErrorHandling(stackTrace:String, params: Map<String, @JvmSuppressWildcards Any>): BaseModel<UnSettledTransactionListModel>{
    return try {
        // The disconnect check runs before any request; its thrown failure is caught by the catch
        // below.
        if(!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect"
                , "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        changeScheduleApi.queryUnSettledTransactionList(params)
    }catch (e: Throwable){
        if (e is CancellationException) throw e
        // Returning from the catch skips the apply block, so phase 2 logging happens only for
        // server responses.
        return handleRequestFailure<UnSettledTransactionListModel>(e, stackTrace)
    }.apply {
        // Code 0 is treated as success and not logged.
        if (this.code != 0){
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 2, "code" to this.code
                , "msg" to this.msg, "reason" to this.reason
                , "data" to data, "xid" to (xid ?: IdGenerator.newId())
                , "stackTrace" to stackTrace ), ignore = true)
        }
    }
}

// Helper function for error handling
private fun <T> handleRequestFailure(e: Throwable, stackTrace: String): BaseModel<T> {
    val httpException = e as? HttpException
    var xTid: String? = null
    var httpExceptionMsg:String? = null

    httpException?.run {
        when(this.code()){
            401 ->{
                // While TokenManager reports a recent refresh, a 401 is only acted on when no
                // retry is running and the request carried the current token.
                if(TokenManager.isRecentlyRefreshed()){
                    if(TokenManager.isRetrying()){
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    }else{
                        // removePrefix leaves the value unchanged when it has no Bearer prefix, so
                        // such a value is compared as it stands.
                        val url = this.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        val isSameUrl = url == TokenManager.getToken()
                        if(!isSameUrl){
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        }else{
                            TokenManager.invalidateToken()
                        }
                    }
                }else {
                    // No recent refresh: the 401 always invalidates the token.
                    TokenManager.invalidateToken()
                }
            }
        }
        // The x-tid header becomes the logged xid; a new id is generated when it is absent.
        xTid = this.response()?.headers()?.get("x-tid")
        httpExceptionMsg = try {
            this.response()?.errorBody()?.source()?.use { resp ->
                Buffer().apply {
                    val contentLength = this@run.response()?.errorBody()?.contentLength() ?: 0L
                    // Body length 0 reads nothing and yields an empty string; a length of 5000
                    // reads 5000 bytes; a negative (unknown) length is capped at 8192.
                    resp.read(this, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                }.readUtf8()
            }
        }catch (e: Exception){ null }
    }

    val exception: ApiException = ApiException.fromThrowable(e)
    // Non-HTTP failures log an empty string for e.code.
    val code: Any = httpException?.code() ?: ""
    val resp: BaseModel<T> = exception.toResponse()
    // Phase 1 logs both the raw exception class and the code and message of the mapped response.
    NetLogger.writeLog("apiError", mapOf(
        "phase" to 1, "exception" to e.javaClass.simpleName, "e.code" to code, "code" to resp.code, "msg" to resp.msg
        , "httpMsg" to httpExceptionMsg, "type" to exception.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null") ,"xid" to (xTid?:IdGenerator.newId()), "stackTrace" to stackTrace ), ignore = true
    )

    return resp
}
