/*
 * Wraps the table endpoints of TableApi in suspend calls that return Kotlin Result values, plus a
 * Paging 3 flow for the table list. Each call builds its request parameters, captures NetLogger's
 * call-stack text on the calling thread, runs the API call on Dispatchers.IO, and then turns the
 * response code into success or a typed exception. A response code of 0 is success; most calls
 * also need non-null data. A few server codes map to specific exceptions (printer offline, printer
 * not bound, code limit, insufficient permission). The only state is the injected tableApi, so
 * calls can be made in any order.
 */
package com.fensaren.data.table.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.printer.exception.CloudPrintNotBind
import com.fensaren.data.printer.exception.CloudPrintOffline
import com.fensaren.data.table.data_source.TableListPagingSource
import com.fensaren.data.table.exception.GeneratedCodeLimitException
import com.fensaren.data.table.model.ChangeTableResultModel
import com.fensaren.data.table.model.GenerateTableCodeModel
import com.fensaren.data.table.model.NonTableListItemModel
import com.fensaren.data.table.model.PhoneTableDetailModel
import com.fensaren.data.table.model.TableCodeModel
import com.fensaren.data.table.model.TableFilterGroupListItemModel
import com.fensaren.data.table.model.TableListItemModel
import com.fensaren.data.table.model.TableListModel
import com.fensaren.data.table.model.TableSimpleInfoModel
import com.fensaren.module_data.R
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import app.common.util.LanguageHelper
import app.table.api.TableApi
import netlog.NetLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Holds no mutable state besides the injected API, so one instance can serve concurrent callers.
 */
class TableRepository(val tableApi: TableApi) : NetMarker {

    /**
     * Rewrites shape geometry in place and returns nothing; callers see the change through the
     * same model objects they passed in.
     */
    fun normalizeShapeConfigs(
        tableList: List<TableListItemModel>? = null,
        nonTableList: List<NonTableListItemModel>? = null
    ) {
        // Items whose canvas is null are skipped entirely, so their configs keep whatever values
        // they had.
        tableList?.forEach { table ->
            if (table.canvas != null) {
                when (table.shape_type) {
                    "rect" -> {
                        // Each value goes through Float and back to Int with a factor of 1, e.g.
                        // 150 becomes 150.0f and then 150 again; the 0 fallback only affects the
                        // read, because a null rect_config makes the safe-call assignment a no-op.
                        table.rect_config?.x = (1f * (table.rect_config?.x ?: 0)).toInt()
                        table.rect_config?.y = (1f * (table.rect_config?.y ?: 0)).toInt()
                        table.rect_config?.width = (1f * (table.rect_config?.width ?: 0)).toInt()
                        table.rect_config?.height = (1f * (table.rect_config?.height ?: 0)).toInt()
                    }
                    "ellipse" -> {
                        // Ellipse configs get the same treatment on their centre and both radii;
                        // any shape_type other than "rect" or "ellipse" is left unchanged.
                        table.ellipse_config?.x = (1f * (table.ellipse_config?.x ?: 0)).toInt()
                        table.ellipse_config?.y = (1f * (table.ellipse_config?.y ?: 0)).toInt()
                        table.ellipse_config?.radius_x = (1f * (table.ellipse_config?.radius_x ?: 0)).toInt()
                        table.ellipse_config?.radius_y = (1f * (table.ellipse_config?.radius_y ?: 0)).toInt()
                    }
                }
            }
        }

        nonTableList?.forEach { nonTable ->
            if (nonTable.canvas != null) {
                // Non-table items only handle "rect", so an ellipse on a non-table item is not
                // touched.
                when (nonTable.shape_type) {
                    "rect" -> {
                        nonTable.rect_config?.x = (1f * (nonTable.rect_config?.x ?: 0)).toInt()
                        nonTable.rect_config?.y = (1f * (nonTable.rect_config?.y ?: 0)).toInt()
                        nonTable.rect_config?.width = (1f * (nonTable.rect_config?.width ?: 0)).toInt()
                        nonTable.rect_config?.height = (1f * (nonTable.rect_config?.height ?: 0)).toInt()
                    }
                }
            }
        }
    }

