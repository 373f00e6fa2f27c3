/*
 * Loads a shop's dish menu through DishListApi and keeps the full menu as a JSON string in
 * CacheStore, with one key per shop. Both network methods follow the same sequence on
 * Dispatchers.IO: a pre-check that can throw before the API call, token handling for 401
 * responses, conversion of any throwable but a cancellation (rethrown) into an error model through
 * ApiException, and NetLogger entries tagged phase 0, 1 or 2. getNewAllDishes reads the cache
 * first unless forceRefresh is set, and it writes the cache after a successful fetch.
 * getCachedDishes and refreshDishesCache use the same key format. Callers only ever get a success
 * or a bare CommonApiException failure, never the error details (a cancellation is rethrown).
 */
package com.fensaren.data.dish.repository

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.dish.model.AllDishesModel
import com.fensaren.data.dish.model.CategorizedDishesModel
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import dish.api.DishListApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Dish data repository
 * Responsible for dish data loading, caching, and business logic processing
 */
class DishesRepository(
    private val context: Context,
    private val dishesApi: DishListApi,
) : NetMarker {

    /**
     * Fetches categorized dishes straight from the network and never reads or writes the cache.
     */
    suspend fun getAllDishesFromNet(
        shopId: String,
        needTopSaleDishes: Boolean = false
    ): Result<List<CategorizedDishesModel>> {
        val params = mapOf("shop_id" to shopId, "need_top_sale_dishes" to needTopSaleDishes)
        // Taken before the switch to Dispatchers.IO, so it is captured on the caller's thread, and
        // the same text is reused in every log entry of this call.
        val stackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            val model = try {
                // When NetworkUtils.isConnected() returns false, a phase-0 entry is logged and the thrown
                // exception goes into the catch below, so the API is skipped and the failure
                // follows the phase-1 path.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
                    throw ConnectException("Network disconnect")
                }
                dishesApi.listAllDishes(params)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // A 401 invalidates the token unless a refresh happened recently. Within that
                // window it is ignored when TokenManager.isRetrying() is set, or when the request's
                // bearer token differs from the current one. Example: the request was sent with
                // token A, the token was just refreshed to B, and a 401 arrives, so only a log
                // entry is written.
                if (e is HttpException && e.code() == 401) {
                    when {
                        !TokenManager.isRecentlyRefreshed() -> TokenManager.invalidateToken()
                        TokenManager.isRetrying() -> NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken() ->
                            NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        else -> TokenManager.invalidateToken()
                    }
                }
                // Only HttpException carries a response, so tid and httpMsg stay null for other
                // throwables such as I/O or parse errors.
                val httpException = e as? HttpException
                val tid = httpException?.response()?.headers()?.get("x-tid")

                // Reads at most 8192 bytes of the error body: a contentLength of 300 reads 300,
                // and an unknown length of -1 reads up to 8192. Any read failure yields null, so
                // logging never throws.
                val httpMsg = try {
                    httpException?.response()?.errorBody()?.source()?.use {
                        val buffer = Buffer()
                        val length = httpException?.response()?.errorBody()?.contentLength() ?: 0L
                        it.read(buffer, if (length >= 0) minOf(8192L, length) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (_: Exception) {
                    null
                }

                // Apart from a cancellation, the catch hands back an error model from ApiException
                // instead of rethrowing, so `model` always holds a response object. The phase-1 log
                // entry is written inside apply and uses that model's code and msg.
                val errorInfo = ApiException.fromThrowable(e)
                return@withContext errorInfo.toResponse<AllDishesModel>().apply {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 1,
                            "exception" to e::class.java.simpleName,
                            "e.code" to (httpException?.code() ?: ""),
                            "code" to this.code,
                            "msg" to this.msg,
                            "httpMsg" to httpMsg,
                            "type" to errorInfo.type.name,
                            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                            "xid" to (tid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace,
                        ),
                        ignore = true
                    )
                }
            }
            // A response that arrived but has a non-zero code is logged as phase 2. Its xid falls
            // back to a fresh UUID, so every entry carries an id.
            if (model.code != 0) NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to model.code, "msg" to model.msg, "reason" to model.reason, "data" to model.data, "xid" to (model.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
            model
        }

        // Success requires code 0 and at least one item. A code-0 response with an empty or null
        // items list still becomes a failure.
        if (response.code == 0 && !response.data?.items.isNullOrEmpty()) {
            return Result.success(response.data?.items!!)
        }

        return Result.failure(CommonApiException())
    }

    /**
     * Load shop dishes, prefer cache
     */
    suspend fun getNewAllDishes(
        shopId: String,
        forceRefresh: Boolean = false
    ): Result<AllDishesModel> {
        // Unlike getAllDishesFromNet, this request sends the channel rather than the top-sale
        // flag.
        val params = mapOf("shop_id" to shopId, "channel" to "pos")
        if (!forceRefresh) {
            // Any non-null cached model counts as a hit and returns without network access, even
            // if its items list is empty.
            getCachedDishes(shopId)?.let { return Result.success(it) }
        }

        val stackTrace = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            val model = try {
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
                    throw ConnectException("Network disconnect")
                }
                dishesApi.listShopMenuDishes(params)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                if (e is HttpException && e.code() == 401) {
                    when {
                        !TokenManager.isRecentlyRefreshed() -> TokenManager.invalidateToken()
                        TokenManager.isRetrying() -> NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken() ->
                            NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        else -> TokenManager.invalidateToken()
                    }
                }
                val httpException = e as? HttpException
                val tid = httpException?.response()?.headers()?.get("x-tid")

                val httpMsg = try {
                    httpException?.response()?.errorBody()?.source()?.use {
                        val buffer = Buffer()
                        val length = httpException?.response()?.errorBody()?.contentLength() ?: 0L
                        it.read(buffer, if (length >= 0) minOf(8192L, length) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (_: Exception) {
                    null
                }

                val errorInfo = ApiException.fromThrowable(e)
                return@withContext errorInfo.toResponse<AllDishesModel>().apply {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 1,
                            "exception" to e::class.java.simpleName,
                            "e.code" to (httpException?.code() ?: ""),
                            "code" to this.code,
                            "msg" to this.msg,
                            "httpMsg" to httpMsg,
                            "type" to errorInfo.type.name,
                            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                            "xid" to (tid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace,
                        ),
                        ignore = true
                    )
                }
            }
            if (model.code != 0) NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to model.code, "msg" to model.msg, "reason" to model.reason, "data" to model.data, "xid" to (model.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
            model
        }

        // Only a successful, non-empty response is cached. The whole data object is stored, not
        // just its items.
        if (response.code == 0 && !response.data?.items.isNullOrEmpty()) {
            val key = "shop_cache_key_dishes_$shopId"
            val data = response.data!!
            // A failed write does not change the result, and the fetched data is still returned.
            try {
                CacheStore.putString(context, key, GsonUtils.toJson(data))
            } catch (e: Exception) {
                // Write failures are logged only for keys listed in
                // CacheKeyRegistry.trackedKeys(), and are silent otherwise.
                if (CacheKeyRegistry.trackedKeys().contains(key)) NetLogger.writeLog(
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
            return Result.success(data)
        }

        return Result.failure(CommonApiException())
    }

    /**
     * Get shop dishes cache
     */
    suspend fun getCachedDishes(shopId: String): AllDishesModel? {
        // Must match the key format used in getNewAllDishes and refreshDishesCache, or reads will
        // miss what was written.
        val key = "shop_cache_key_dishes_$shopId"
        val value = CacheStore.getString(context, key, "")
        // When the stored string is empty, the lookup is treated as a miss. Tracked
        // keys are logged and null is returned.
        if (StringUtils.isEmpty(value)) {
            if (CacheKeyRegistry.trackedKeys().contains(key)) NetLogger.writeLog(
                "Exception",
                mapOf(
                    "func" to "getModel",
                    "key" to key,
                    "stackTrace" to NetLogger.callStackText()
                )
            )
            return null
        }
        // An unparsable stored value also yields null, so callers see it the same as an empty
        // cache and fall through to the network.
        return try {
            GsonUtils.fromJson(value, AllDishesModel::class.java)
        } catch (e: Exception) {
            if (CacheKeyRegistry.trackedKeys().contains(key)) NetLogger.writeLog(
                "Exception",
                mapOf(
                    "func" to "getModel",
                    "key" to key,
                    "errName" to e.javaClass.simpleName,
                    "errMsg" to e.message,
                    "stackTrace" to NetLogger.callStackText()
                )
            )
            null
        }
    }

    /**
     * Refresh dish data cache
     */
    suspend fun refreshDishesCache(shopId: String) {
        // Forces a network fetch. A failed fetch returns here without touching the existing cache,
        // so stale data stays in place.
        val data = getNewAllDishes(shopId, forceRefresh = true).getOrNull() ?: return
        val key = "shop_cache_key_dishes_$shopId"
        // getNewAllDishes has already stored this data on success, so this stores the same JSON
        // under the same key a second time.
        try {
            CacheStore.putString(context, key, GsonUtils.toJson(data))
        } catch (e: Exception) {
            if (CacheKeyRegistry.trackedKeys().contains(key)) NetLogger.writeLog(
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

}
