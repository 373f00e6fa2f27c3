/*
 * Holds token validity as a StateFlow, plus volatile flags for the refresh grace period and retry
 * status that apiErrorHandlerBody reads when a 401 arrives. Invalidation cancels all RetrofitClients
 * requests before publishing "token_invalid".
 */
package com.fensaren.project_common.net

import com.blankj.utilcode.util.Utils
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import netlog.NetLogger

/**
 * Token 失效/宽限期状态。
 */
object TokenManager {

    @Volatile
    var lastRefreshMillis: Long = 0L

    @Volatile
    var retrying: Boolean = false
    
    @Volatile
    var retryPending: Boolean = false
    
    /**
     * TokenEvent does not override equals, so every assignment is a distinct value and is emitted
     * even when the event string repeats.
     */
    private val _tokenStateFlow = MutableStateFlow(TokenEvent("token_valid"))

    val tokenStateFlow: MutableStateFlow<TokenEvent>
        get() = _tokenStateFlow

    // 清除 retryPending 标记
    fun clearRetryPending() { retryPending = false }

    fun markRetryPending() { retryPending = true }

    fun isRetryPending(): Boolean = retryPending

    fun isRetrying(): Boolean = retrying

    fun getToken(): String {
        // runBlocking blocks the calling thread until CacheStore returns the cached "user_token".
        return runBlocking {
            CacheStore.getString(Utils.getApp(), "user_token", "")
        }
    }

    fun isTokenValid(): Boolean {
        return _tokenStateFlow.value.event == "token_valid"
    }

    /** 检测当前 token 是否刚刚刷新过（10s 宽限期内）。 */
    fun isRecentlyRefreshed(): Boolean {
        val lastRefresh = lastRefreshMillis
        // A value of 0 means never refreshed. If the refresh happened at 1_000_000 ms, this
        // returns true up to 1_009_999 and false from 1_010_000.
        return lastRefresh > 0 && System.currentTimeMillis() - lastRefresh < 10_000L
    }
    
    fun invalidateToken() {
        // token 失效时取消所有在途/排队请求
        RetrofitClients.cancelAllRequests()
        _tokenStateFlow.value = TokenEvent("token_invalid")
        NetLogger.writeLog("Exception", mapOf(
            "msg" to "token_invalid()",
            "stackTrack" to NetLogger.callStackText()
        ))
    }

    fun markTokenValid() {
        _tokenStateFlow.value = TokenEvent("token_valid")
    }
}
