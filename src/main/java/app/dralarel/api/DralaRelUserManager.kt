/*
 * Caches CacheStore string values in a process-wide concurrent map, loading each key on first
 * read. Blocking accessors wrap that suspend lookup in runBlocking with a timeout and fall back to
 * an empty string or false.
 */
package app.dralarel.api

import com.blankj.utilcode.util.Utils
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap

class DralaRelUserManager {

    companion object {
        private val cache: MutableMap<String, String> = ConcurrentHashMap()


        private suspend fun commonGet(key: String): String {
            // Stored values are never null, so a key read once is never reloaded from CacheStore,
            // even when its value is empty.
            return getCacheMap()[key] ?: run {
                val res =
                    CacheStore.getString(Utils.getApp(), key, "")
                getCacheMap()[key] = res
                return res
            }
        }

        suspend fun getAccessToken(): String {
            return commonGet("preference_key_go_food_cache_user_info_access_token")
        }

        fun getAccessTokenInBlocking(): String {
            return runBlocking {
                // A read slower than 2000 ms yields an empty string, and the calling thread stays
                // blocked until then.
                withTimeoutOrNull(2000L) {
                    getAccessToken()
                } ?: ""
            }
        }

        fun getUUID(): String {
            return runBlocking {
                withTimeoutOrNull(2000L) {
                    commonGet("preference_key_go_food_cache_user_info_uuid")
                } ?: ""
            }
        }

        fun isManual(): Boolean {
            return runBlocking {
                // A timeout gives null, which never equals "1", so the result is false.
                withTimeoutOrNull(500L) {
                    commonGet("preference_key_go_food_cache_user_info_acceptance_mode")
                } == "1"
            }
        }

        fun getCacheMap(): MutableMap<String, String> {
            return cache
        }

    }


}
