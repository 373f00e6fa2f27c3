/*
 * Loads the in-store table list for a PagingSource in one load call: it requests page after page
 * from TableApi.queryInStoreTables while each page comes back full, and merges the results. The
 * caller must set api, filterGroups, queryParams and comparator before load runs, and load writes
 * page_num, page_size and is_group_sort into the same queryParams map. Each request goes through a
 * local apiCall helper on the IO dispatcher that logs failures, turns any thrown error other than
 * cancellation into a BaseModel and handles 401 responses through TokenManager. Collected tables
 * are filtered, passed to tableRepository and then ordered group by group in filterByGroup.
 */
package com.fensaren.data.table.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState

import app.table.api.TableApi

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.TableFilterGroupListItemModel
import com.fensaren.data.table.model.TableListItemModel
import com.fensaren.data.table.model.TableListModel
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager

import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import netlog.IdGenerator
import netlog.NetLogger


import okio.Buffer

import retrofit2.HttpException

class TableGroupListPagingSource(): PagingSource<Int, TableListItemModel>(), NetMarker {
    companion object {}

    lateinit var api: TableApi

    /** 当前组 */
    lateinit var filterGroups: List<TableFilterGroupListItemModel>

    /** 参数 */
    lateinit var queryParams: MutableMap<String, Any?>
    var excludedTableId: String? = null
    var checkoutMethod: String? = null
    var groupId: String? = null
    var tableRepository: TableRepository? = null
    lateinit var comparator: Comparator<TableListItemModel>

