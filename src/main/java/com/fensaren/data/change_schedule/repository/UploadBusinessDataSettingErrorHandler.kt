/*
 * Runs the shop-scoped upload-business-data-setting request and hands the caller a BaseModel
 * instead of throwing; only a cancellation is rethrown. invoke makes the call through
 * repository.changeScheduleApi and routes every other thrown error to handleError. On a 401,
 * handleError may invalidate the shared TokenManager token, and it converts the error into a
 * response through ApiException. Each failure path writes an immediate apiError log whose phase
 * field tells where it happened: 0 before the call, 1 on a thrown error, 2 on a nonzero business
 * code.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.UploadBusinessDataSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 上传营业数据设置请求的错误处理
 */
internal class UploadBusinessDataSettingErrorHandler(
    private val stackTrace: String,
    private val repository: ChangeScheduleRepository,
    private val shopId: String
) {

    suspend fun invoke(): BaseModel<UploadBusinessDataSettingModel> {
        val model = try {
            // When NetworkUtils.isConnected() is false the request is never sent; whatever the throw line
            // raises is caught below and reported through handleError.
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog("apiError", hashMapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
                throw ConnectException("Network disconnect")
            }
            repository.changeScheduleApi.uploadBusinessDataSetting(shopId)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            return handleError(throwable)
        }
        // A nonzero code is only logged, and the model still goes back to the caller unchanged. A
        // missing xid is replaced by a freshly generated id so the log entry can still be
        // correlated.
        if (model.code != 0) {
            NetLogger.writeLog("apiError", hashMapOf("phase" to 2, "code" to model.code, "msg" to model.msg, "reason" to model.reason, "data" to model.data, "xid" to (model.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
        }
        return model
    }

    private fun handleError(throwable: Throwable): BaseModel<UploadBusinessDataSettingModel> {
        // A 401 invalidates the token unless it is judged stale. Within the recent-refresh window
        // it is ignored while a retry is in progress, or when the Authorization token the failed
        // request carried (minus the Bearer prefix) differs from the current one.
        if (throwable is HttpException && throwable.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", hashMapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                }else {
                    val requestToken = throwable.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", hashMapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            }else {
                TokenManager.invalidateToken()
            }
        }
        val tid = if (throwable is HttpException) throwable.response()?.headers()?.get("x-tid") else null
        val httpMsg = if (throwable is HttpException) {
            try {
                throwable.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    // Reads at most 8192 bytes: a length of 300 reads 300, 20000 reads 8192, and
                    // an unknown length (-1) falls back to 8192. Any read error leaves httpMsg
                    // null.
                    val len = throwable.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(buffer, if (len >= 0) minOf(8192L, len) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) { null }
        } else null
        val apiException = ApiException.fromThrowable(throwable)
        val errorResponse = apiException.toResponse<UploadBusinessDataSettingModel>()
        NetLogger.writeLog("apiError", hashMapOf("phase" to 1, "exception" to throwable.javaClass.simpleName,"e.code" to (if (throwable is HttpException) throwable.code() else ""), "code" to errorResponse.code, "msg" to errorResponse.msg, "httpMsg" to httpMsg, "type" to apiException.type.name, "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"), "xid" to (tid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
        return errorResponse
    }

}
