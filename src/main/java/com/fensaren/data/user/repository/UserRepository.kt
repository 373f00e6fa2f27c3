/*
 * Keeps the signed-in user's account data by combining the remote user API with the local cache.
 * Account deletion, password changes and permission fetches all go through safeCall, which runs
 * the request on the IO dispatcher, turns thrown errors into an error BaseModel and logs failures;
 * callers then map the model's code to a Result. The user record is stored as JSON under "user",
 * with the token, id and country also kept as separate entries. saveUserInfo also publishes the
 * user to the session flow, crash reporting and the net logger. updatePermission reads the cached
 * record and writes it back through saveUserInfo, so it does nothing until a user has been saved.
 */
package com.fensaren.data.user.repository

import android.content.Context
import app.network.user.UserApi
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fensaren.data.user.exception.OldPasswordIncorrectException
import com.fensaren.data.user.model.UserInfo
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import app.session.SessionFlows
import java.net.ConnectException
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * The Context is used only to reach CacheStore; the API is used only inside safeCall blocks.
 */
class UserRepository(
    private val context: Context,
    private val userApi: UserApi
) : NetMarker {

    /**
     * Code 0 succeeds with null. Any other code fails with CommonApiException, including the error
     * model that safeCall builds from an exception.
     */
    suspend fun deleteAccount(): Result<Unit?> {
        val stackTrace = NetLogger.callStackText()
        val response = safeCall(
            stackTrace = stackTrace,
        ) {
            userApi.cancelUser()
        }
        return if (response.code == 0) Result.success(null)
        else Result.failure(CommonApiException())
    }

    /**
     * Returns whatever CacheStore.get yields for payment_terminal_entry, with false passed as the
     * default.
     */
    suspend fun getZalbeRaEntry(): Any? {
        return CacheStore.get(context, "payment_terminal_entry", false)
    }

    suspend fun getUserId(): String {
        return CacheStore.getString(context, "user_id", "")
    }

    /**
     * An empty entry and a JSON parse failure both yield null; each case is logged under getModel
     * only when "user" is among the tracked cache keys.
     */
    suspend fun getUserInfoFromLocal(isReLogin: Boolean = false): UserInfo? {
        val key = "user"
        val json = CacheStore.getString(context, key, "")
        val userInfo: UserInfo? = if (StringUtils.isEmpty(json)) {
            if (CacheKeyRegistry.trackedKeys().contains(key)) {
                NetLogger.writeLog(
                    "Exception",
                    mapOf(
                        "func" to "getModel",
                        "key" to key,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
            null
        } else {
            try {
                GsonUtils.fromJson(json, UserInfo::class.java)
            } catch (e: Exception) {
                if (CacheKeyRegistry.trackedKeys().contains(key)) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "func" to "getModel",
                            "key" to key,
                            "errName" to e.javaClass.simpleName,
                            "errMsg" to e.message,
                            "stackTrace" to NetLogger.callStackText()
                        )
                    )
                }
                null
            }
        }
        // A null result is logged regardless of the tracked-key check.
        if (userInfo == null) {
            NetLogger.writeLog(
                "Exception",
                mapOf(
                    "func" to "UserRepository.getUserInfoFromLocal",
                    "msg" to "local userInfo is null! reLogin = $isReLogin",
                    "stackTrace" to NetLogger.callStackText()
                ),
                ignore = true
            )
        }
        // During re-login, a missing local user waits two seconds and then invalidates the token;
        // the caller still receives null after that delay.
        if (isReLogin && userInfo == null) {
            delay(2000)
            TokenManager.invalidateToken()
        }
        return userInfo
    }

    suspend fun modifyPassword(password: String, newPassword: String): Result<Unit?> {
        // Both passwords are sent as lowercased MD5 hex digests, so "abc" goes out as
        // 900150983cd24fb0d6963f7d28e17f72.
        val oldPasswordMD5Hex = EncryptUtils.encryptMD5ToString(password).lowercase(Locale.getDefault())
        val newPasswordMD5Hex = EncryptUtils.encryptMD5ToString(newPassword).lowercase(Locale.getDefault())
        val params = mapOf(
            "old_password" to oldPasswordMD5Hex,
            "new_password" to newPasswordMD5Hex
        )

        val stackTrace = NetLogger.callStackText()
        val resp = safeCall(
            stackTrace = stackTrace,
        ) {
            userApi.updatePassword(params.toMutableMap())
        }
        // 13012 is the only server code with its own exception; any other non-zero code, including
        // one from safeCall's error models, becomes CommonApiException.
        return when (resp.code) {
            0 -> Result.success(null)
            13012 -> Result.failure(OldPasswordIncorrectException())
            else -> Result.failure(CommonApiException())
        }
    }

    /**
     * Removes every key this repository writes, plus the two last-login password entries, and
     * clears TokenManager's retry-pending state.
     */
    suspend fun clearLocalCache() {
        CacheStore.remove(context, "user")
        CacheStore.remove(context, "user_id")
        CacheStore.remove(context, "user_token")
        CacheStore.remove(context, "user_country")
        CacheStore.remove(context, "last_login_password")
        CacheStore.remove(context, "last_login_password_expiration")
        CacheStore.remove(context, "payment_terminal_entry")
        TokenManager.clearRetryPending()
    }

    suspend fun setZalbeRaEntry(entry: Boolean) {
        CacheStore.putBoolean(context, "payment_terminal_entry", entry)
    }

    suspend fun saveUserInfo(userInfo: UserInfo, isReLogin: Boolean = false) {
        // The session flow is updated before anything is persisted, so observers see the new user
        // even if caching fails.
        SessionFlows.getUserFlow().value = userInfo.user

        CacheStore.putString(context, "user_token", userInfo.token)
        CacheStore.putString(context, "user_id", userInfo.user.userId)
        // A null country is stored as an empty string.
        CacheStore.putString(context, "user_country", userInfo.user.country ?: "")
        val key = "user"
        try {
            // A serialization failure is swallowed and logged only for tracked keys, while the
            // token, id and country entries written above stay saved.
            CacheStore.putString(context, key, GsonUtils.toJson(userInfo))
        } catch (e: Exception) {
            if (CacheKeyRegistry.trackedKeys().contains(key)) {
                NetLogger.writeLog(
                    "Exception",
                    mapOf(
                        "func" to "saveModel",
                        "key" to key,
                        "errName" to e.javaClass.simpleName,
                        "errMsg" to e.message,
                        "stackTrace" to NetLogger.callStackText()
                    )
                )
            }
        }
        // The retry-pending flag is set only for a re-login and is cleared on every other save.
        if (isReLogin) TokenManager.markRetryPending()
        else TokenManager.clearRetryPending()

        // Crash reports use the shopId as their user id, with the user id and name (empty when
        // null) attached as custom keys.
        FirebaseCrashlytics.getInstance().setUserId(userInfo.user.shopId)
        FirebaseCrashlytics.getInstance().setCustomKey("user_id", userInfo.user.userId)
        FirebaseCrashlytics.getInstance().setCustomKey("user_name", userInfo.user.username ?: "")
        NetLogger.setUserId(userInfo.user.userId)
    }

    suspend fun updatePermission() {
        // Returns silently when there is no cached record or it has no user object.
        val userInfo = getUserInfoFromLocal() ?: return
        val userData = userInfo.user ?: return
        val stackTrace = NetLogger.callStackText()
        val resp = safeCall(
            stackTrace = stackTrace,
        ) {
            userApi.getUserPermission(shopId = userData.shopId, deviceType = "mobile")
        }
        // A non-zero code leaves the cache untouched. On success the save goes through
        // saveUserInfo with isReLogin false, which also re-publishes the user and clears the
        // retry-pending flag.
        if (resp.code == 0) {
            saveUserInfo(
                userInfo.copy(
                    user = if (!resp.data?.items.isNullOrEmpty()) {
                        // The !! is covered by the isNullOrEmpty check on the same items. Null or
                        // empty items replace the permissions with an empty list.
                        userData.copy(permissions = resp.data!!.items.toMutableList())
                    } else {
                        userData.copy(permissions = arrayListOf())
                    }
                )
            )
        }
    }

    // Runs the request on the IO dispatcher, logs failures and turns exceptions into an error model.
    private suspend inline fun <T> safeCall(
        stackTrace: String,
        crossinline request: suspend () -> BaseModel<T>
    ): BaseModel<T> = withContext(Dispatchers.IO) {
        val model = try {
            // The request is not sent when offline: a ConnectException is thrown into the catch
            // below, so it yields the same kind of error model as other failures, after a phase 0
            // log.
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                throw ConnectException("Network disconnect")
            }
            request()
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a cancelled coroutine is not turned into an error
            // model.
            if (e is CancellationException) throw e
            val (xTid, httpMsg) = if (e is HttpException) {
                // A 401 invalidates the token unless TokenManager reports a recent refresh. Inside
                // that window, a 401 that arrives while retrying is only logged.
                if (e.code() == 401) {
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // Only a 401 for the current token ends the session; older requests are ignored.
                            val requestToken = e.response()?.raw()?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            if (requestToken != TokenManager.getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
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
                // The x-tid header correlates the log entry; when it is absent, a fresh id is
                // generated at logging time.
                val tid = e.response()?.headers()?.get("x-tid")
                // Reads at most 8 KiB of the error body.
                val body = try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        // With a content length of 300, up to 300 bytes are requested; with 20000
                        // or an unknown length of -1, up to 8192. One Okio read may return fewer
                        // bytes than that.
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (readError: Exception) {
                    // A failure while reading the body only leaves httpMsg null.
                    null
                }
                Pair(tid, body)
            } else {
                Pair(null, null)
            }
            // The error model's code and message come from ApiException's mapping of the
            // throwable. This model is returned in place of rethrowing.
            val apiException = ApiException.fromThrowable(e)
            val errorModel: BaseModel<T> = apiException.toResponse()
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to e.javaClass.simpleName,
                    "e.code" to if (e is HttpException) e.code() else "",
                    "code" to errorModel.code,
                    "msg" to errorModel.msg,
                    "httpMsg" to httpMsg,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xTid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Returning from withContext here skips the phase 2 check, so each failure is logged
            // once.
            return@withContext errorModel
        }
        // A completed call can still carry a non-zero business code. Such responses are logged as
        // phase 2 and returned unchanged for callers to map.
        if (model.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to model.code,
                    "msg" to model.msg,
                    "reason" to model.reason,
                    "data" to model.data,
                    "xid" to (model.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        model
    }
}
