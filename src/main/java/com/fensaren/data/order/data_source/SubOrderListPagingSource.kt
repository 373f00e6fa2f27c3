/*
 * Loads pages of order items for Paging 3. Each load writes the page number, size and shop id into
 * the shared query map, calls querySubOrders on the IO dispatcher, and maps the BaseModel result
 * to a Page or an Error. Failures, including a synthetic one when offline, go through ApiException
 * into a BaseModel and are logged as phase 1. A 401 may also invalidate the token, and any
 * non-zero code is logged again as phase 2.
 */
package com.fensaren.data.order.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.session.SessionFlows
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.OrderItemModel
import com.fensaren.data.order.model.OrderModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import order.api.OrderApi
import okio.Buffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

class SubOrderListPagingSource(
  val orderApi: OrderApi,
  private val queryParams: MutableMap<String, Any>,
  private val pageSize: Int
) : PagingSource<Int, OrderItemModel>(), NetMarker {
  companion object {}

  /**
   * Always null, so a refresh restarts at page 1 through the null-key default in load.
   */
  override fun getRefreshKey(state: PagingState<Int, OrderItemModel>): Int? {
    return null
  }
  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderItemModel> {
    val pageNum = params.key ?: 1
    // These writes mutate the caller's map, so the values persist between loads.
    queryParams["page_num"] = pageNum
    queryParams["page_size"] = params.loadSize
    // shop_id is set only when the current user has a shop id; otherwise an earlier value stays in
    // the map.
    SessionFlows.getUserFlow().value?.shopId?.let { shopId ->
      queryParams["shop_id"] = shopId
    }
    val stackTrace = NetLogger.callStackText()
    val model: BaseModel<OrderModel> = withContext(Dispatchers.IO) {
      val response = run {
        return@run try {
          when {
            !NetworkUtils.isConnected() -> {
              NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
              // Throwing here sends the offline case through the same catch block as any other
              // failure.
              throw ConnectException("Network disconnect")
            }

            else -> orderApi.querySubOrders(queryParams)
          }
        } catch (e: Throwable) {
          if (e is CancellationException) throw e
          val exception = e as? HttpException
          if (exception?.code() == 401) {
            // Within the recent-refresh window, a 401 invalidates the token only when the failed
            // request carried the current token; during a retry it is only logged.
            if (TokenManager.isRecentlyRefreshed()) {
              if (TokenManager.isRetrying()) {
                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
              } else {
                val header = exception.response()?.raw()?.request?.header("Authorization")
                val lastToken = header?.removePrefix("Bearer ")
                if (lastToken != TokenManager.getToken()) {
                  NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                  TokenManager.invalidateToken()
                }
              }
            } else {
              TokenManager.invalidateToken()
            }
          }
          val tid = exception?.response()?.headers()?.get("x-tid")
          var httpMsg: String? = null
          try {
            exception?.response()?.errorBody()?.source()?.use { source ->
              httpMsg = Buffer().apply {
                val contentLength = exception?.response()?.errorBody()?.contentLength() ?: 0L
                val len = when {
                  // A negative length means the size is unknown, so up to 8192 bytes are read; a
                  // 300-byte body reads 300.
                  contentLength < 0L -> 8 * 1024L
                  else -> minOf(8 * 1024L, contentLength)
                }
                source.read(this, len)
              }.readUtf8()
            }
          } catch (_: Exception) {
          }
          // Converting the exception to a BaseModel means these failures never escape load, and
          // the code check below picks the result.
          val apiException = ApiException.fromThrowable(e)
          return@withContext apiException.toResponse<OrderModel>().apply {
            NetLogger.writeLog(
              "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (exception?.code() ?: ""),
                "code" to code,
                "msg" to msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
              ), ignore = true
            )
          }
        }
      }
      if (response.code != 0) {
        NetLogger.writeLog(
          "apiError", mapOf(
            "phase" to 2,
            "code" to response.code,
            "msg" to response.msg,
            "reason" to response.reason,
            "data" to response.data,
            "xid" to (response.xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
          ), ignore = true
        )
      }
      response
    }
    return if(model.code == 0) {
      val list = model.data?.items ?: emptyList()
      // With loadSize 60 and pageSize 20 from page 1, the next key is 4, which skips the pages the
      // larger initial load covered; an empty page ends paging.
      val nextKey = if (!model.data?.items.isNullOrEmpty()) {
        params.loadSize / pageSize + pageNum
      } else {
        null
      }
      // Page 1 has no previous key; later pages use pageNum minus one.
      LoadResult.Page(list, if (pageNum == 1) null else pageNum - 1 , nextKey)
    } else {
      // A non-zero code yields an Error with an empty exception, so the code and message appear
      // only in the logs.
      LoadResult.Error(Exception())
    }
  }

}