    /**
     * Always null, so a refresh starts again with a null key, which load treats as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, TableListItemModel>): Int? = null

    /**
     * With no filterGroups every table is returned in its original order. Otherwise the groups are
     * walked in list order and each one appends its own tables, sorted by comparator, so tables
     * whose group_id matches no group are dropped.
     */
    private fun filterByGroup(tableList: List<TableListItemModel>?):  List<TableListItemModel> {
        val resultTableList = mutableListOf<TableListItemModel>()
        if (filterGroups.isEmpty()) {
            tableList?.let {
                resultTableList.addAll(tableList)
            }
        } else {
            val templates = mutableListOf<TableFilterGroupListItemModel>()
            filterGroups.forEach {
                // filter and toMutableList build a new list, so the sort below never reorders the
                // caller's list.
                val atTableList = tableList?.filter { item -> item.group_id == it.group_id }?.toMutableList()
                var targetTableList = atTableList
                // A group with id "ALL" takes every table only when groupId is also "ALL";
                // otherwise it gets only the tables whose group_id is literally "ALL".
                if (it.group_id == "ALL" && groupId == "ALL") {
                    targetTableList = tableList?.toMutableList()
                }
                targetTableList?.let { list ->
                    if (list.isNotEmpty()) {
                        // The group's canvas comes from the first table in it that has one, and is
                        // reset to null when none does; this changes the model held in
                        // filterGroups.
                        val canvas = list.find { item -> item.canvas != null }?.canvas
                        it.canvas = canvas
                        list.sortWith(comparator)
                        resultTableList.addAll(list)
                    } else {
                        templates.add(it)
                    }
                } ?: run {
                    // 为空
                    templates.add(it)
                }
            }
        }
        return resultTableList
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TableListItemModel> {
        val isSearch = queryParams["is_search"] as? Boolean
        val tableNum = queryParams["table_num"] as? String
        // A search with a blank table_num returns an empty page with no keys and sends no request.
        if (isSearch == true && (tableNum == null || tableNum.trim().isEmpty())) {
            return LoadResult.Page(
                data = emptyList(),
                prevKey = null,
                nextKey = null
            )
        }

        val tables = mutableListOf<TableListItemModel>()
        var page = params.key ?: 1
        queryParams["page_num"] = page
        queryParams["page_size"] = params.loadSize
        queryParams["is_group_sort"] = true
        var hasError = false

        suspend fun apiCall(stackTrace: String): BaseModel<TableListModel> = withContext(Dispatchers.IO) {
            val resp = try {
                // When NetworkUtils.isConnected() returns false, the failure is logged as phase 0 and raised
                // as a ConnectException, so it goes through the same catch path as a real HTTP
                // error.
                if (!NetworkUtils.isConnected()) {
                    NetLogger.writeLog("apiError", mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ), ignore = true)
                    // 封装成标准的错误流程去处理
                    throw ConnectException("Network disconnect")
                }
                api.queryInStoreTables(queryParams)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                /** 401 会自动刷新 token */
                if (e is HttpException) {
                    // The token is invalidated for a 401 when no recent refresh is reported, or
                    // after a recent one when no retry is running and the failed request carried
                    // the current token. In every other case the 401 is only logged.
                    if (e.code() == 401) {
                        val isRecentlyRefreshed = TokenManager.isRecentlyRefreshed()
                        if (isRecentlyRefreshed) {
                            val isRetrying = TokenManager.isRetrying()
                            if (isRetrying) {
                                NetLogger.writeLog("Exception", mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace,
                                ))
                            } else {
                                // Strips "Bearer " from the failed request's Authorization header
                                // so it can be compared with the current token; a mismatch means
                                // the request went out with an older token.
                                val current = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                val new = TokenManager.getToken()
                                if (current != new) {
                                    NetLogger.writeLog("Exception", mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace,
                                    ))
                                } else {
                                    // 正常401触发刷新token
                                    TokenManager.invalidateToken()
                                }
                            }
                        } else {
                            // 正常401触发刷新token
                            TokenManager.invalidateToken()
                        }
                    }
                }

                val throwable = e
                var requestBodyString: String? = null
                // 异常链
                val cause = e.cause
                // XID
                var xid: String? = null
                if (e is HttpException) {
                    xid = e.response()?.headers()?.get("x-tid")
                    requestBodyString = try {
                        // Reads at most 8192 bytes of the error body for the log. Example: a
                        // Content-Length of 300 reads 300 bytes, while an unknown length (-1)
                        // reads up to 8192. If reading fails the body is logged as null.
                        e.response()?.errorBody()?.source()?.use { source ->
                            val buffer = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            val bytesToRead = if (contentLength >= 0) {
                                minOf(8192L, contentLength)
                            } else {
                                // 如果 Content-Length 未知 (如chunked编码)，读取最大限制
                                8192L
                            }
                            source.read(buffer, bytesToRead)
                            buffer.readUtf8()
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
                val exception = ApiException.fromThrowable(e)
                // The throwable becomes a BaseModel, so the loop in load checks its code just like
                // a server reply instead of catching an exception.
                val res = exception.toResponse<TableListModel>()

                // 记录错误
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 1,
                    "exception" to throwable::class.java.simpleName,
                    "e.code" to ((e as? HttpException)?.code() ?: ""),
                    "code" to res.code,
                    "msg" to res.msg,
                    "httpMsg" to requestBodyString,
                    "type" to exception.type.name,
                    "cause" to (cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
                return@withContext res
            }
            // Requests that completed but carry a nonzero business code are logged as phase 2 and
            // still returned to the caller.
            if (resp.code != 0) {
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 2,
                    "code" to resp.code,
                    "msg" to resp.msg,
                    "reason" to resp.reason,
                    "data" to resp.data,
                    "xid" to (resp.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
            }
            return@withContext resp
        }

        // The stack trace is captured at each call site, before the switch to the IO dispatcher.
        var resp = apiCall(NetLogger.callStackText())
        while (true) {
            if (resp.code == 0) {
                val data = resp.data?.items
                if (data?.isNotEmpty() == true) {
                    // 排除指定桌台
                    val newData = data.filterNot { it.table_id == excludedTableId }
                    if (checkoutMethod.isNullOrBlank()) {
                        tables.addAll(newData)
                    } else {
                        // With a checkoutMethod set, a table is kept when its own checkout_method
                        // is blank or equal to it.
                        tables.addAll(newData.filter { it.checkout_method.isNullOrBlank() || it.checkout_method == checkoutMethod })
                    }
                    // 不够的页面数就不需要请求了
                    if (data.size >= min(params.loadSize, 100)) {
                        page++
                        queryParams["page_num"] = page
                        resp = apiCall(NetLogger.callStackText())
                        continue
                    }
                }
            } else {
                // An error on any page fails the whole load, and tables already gathered from
                // earlier pages are dropped.
                hasError = true
            }
            break
        }

        // Runs on the combined list before the group filter, and only when a repository is set.
        tableRepository?.normalizeShapeConfigs(tables)
        return if (!hasError) {
            val resultTableList = filterByGroup(tables)
            // Every page is merged into a single Page with no prev or next key, so Paging never
            // asks this source to load more.
            LoadResult.Page(
                data = resultTableList,
                prevKey = null,
                nextKey = null
            )
        } else {
            LoadResult.Error<Int, TableListItemModel>(
                    Exception()
            )
        }
    }
}
