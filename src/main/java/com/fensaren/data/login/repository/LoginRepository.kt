/*
 * Wraps the user login API for password login, PIN login, device login, password validation and
 * logout, plus a cached PIN preference flag. Each network call goes through callApi, which runs on
 * the IO dispatcher, logs failures and turns any thrown error except cancellation into a BaseModel
 * response. Callers therefore receive errors as nonzero response codes, never as exceptions. login
 * and loginWithPin then map known codes to typed exceptions inside a Result. On an HTTP 401,
 * callApi may also invalidate the shared token held by TokenManager.
 */
package com.fensaren.data.login.repository

import android.content.Context
import app.user.api.UserApi
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.login.exception.AccountNotExistException
import com.fensaren.data.login.exception.LoginIncorrectAccountException
import com.fensaren.data.login.exception.LoginOperationTooFrequentException
import com.fensaren.data.login.exception.LoginUnavailableAccountException
import com.fensaren.data.login.exception.LoginWithStoreNoPosException
import com.fensaren.data.login.exception.LoginWrongCountryException
import com.fensaren.data.login.exception.PinCodeInvalidException
import com.fensaren.data.login.exception.PinLoginNotSupportException
import com.fensaren.data.user.model.DeviceUserInfo
import com.fensaren.data.user.model.UserInfo
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * context is used only for CacheStore reads and writes; loginApi is exposed publicly.
 */
