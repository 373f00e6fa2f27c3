/*
 * Maps any Throwable from an API call to a BaseModel and records it: a 401 may first invalidate
 * the stored token, then ApiException.from builds the typed error whose response is returned,
 * logged once as an uploaded phase 1 event with the error body and x-tid.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal fun <T> Throwable.handleApiError(stackTrace: String): BaseModel<T> {
  if (this is HttpException && this.code() == 401) {
    // Within the grace period a 401 is only acted on when the request carried the current token
    if (TokenManager.isRecentlyRefreshed()) {
      // During a retry the 401 is only logged and the token is kept.
      if (TokenManager.isRetrying()) {
        NetLogger.writeLog(
          "Exception",
          mapOf(
            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
            "stackTrack" to stackTrace
          )
        )
      } else {
        val notifyToken = this.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
        // Only a 401 for the token held now invalidates it; a missing header gives null, which
        // differs from any non-null current token.
        if (notifyToken != TokenManager.getToken()) {
          NetLogger.writeLog(
            "Exception",
            mapOf(
              "msg" to "宽限期内收到旧请求的401，已忽略",
              "stackTrack" to stackTrace
            )
          )
        } else {
          TokenManager.invalidateToken()
        }
      }
    } else {
      TokenManager.invalidateToken()
    }
  }
  // Without this header, or for throwables that are not HttpException, the log gets a generated id
  // instead.
  val xid = (this as? retrofit2.HttpException)?.response()?.headers()?.get("x-tid")
  // Reads at most 8 KiB of the error body for logging
  val httpMsg = try {
    (this as? retrofit2.HttpException)?.response()?.errorBody()?.source()?.use {
      val buffer = okio.Buffer()
      val contentLength = (this as? retrofit2.HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
      // A length of -1 means unknown, so 8192 is asked for; 20000 gives 8192 and 300 gives 300.
      it.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
      buffer.readUtf8()
    }
  } catch (e: Exception) {
    // A failed read only leaves httpMsg null; the error is still mapped and logged.
    null
  }
  val apiException = ApiException.fromThrowable(this)
  val baseModel = apiException.toResponse<T>()
  NetLogger.writeLog(
    "apiError",
    mapOf(
      "phase" to 1,
      "exception" to this::class.java.simpleName,
      "e.code" to ((this as? retrofit2.HttpException)?.code() ?: ""),
      "code" to baseModel.code,
      "msg" to baseModel.msg,
      "httpMsg" to httpMsg,
      "type" to apiException.type.name,
      "cause" to (this.cause?.javaClass?.simpleName ?: "null"),
      "xid" to (xid ?: IdGenerator.newId()),
      "stackTrace" to stackTrace
    ),
    ignore = true
  )
  return baseModel
}

/**
 * Runs one API call and returns a failure as an error BaseModel instead of throwing; a 401 makes
 * the session invalid first.
 */
internal suspend inline fun <T> apiErrorHandler(call: () -> BaseModel<T>): BaseModel<T> =
    try {
        call()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
