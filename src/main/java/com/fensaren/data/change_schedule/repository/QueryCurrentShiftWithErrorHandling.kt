/*
 * Calls the current-shift endpoint and hands back a BaseModel, turning thrown failures other than a
 * cancellation, which is rethrown, into error responses instead of exceptions. Phases are logged
 * with upload: 0 when the device is offline, 1 for any thrown failure, 2 when the server answers
 * with a non-zero code. handleRequestFailure also handles HTTP 401 by deciding, through
 * TokenManager, whether to invalidate the stored token.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.ShiftInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ChangeScheduleRepository.queryCurrentShiftWithErrorHandling(stackTrace:String, params: Map<String, @JvmSuppressWildcards Any>): BaseModel<ShiftInfoModel>{
    return try {
        // Raising the offline failure inside the try means whatever this throws is caught below
        // and goes through handleRequestFailure like any other failure.
        if(!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect"
                , "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        changeScheduleApi.getCurrentShift(params)
    }catch (e: Throwable){
        if (e is CancellationException) throw e
        // The explicit return leaves the function here, so the apply block below runs only on a
        // response the API actually returned.
        return handleRequestFailure<ShiftInfoModel>(e, stackTrace)
    }.apply {
        // A response with a non-zero code still counts as returned, but is logged with phase 2; a
        // missing xid is replaced by a fresh id.
        if (this.code != 0){
            NetLogger.writeLog("apiError", mapOf("phase" to 2
                , "code" to this.code, "msg" to this.msg, "reason" to this.reason
                , "data" to data, "xid" to (xid ?: IdGenerator.newId())
                , "stackTrace" to stackTrace ), ignore = true)
        }
    }
}

// Helper function for error handling
private fun <T> handleRequestFailure(e: Throwable, stackTrace: String): BaseModel<T> {
    // Null for non-HTTP failures such as I/O errors, which skips the 401 handling and the
    // error-body read.
    val httpException = e as? HttpException
    var xTid: String? = null
    var httpExceptionMsg:String? = null

    httpException?.run {
        when(this.code()){
            401 ->{
                // If the token was refreshed recently, a 401 may belong to a request sent with the
                // previous token, so it is not trusted on its own.
                if(TokenManager.isRecentlyRefreshed()){
                    if(TokenManager.isRetrying()){
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    }else{
                        // Takes the bearer value the failed request was sent with; the token is
                        // invalidated only if it equals the current token.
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
                    // Outside the recent-refresh window every 401 invalidates the token.
                    TokenManager.invalidateToken()
                }
            }
        }
        xTid = this.response()?.headers()?.get("x-tid")
        // Any failure while reading the body leaves the message null rather than masking the
        // original error.
        httpExceptionMsg = try {
            this.response()?.errorBody()?.source()?.use { resp ->
                Buffer().apply {
                    val contentLength = this@run.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes in one call: a length of 300 reads 300, 20000 reads
                    // 8192, and an unknown length (-1) reads 8192.
                    resp.read(this, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                }.readUtf8()
            }
        }catch (e: Exception){ null }
    }

    val exception: ApiException = ApiException.fromThrowable(e)
    // HTTP status for HttpException, otherwise an empty string.
    val code: Any = httpException?.code() ?: ""
    val resp: BaseModel<T> = exception.toResponse()
    NetLogger.writeLog("apiError", mapOf(
        "phase" to 1, "exception" to e.javaClass.simpleName, "e.code" to code, "code" to resp.code, "msg" to resp.msg
        , "httpMsg" to httpExceptionMsg, "type" to exception.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null") ,"xid" to (xTid?:IdGenerator.newId()), "stackTrace" to stackTrace ), ignore = true
    )

    // The caller receives this response in place of the exception.
    return resp
}
