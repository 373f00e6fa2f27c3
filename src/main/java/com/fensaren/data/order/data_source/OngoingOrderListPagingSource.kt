/*
 * Supplies pages of ongoing orders merged from two backends: an OrderApi list paged by page number
 * and a DeliveryApi list paged by an anchor id, for Android Paging. Callers set queryParams, both
 * repositories and any callbacks before the first load. Each load writes the paging values into
 * the two per-source parameter maps held in queryParams, then fetches each source on
 * Dispatchers.IO. Any thrown error is turned into a failed BaseModel and logged, so load only
 * compares result codes. When both codes are 0, items are converted, merged newest first and
 * returned with a combined ParamsKey; otherwise the whole page fails.
 */
package com.fensaren.data.order.data_source

import app.delivery.DeliveryApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.delivery.orderpin.model.DeliveryListModel
import com.fensaren.data.order.model.OngoingOrderItemModel
import com.fensaren.data.order.model.OrderPinOngoingOrderListModel
import com.fensaren.data.order.model.ThirdPartyOngoingOrderCountModel
import com.fensaren.data.order.model.transferOrderPinOngoingOrderToOngoingOrder
import com.fensaren.data.order.model.transferThirdPartyOngoingOrderToOngoingOrder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import order.api.OrderApi
import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class OngoingOrderListPagingSource : PagingSource<ParamsKey, OngoingOrderItemModel>(), NetMarker {
    /**
     * Being lateinit, this must be set before load runs. The keys read are is_search, keyword,
     * page_size, orderpin_list_params and third_party_list_params, and a missing per-source map
     * turns that source off.
     */
    lateinit var queryParams: Map<String, Any?>
    /**
     * Receives the OrderApi data after a load where both sources succeed; it is null when that
     * source was skipped or returned no data.
     */
    var onOrderLoaded: ((OrderPinOngoingOrderListModel?) -> Unit)? = null
    /**
     * Only called when both sources succeed and the DeliveryApi result has data.
     */
    var onOrderCountLoaded: ((OngoingOrderListUpdateData) -> Unit)? = null
    /**
     * Each repository is used only when its source's params map is present, but must be set before
     * such a load.
     */
    lateinit var orderPinRepository: OrderApi
    lateinit var thirdPartyRepository: DeliveryApi

    /**
     * Orders by create_at descending, so 200 comes before 100; because compareValues puts null
     * first and the arguments are swapped, a null create_at, if the type allows it, sorts last.
     */
    class CreateTimeComparator : Comparator<OngoingOrderItemModel> {
        override fun compare(o1: OngoingOrderItemModel, o2: OngoingOrderItemModel): Int {
            return compareValues(o2.create_at, o1.create_at)
        }
    }

    /**
     * With no refresh key, a refresh reloads with a null key, which load turns into page 1 and an
     * empty anchor.
     */
    override fun getRefreshKey(state: PagingState<ParamsKey, OngoingOrderItemModel>): ParamsKey? {
        return null
    }

    override suspend fun load(params: LoadParams<ParamsKey>): LoadResult<ParamsKey, OngoingOrderItemModel> {
        val isSearch = queryParams["is_search"] as? Boolean
        val keyword = queryParams["keyword"] as? String
        // A search with a null or blank keyword returns an empty final page without calling either
        // backend; nextKey null stops further loads.
        if (isSearch == true && (keyword == null || keyword?.trim()?.isEmpty() == true)) {
            return LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)
        }

        // The first load has no key, so both sources start fresh; later keys come from the nextKey
        // built at the end of this method.
        val pageNum = params.key?.pageNum ?: 1
        val anchorId = params.key?.anchorId ?: ""
        val pageSize = params.loadSize
        // page_size in queryParams is the nominal page size, while loadSize can differ, for
        // example on the first load. That is why the pageNum step below divides by this value.
        val realPageSize = queryParams["page_size"] as? Int ?: pageSize

        // The cast keeps the caller's own map, so page_num and page_size written below stay in
        // queryParams between loads.
        val orderPinBaseListParams =
            queryParams["orderpin_list_params"] as? MutableMap<String, Any?>

        // A skipped source keeps this code-0 result with no data, so it counts as success and adds
        // no items.
        var orderPinOngoingOrdersResponse = BaseModel<OrderPinOngoingOrderListModel>(
            code = 0,
        )
        // pageNum -1 comes from a previous nextKey and means this source has no more pages.
        if (orderPinBaseListParams != null && pageNum != -1) {
            orderPinBaseListParams["page_num"] = pageNum
            orderPinBaseListParams["page_size"] = pageSize

            // Taken on the calling coroutine before switching to Dispatchers.IO; the same text
            // goes into every log for this request.
            val stackTrace = NetLogger.callStackText()
            orderPinOngoingOrdersResponse = withContext(Dispatchers.IO) {
                val response = try {
                    // When NetworkUtils.isConnected() returns false, a phase-0 log is written and the throw
                    // below sends control into the catch, so this case ends as a failed response
                    // too.
                    if (!NetworkUtils.isConnected()) {
                        NetLogger.writeLog(
                            "apiError", mapOf(
                                "phase" to 0,
                                "msg" to "Network disconnect",
                                "stackTrace" to stackTrace,
                            ), ignore = true,
                        )
                        throw ConnectException("Network disconnect")
                    }

                    orderPinRepository.listProcessingOrders(orderPinBaseListParams)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    // Every other throwable ends here and becomes a failed BaseModel instead of
                    // escaping load.
                    var xTid: String? = null
                    var httpMsg: String? = null
                    if (e is HttpException) {
                        // On a 401 the token is invalidated unless it was recently refreshed. In
                        // that case the 401 is only logged, either while TokenManager is retrying
                        // or when the request carried a different bearer token than the current
                        // one. Only a 401 for the current token invalidates it.
                        if (e.code() == 401) {
                            if (TokenManager.isRecentlyRefreshed()) {
                                //正在登录中，或有新token
                                if (TokenManager.isRetrying()) {// 记录日志
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                            "stackTrack" to stackTrace,
                                        ),
                                    )
                                } else {
                                    // Compares the token actually sent, with its Bearer prefix
                                    // removed, against TokenManager's current token.
                                    if (e.response()?.raw()?.request?.header("Authorization")?.removePrefix(
                                            "Bearer "
                                        ) != TokenManager.getToken()
                                    ) {//宽限期内收到旧请求的401
                                        // 记录日志
                                        NetLogger.writeLog(
                                            "Exception",
                                            mapOf(
                                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                                "stackTrack" to stackTrace,
                                            ),
                                        )
                                    } else {
                                        TokenManager.invalidateToken()
                                    }
                                }
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }

                        // The x-tid header becomes the log's xid; when it is absent a generated id
                        // is used instead.
                        xTid = e.response()?.headers()?.get("x-tid")
                        // One read of at most 8192 bytes from the error body. An unknown length
                        // (-1) still asks for 8192, and a length of 0 reads nothing. Any failure
                        // while reading leaves httpMsg null rather than breaking the error path.
                        httpMsg = try {
                            e.response()?.errorBody()?.source()?.use { source ->
                                Buffer().also { buffer ->
                                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                                    source.read(
                                        buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                                    )
                                }.readUtf8()
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }
                    // ApiException maps the throwable to a type and a failed response with a code,
                    // which is logged as phase 1.
                    val apiException = ApiException.fromThrowable(e)
                    val failedResponse = apiException.toResponse<OrderPinOngoingOrderListModel>()
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 1,
                            "exception" to e.javaClass.simpleName,
                            "e.code" to (if (e is HttpException) e.code() else ""),
                            "code" to failedResponse.code,
                            "msg" to failedResponse.msg,
                            "httpMsg" to httpMsg,
                            "type" to apiException.type.name,
                            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                            "xid" to (xTid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace,
                        ), ignore = true,
                    )
                    // Returns the failed response as this block's value, skipping the phase-2
                    // check.
                    return@withContext failedResponse
                }

                // The call returned but the body reports a non-zero code; it is logged as phase 2
                // and still returned, so the check after both fetches treats it as a failure.
                if (response.code != 0) {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 2,
                            "code" to response.code,
                            "msg" to response.msg,
                            "reason" to response.reason,
                            "data" to response.data,
                            "xid" to (response.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace,
                        ), ignore = true,
                    )
                }

                // Code 0 or not, the response is the value assigned to the outer variable.
                response
            }
        }

        // Same pattern as the OrderApi block, and this map is also the caller's own, so anchor_id
        // and page_size persist in queryParams.
        val thirdPartyBaseListParams =
            queryParams["third_party_list_params"] as? MutableMap<String, Any?>

        var thirdPartyOngoingOrdersResponse = BaseModel<DeliveryListModel>(
            code = 0,
        )
        // anchorId "-1" marks an exhausted source, while "" on the first load asks for the start
        // of the list.
        if (thirdPartyBaseListParams != null && anchorId != "-1") {
            thirdPartyBaseListParams["anchor_id"] = anchorId
            thirdPartyBaseListParams["page_size"] = pageSize

            val stackTrace = NetLogger.callStackText()
            thirdPartyOngoingOrdersResponse = withContext(Dispatchers.IO) {
                val response = try {
                    if (!NetworkUtils.isConnected()) {
                        NetLogger.writeLog(
                            "apiError", mapOf(
                                "phase" to 0,
                                "msg" to "Network disconnect",
                                "stackTrace" to stackTrace,
                            ), ignore = true,
                        )
                        throw ConnectException("Network disconnect")
                    }

                    // Network, 401, error-body and logging handling below match the OrderApi
                    // block, typed for DeliveryListModel.
                    thirdPartyRepository.listUnclosedOrders(thirdPartyBaseListParams)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    var xTid: String? = null
                    var httpMsg: String? = null
                    if (e is HttpException) {
                        if (e.code() == 401) {
                            if (TokenManager.isRecentlyRefreshed()) {
                                //正在登录中，或有新token
                                if (TokenManager.isRetrying()) {// 记录日志
                                    NetLogger.writeLog(
                                        "Exception",
                                        mapOf(
                                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                            "stackTrack" to stackTrace,
                                        ),
                                    )
                                } else {
                                    if (e.response()?.raw()?.request?.header("Authorization")?.removePrefix(
                                            "Bearer "
                                        ) != TokenManager.getToken()
                                    ) {//宽限期内收到旧请求的401
                                        // 记录日志
                                        NetLogger.writeLog(
                                            "Exception",
                                            mapOf(
                                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                                "stackTrack" to stackTrace,
                                            ),
                                        )
                                    } else {
                                        TokenManager.invalidateToken()
                                    }
                                }
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }

                        xTid = e.response()?.headers()?.get("x-tid")
                        httpMsg = try {
                            e.response()?.errorBody()?.source()?.use { source ->
                                Buffer().also { buffer ->
                                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                                    source.read(
                                        buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                                    )
                                }.readUtf8()
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }
                    // The failed response is typed as DeliveryListModel so it can replace the
                    // default result.
                    val apiException = ApiException.fromThrowable(e)
                    val failedResponse = apiException.toResponse<DeliveryListModel>()
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 1,
                            "exception" to e.javaClass.simpleName,
                            "e.code" to (if (e is HttpException) e.code() else ""),
                            "code" to failedResponse.code,
                            "msg" to failedResponse.msg,
                            "httpMsg" to httpMsg,
                            "type" to apiException.type.name,
                            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                            "xid" to (xTid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace,
                        ), ignore = true,
                    )
                    return@withContext failedResponse
                }

                // A non-zero code here also fails the whole page once both fetches return.
                if (response.code != 0) {
                    NetLogger.writeLog(
                        "apiError", mapOf(
                            "phase" to 2,
                            "code" to response.code,
                            "msg" to response.msg,
                            "reason" to response.reason,
                            "data" to response.data,
                            "xid" to (response.xid ?: IdGenerator.newId()),
                            "stackTrace" to stackTrace,
                        ), ignore = true,
                    )
                }

                response
            }
        }

        // Both sources must succeed; if either fails, the page is an error and items from the
        // other source are dropped.
        if (orderPinOngoingOrdersResponse.code == 0 && thirdPartyOngoingOrdersResponse.code == 0) {
            // Missing quantities count as 0. For example, self delivery 3 and platform delivery 2
            // give delivery_count 5, and pick_up_count is self pickup alone.
            thirdPartyOngoingOrdersResponse.data?.let {
                onOrderCountLoaded?.invoke(
                    OngoingOrderListUpdateData(
                        third_party = ThirdPartyOngoingOrderCountModel(
                            delivery_count = (it.orderTypeQuantity?.selfDeliveryQuantity ?: 0)
                                    + (it.orderTypeQuantity?.platformDeliveryQuantity ?: 0),
                            pick_up_count = (it.orderTypeQuantity?.selfPickUpQuantity ?: 0),
                        )
                    )
                )
            }
            // Called before the page is returned, with whatever OrderApi data arrived, possibly
            // null.
            onOrderLoaded?.invoke(orderPinOngoingOrdersResponse.data)

            // Either list is empty when its source was skipped or returned no items.
            val orderPinList =
                orderPinOngoingOrdersResponse.data?.items?.map { it.transferOrderPinOngoingOrderToOngoingOrder() }
                    ?: emptyList()
            val thirdPartyList =
                thirdPartyOngoingOrdersResponse.data?.items?.map { it.transferThirdPartyOngoingOrderToOngoingOrder() }
                    ?: emptyList()
            // Sorting happens within this page only, so items on later pages are not reordered
            // against earlier ones.
            val unionList = (orderPinList + thirdPartyList).sortedWith(CreateTimeComparator())
            // "-1" / -1 mark a source that has no further pages
            val nextKey =
                if ((orderPinOngoingOrdersResponse.data?.items?.isNotEmpty() == true
                            && orderPinOngoingOrdersResponse.data?.items?.size ?: 0 >= pageSize)
                    || !thirdPartyOngoingOrdersResponse.data?.anchorId.isNullOrBlank()
                )
                    // pageNum advances by loadSize / page_size. For example, a first load of 60
                    // with page_size 20 gives 1 + 60/20 = 4, and a later load of 20 gives +1. An
                    // empty OrderApi list sets -1 so that source is skipped afterwards, and a
                    // blank anchor id sets "-1" for the other.
                    ParamsKey(
                        pageNum = if (orderPinOngoingOrdersResponse.data?.items
                                ?.isNotEmpty() == true
                        )
                            pageNum + pageSize / realPageSize
                        else
                            -1,
                        anchorId = if (!thirdPartyOngoingOrdersResponse.data?.anchorId.isNullOrBlank())
                            thirdPartyOngoingOrdersResponse.data?.anchorId
                        else "-1"
                    )
                else
                    null
            // prevKey is always null, so paging only goes forward.
            return LoadResult.Page(
                data = unionList,
                prevKey = null,
                nextKey = nextKey
            )
        } else {
            // The error carries no cause; details exist only in the phase logs written above.
            return LoadResult.Error(throwable = Exception())
        }
    }
}