    suspend fun changeTable(
        shopId: String,
        orderId: String,
        targetTableId: String
    ): Result<ChangeTableResultModel> {
        val params = mutableMapOf<String, Any>(
            "shop_id" to shopId,
            "order_id" to orderId,
            "target_table_id" to targetTableId
        )
        // The call-stack text is taken before withContext, so it describes the caller's thread
        // rather than an IO worker.
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            changeOrderTable(callStack, params)
        }.let {
            // A success code with null data still counts as failure, because the result type needs
            // a non-null ChangeTableModel.
            if (it.code == 0 && it.data != null) {
                Result.success(it.data!!)
            } else {
                // Unlike most calls here, the server message is not passed on, so callers get a
                // CommonApiException with no text.
                Result.failure(CommonApiException())
            }
        }
    }

    suspend fun clearTable(
        shopId: String,
        tableId: String,
    ): Result<Any?> {
        val params = mutableMapOf<String, Any>(
            "shop_id" to shopId,
            "table_id" to tableId,
        )
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            tableApi.clearTable(
                callStack = callStack,
                params = params
            )
        }.let {
            // Only the code is checked; the success value is always null because clearing returns
            // no payload.
            if (it.code == 0) {
                Result.success(null)
            } else {
                Result.failure(CommonApiException(it.msg))
            }
        }
    }
    suspend fun lockTable(
        shopId: String,
        orderId: String,
    ): Result<Any?> {
        // The orderId argument is sent under the "table_id" key; the request has no "order_id"
        // entry.
        val params = mutableMapOf<String, Any>(
            "shop_id" to shopId,
            "table_id" to orderId,
        )
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            tableApi.lockTable(
                callStack = callStack,
                params = params
            )
        }.let {
            if (it.code == 0) {
                Result.success(null)
            } else {
                Result.failure(CommonApiException(it.msg))
            }
        }
    }

    suspend fun checkCloudPrint(
        shopId: String, tableCode: String,
    ): Result<Boolean> {

        val params = mutableMapOf<String, Any>(
            "shop_id" to shopId,
            "code" to tableCode,
            "language" to LanguageHelper.getLanguageCode()
        )
        val callStack = NetLogger.callStackText()

        val response = withContext(Dispatchers.IO) {
            cloudPrintTemporaryCodeWithErrorHandling(callStack, params, this@TableRepository)
        }

        // Only code 0 counts as success here; the response data is never read.
        return when (response.code) {
            0 -> {
                Result.success(true)
            }
            // Codes 15006 and 27005 become dedicated printer exceptions, so callers can tell them
            // apart from generic API failures with an is-check.
            15006 -> {
                Result.failure(CloudPrintOffline())
            }
            27005 -> {
                Result.failure(CloudPrintNotBind())
            }
            else -> {
                Result.failure(CommonApiException())
            }
        }
    }

    suspend fun generateTableCode(
        shopId: String, codeType: String, generateNum: Int,
        tableId: String,
    ): Result<GenerateTableCodeModel> {
        val params = mutableMapOf<String, Any>(
            "shop_id" to shopId,
            "code_type" to codeType,
            "generate_num" to generateNum,
            "table_id" to tableId
        )
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            generateTableCodeWithErrorHandling(callStack, this@TableRepository, params)
        }.let {
            // Code 0 with null data falls to the else branch and fails with the server message,
            // not with the limit exception.
            if (it.code == 0 && it.data != null) {
                Result.success(it.data!!)
            } else {
                // Code 12303 maps to GeneratedCodeLimitException, whatever message the server
                // sends.
                if (it.code == 12303) {
                    Result.failure(GeneratedCodeLimitException())
                } else {
                    Result.failure(CommonApiException(it.msg))
                }
            }
        }
    }

    suspend fun getTableInfo(shopId: String, id: String): Result<PhoneTableDetailModel> {
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            getTableDetailWithErrorHandling(callStack, this@TableRepository, id, shopId)
        }.let {
            if (it.code == 0 && it.data != null) {
                Result.success(it.data!!)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }

    suspend fun getTableFilterGroups(shopId: String): Result<List<TableFilterGroupListItemModel>?> {
        val callStack = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            tableFilterGroupListRequest(callStack, shopId)
        }.let {
            if (it.code == 0 && it.data != null) {
                // Success may still carry a null list, because items itself can be null even when
                // the data wrapper is present.
                Result.success(it.data!!.items)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }

    suspend fun queryTableList(
        shopId: String,
        status: String? = null,
        groupIds: String? = null,
        tableNum: String = "",
        tableIds: List<String>? = null,
        needTableOrderAmount: Boolean = true,
        pageNum: Int = 1,
        pageSize: Int = 200,
    ): Result<TableListModel> {
        // Paging fields are always sent; by default this asks for page 1 with 200 rows, and the
        // table list is not paged through TableListPagingSource.
        val params = mutableMapOf<String, Any>(
            "shop_id" to shopId,
            "need_table_order_amount" to needTableOrderAmount,
            "page_size" to pageSize,
            "page_num" to pageNum
        )

        // Optional filters are added only when they have content, so a blank string or an empty
        // list leaves the key out.
        if (tableNum.isNotBlank()) {
            params["table_num"]=tableNum
        }
        if (!groupIds.isNullOrBlank()) {
            // The whole groupIds string becomes a one-element list, e.g. "g1,g2" is sent as
            // ["g1,g2"] and is not split.
            params["group_ids"]=listOf(groupIds)
        }
        if (!tableIds.isNullOrEmpty()) {
            params["table_ids"]=tableIds
        }
        if (!status.isNullOrBlank()) {
            // Status is wrapped the same way, as a one-element list.
            params["status"]=listOf(status)
        }
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            tableListRequest(callStack, params)
        }.let {
            if (it.code == 0 && it.data != null) {
                Result.success(it.data!!)
            } else {
                Result.failure(CommonApiException(it.msg))
            }
        }
    }

    /**
     * 获取分页Flow流
     */
    fun getTablePagingFlow(
        queryParams: MutableMap<String, Any?>,
        filterTableId: String?
    ): Flow<PagingData<TableListItemModel>> {
        // The factory lambda builds a new TableListPagingSource each time Paging needs one, for
        // example after an invalidation, because a PagingSource instance cannot be reused.
        return Pager(
            config = PagingConfig(
                pageSize = 20
            ),
            pagingSourceFactory = { createPagingSource(queryParams, filterTableId) }
        ).flow
    }

    /**
     * 创建PagingSource
     */
    private fun createPagingSource(
        queryParams: MutableMap<String, Any?>,
        filterTableId: String?
    ): PagingSource<Int, TableListItemModel> {
        // The queryParams map is shared by reference with every source the factory creates.
        return TableListPagingSource(
            tableApi = tableApi,
            queryParams = queryParams,
            pageSize = 20,
            filterTableId = filterTableId
        )
    }

    suspend fun getTableById(
        tableId: String,
    ): Result<TableCodeModel> {
        // Only the table id is sent; no shop id is part of this request.
        val params = mutableMapOf<String, Any>(
            "table_id" to tableId,
        )
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            queryTableCodeSafely(this@TableRepository, params, callStack)
        }.let {
            if (it.code == 0 && it.data != null) {
                Result.success(it.data!!)
            } else {
                Result.failure(CommonApiException(it.msg))
            }
        }
    }

    suspend fun getTableOrder(code: String, tableId: String): Result<TableCodeModel> {
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            queryTableScanResult(callStack, code, tableId)
        }.let {
            // Both order lookups pass the server message into the exception, so callers can show
            // it directly.
            if (it.code == 0 && it.data != null) {
                Result.success(it.data!!)
            } else {
                Result.failure(CommonApiException(it.msg))
            }
        }
    }

    suspend fun getTableOrderDetail(shopId: String, tableCode: String): Result<TableSimpleInfoModel> {
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            tableSimpleInfoErrorHandler(callStack, shopId, tableCode)
        }.let {
            if (it.code == 0 && it.data != null) {
                Result.success(it.data!!)
            } else {
                Result.failure(CommonApiException(it.msg))
            }
        }
    }

    suspend fun getTableVariables(
        code: String,
        language: String,
        shopId: String
    ): Result<Map<String, Any>> {

        val params = mutableMapOf<String, Any>(
            "code" to code,
            "language" to language,
            "shop_id" to shopId,
        )
        val callStack = NetLogger.callStackText()

        return withContext(Dispatchers.IO) {
            temporaryCodePrintContentErrorHandler(callStack, params)
        }.let { response ->
            if (response.code == 0 && response.data != null) {
                // The success map starts empty and is filled only from the "variable_table" entry;
                // the rest of the response data is dropped.
                val result = mutableMapOf<String, Any>()
                response.data?.let { data ->
                    (data["variable_table"] as? Map<String, Any>)?.let {
                        result.putAll(it)
                    }
                }
                Result.success(result)
            } else {
                // Any failure here has no server message attached.
                Result.failure(CommonApiException())
            }
        }
    }

    suspend fun updateTable(
        shopId: String,
        tableId: String,
        tableNum: String,
        capacity: Int,
        groupId: String,
        imageId: String,
        posImgId: String =""
    ): Result<Any?> {
        // Update arguments go to the API as separate named parameters instead of a map, and
        // posImgId defaults to an empty string.
        val callStack = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            tableApi.updateTable(
                callStack = callStack,
                shopId = shopId,
                tableId = tableId,
                tableNum = tableNum,
                capacity = capacity,
                groupId = groupId,
                imageId = imageId,
                posImgId =posImgId
            )
        }.let {
            // Success requires only code 0, and the returned data may be null.
            when (it.code) {
                0 -> {
                    Result.success(it.data)
                }
                // Code 29002 replaces the server message with the app's localized permission
                // string resource, looked up at the moment of failure.
                29002->{
                    Result.failure(CommonApiException(StringUtils.getString(R.string.prmission_insufficient_tips)))
                }
                else -> {
                    Result.failure(CommonApiException(it.msg))
                }
            }
        }
    }
}