class LoginRepository(
    val loginApi: UserApi,
    private val context: Context,
) : NetMarker {

    suspend fun login(
        username: String,
        password: String,
        deviceType: String
    ): Result<UserInfo> {
        // The stack text is captured here in the caller, before callApi switches to the IO
        // dispatcher, so the log shows where the login was started.
        val stackTrace = NetLogger.callStackText()
        val requestMap = buildMap {
            put("username", username.trim())
            // The password is trimmed, hashed with MD5, and the hex string is lowercased, so only
            // the digest is sent.
            put("password", EncryptUtils.encryptMD5ToString(password.trim()).lowercase(Locale.getDefault()))
            // This builds a value such as "Pixel 7 Google": model, one space, then manufacturer.
            put("device_model", DeviceUtils.getModel() + " " + DeviceUtils.getManufacturer())

            // A blank device type leaves the key out entirely rather than sending an empty value.
            if (deviceType.isNotBlank()) {
                put("device_type", deviceType)
            }
        }
        // callApi does not throw for network or HTTP failures, so every failure reaches this point
        // as a response code.
        val res = callApi(stackTrace) { loginApi.login(requestMap) }
        if (res.code == 0) {
            return Result.success(res.data!!)
        } else {
            return Result.failure(
                when (res.code) {
                    // Known codes map to typed exceptions, and any other nonzero code becomes
                    // CommonApiException. Code 15001 is mapped only in password login, while 15013
                    // and 15014 are mapped only in PIN login.
                    15016 -> {
                        AccountNotExistException()
                    }

                    15 -> {
                        LoginWrongCountryException()
                    }

                    15000 -> {
                        LoginUnavailableAccountException()
                    }

                    15001 -> {
                        LoginIncorrectAccountException()
                    }

                    15002 -> {
                        LoginOperationTooFrequentException()
                    }

                    15003 -> {
                        LoginWithStoreNoPosException()
                    }

                    else -> {
                        CommonApiException()
                    }
                }
            )
        }
    }

    suspend fun logout() {
        // The cached user is stored as JSON under "user", and a missing value reads as the
        // empty-string default.
        val cacheUserInfo = CacheStore.get(context, "user", "")
        if (!cacheUserInfo.isNullOrEmpty()) {
            val userInfo = try {
                GsonUtils.fromJson(cacheUserInfo, UserInfo::class.java)
            } catch (e: Exception) {
                // The parse failure is logged only when "user" is among the registered logged
                // keys; either way userInfo becomes null and no request is sent.
                if (CacheKeyRegistry.loggedKeys().contains("user")) {
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "func" to "getModel",
                            "key" to "user",
                            "errName" to e.javaClass.simpleName,
                            "errMsg" to e.message,
                            "stackTrace" to NetLogger.callStackText()
                        )
                    )
                }
                null
            }
            // The logout response is discarded, and callApi swallows network errors, so logout
            // returns normally even when the server call fails.
            userInfo?.let {
                callApi(NetLogger.callStackText()) { loginApi.logout(mapOf("token" to it.token)) }
            }
        } else {
            if (CacheKeyRegistry.loggedKeys().contains("user")) {
                NetLogger.writeLog(
                    "Exception", mapOf(
                        "func" to "getModel",
                        "key" to "user",
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
        }
    }

    /**
     * The raw BaseModel is returned without mapping codes to exceptions; callers must check code
     * themselves.
     */
    suspend fun validatePsw(params: Map<String, String>): BaseModel<Any> =
        callApi(NetLogger.callStackText()) { loginApi.validatePassword(params) }

    suspend fun deviceLogin(params: Map<String, String>): BaseModel<DeviceUserInfo> =
        callApi(NetLogger.callStackText()) { loginApi.loginDevice(params) }

    /**
     * This reads false when the flag has never been stored.
     */
    suspend fun getPinNoLogin() = CacheStore.get(context, "preference_key_pin_no_login", false)

    suspend fun setPinNoLogin(value: Boolean) {
        CacheStore.put(context, "preference_key_pin_no_login", value)
    }

    suspend fun loginWithPin(
        pinCode: String,
        shopId: String,
        deviceType: String
    ): Result<UserInfo> {
        val stackTrace = NetLogger.callStackText()
        val requestMap = buildMap {
            put("device_model", DeviceUtils.getModel() + " " + DeviceUtils.getManufacturer())
            put("pin_code", pinCode)
            put("shop_id", shopId)
            if (deviceType.isNotBlank()) {
                put("device_type", deviceType)
            }
        }
        val res = callApi(stackTrace) { loginApi.pinLogin(requestMap) }
        val tmpData = res.data
        // A response with code 0 but null data fails the check and falls through to the else
        // branch, yielding CommonApiException.
        if (res.code == 0 && tmpData != null) {
            return Result.success(tmpData)
        } else {
            return Result.failure(
                when (res.code) {
                    15013 -> {
                        PinCodeInvalidException()
                    }

                    15014 -> {
                        PinLoginNotSupportException()
                    }

                    15 -> {
                        LoginWrongCountryException()
                    }

                    15000 -> {
                        LoginUnavailableAccountException()
                    }

                    15002 -> {
                        LoginOperationTooFrequentException()
                    }

                    15003 -> {
                        LoginWithStoreNoPosException()
                    }

                    else -> {
                        CommonApiException()
                    }
                }
            )
        }
    }

    private suspend fun <T> callApi(
        stackTrace: String, call: suspend () -> BaseModel<T>
    ): BaseModel<T> = withContext(Dispatchers.IO) {
        try {
            // The ConnectException thrown below is caught by this function's own catch. A
            // disconnected device therefore logs phase 0 and then phase 1, and it still returns a
            // converted response.
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog(
                    "apiError", mapOf(
                        "phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                throw ConnectException("Network disconnect")
            }
            // A nonzero server code is logged as phase 2, but the model is returned unchanged for
            // the caller to interpret.
            return@withContext call().also {
                if (it.code != 0) {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 2,
                            "code" to it.code,
                            "msg" to it.msg,
                            "reason" to it.reason,
                            "data" to it.data,
                            "xid" to (it.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace
                        ),
                        ignore = true
                    )
                }
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a cancelled coroutine stops instead of being
            // converted into an error response.
            if (e is CancellationException) throw e
            var httpException: HttpException? = null
            var msg: String? = null
            var xTid: String? = null

            if (e is HttpException) {
                httpException = e

                // A 401 always invalidates the token unless TokenManager reports a recent refresh.
                // In that case the token is kept if isRetrying is true, or if the rejected request
                // carried a different token.
                if (e.code() == 401){
                    if (TokenManager.isRecentlyRefreshed()){
                        if (TokenManager.isRetrying()){
                            NetLogger.writeLog(
                                "Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        }else{
                            // Only drop the token when the rejected request carried the current one
                            val authHeader = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            // The Authorization header is compared with "Bearer " stripped. A
                            // stale request sent with an older token therefore cannot clear a
                            // newer one.
                            if (authHeader != TokenManager.getToken()){
                                NetLogger.writeLog(
                                    "Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                )
                            }else{
                                TokenManager.invalidateToken()
                            }
                        }
                    }else{
                        TokenManager.invalidateToken()
                    }
                }

                // The error body and the x-tid header are read only for HTTP errors; for every
                // other throwable they stay null in the log.
                msg = e.readErrorBody()
                xTid = e.response()?.headers()?.get("x-tid")
            }
            // Every caught throwable, including the local ConnectException, is converted into a
            // typed ApiException and then into a BaseModel of the caller's type.
            val exception = ApiException.fromThrowable(e)
            val response = exception.toResponse<T>()
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 1,
                    "exception" to e.javaClass.simpleName,
                    "e.code" to (httpException?.code() ?: ""),
                    "code" to response.code,
                    "msg" to response.msg,
                    "httpMsg" to msg,
                    "type" to exception.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xTid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )

            // The failure comes back as a normal return value, so callApi completes without
            // throwing for everything except cancellation.
            return@withContext response
        }
    }

    private fun HttpException.readErrorBody(): String? {
        // If there is no response or no error body, the method returns null without reading
        // anything.
        val body = response()?.errorBody() ?: return null

        return try {
            body.source().use { source ->
                val buffer = Buffer()
                val contentLength = body.contentLength()
                // The read size is capped at 8192 bytes. For example, a length of 100 reads 100, a
                // length of 20000 reads 8192, and an unknown length (-1) reads 8192.
                val byteCount = if (contentLength >= 0L) {
                    minOf(8_192L, contentLength)
                } else {
                    8_192L
                }
                // A single read may return fewer bytes than requested, so the text can be shorter
                // than the body; any error during reading yields null.
                source.read(buffer, byteCount)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }
    }
}
