/*
 * Wraps the cloud-print API in suspend calls that return Result values, and reads a cached
 * auto-print setting. Each network method captures the NetLogger call-stack text first, then calls
 * the PrintApi on Dispatchers.IO, then maps the response code on the calling context. The query
 * methods succeed only with code 0 and non-null data. The print-submitting methods discard the
 * data, succeed with null on code 0, and map two specific codes to their own exception types. The
 * class holds no state of its own apart from the injected API.
 */
package com.fensaren.data.order.repository

import order.api.PrintApi
import com.fensaren.data.order.exception.CloudPrinterEmptyException
import com.fensaren.data.order.exception.CloudPrinterOfflineException
import com.fensaren.data.utils.DataCacheUtil
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger

/**
 * 云打印
 * @param cloudPrinterApi 接口类
 */
class CloudPrinterRepository(
    val cloudPrinterApi: PrintApi
) : NetMarker {

    /**
     * 查询云打印机
     * @param shopId 门店id
     */
    suspend fun fetchPrinterDetail(shopId: String): Result<Any?> {
        // 调用栈文本在切换线程之前获取
        val callStackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            cloudPrinterApi.getAutoPrintSetting(shopId = shopId)
        }
        // Code 0 with null data still counts as a failure, so a success here always carries a
        // value.
        return if (response.code == 0 && response.data != null) {
            Result.success(response.data!!)
        } else {
            Result.failure(CommonApiException())
        }
    }


    /**
     * 查询checkout自动打印开关
     * @param shopId 门店id
     */
    suspend fun isCheckoutPrintOpen(shopId: String): Boolean {
        // Walks the cached setting list, taking the entry named checkout, then its print_receipts
        // list, then that list's checkout entry and its is_open flag. A missing setting, a value
        // of the wrong type or a null at any step ends in false. first throws if no element has a
        // matching name.
        return DataCacheUtil.loadCloudAutoPrintSetting(this, key = shopId)?.let { it as? List<Map<String, Any>> }?.first { it["name"] == "checkout" }?.get("print_receipts")?.let { it as? List<Map<String, Any>> }?.first { it["name"] == "checkout" }?.get("is_open")?.let { it as? Boolean } ?: false
    }

    /**
     * 查询门店打印机
     * @param shopId 门店id
     */
    suspend fun getShopPrinters(shopId: String): Result<com.fensaren.data.order.model.cloud_print.CloudPrinterListModel> {
        // The shop id goes in the request body, not as a separate parameter as in
        // fetchPrinterDetail.
        val json = mapOf("shop_id" to shopId)
        val callStackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            cloudPrinterApi.listCloudPrinters(params = json)
        }
        return if (response.code == 0 && response.data != null) {
            Result.success(response.data!!)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 打印报表
     * @param shopId 门店id
     */
    suspend fun getPrintReports(shopId: String, startTime: Long, endTime: Long, language: String, reportTypes: List<String>, includeAll: Boolean): Result<Any?> {
        // includeAll is sent as its own argument rather than in the body map.
        val json = mapOf("shop_id" to shopId, "start_time" to startTime, "end_time" to endTime, "language" to language, "report_types" to reportTypes)
        val callStackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            cloudPrinterApi.getPrintReports(callStackText = callStackText, isIncludeAll = includeAll, json = json)
        }
        // Only code 0 succeeds. 15006 and 27005 get dedicated exceptions so callers can tell them
        // apart from the generic CommonApiException.
        return when (response.code) {
            0 -> Result.success(null)
            15006 -> Result.failure(CloudPrinterOfflineException())
            27005 -> Result.failure(CloudPrinterEmptyException())
            else -> Result.failure(CommonApiException())
        }
    }

    /**
     * 订单提交打印
     * @param shopId 门店id
     * @param orderId 订单id
     * @param paperTypes 纸张类型
     */
    suspend fun submitPrintTask(shopId: String, orderId: String, paperTypes: List<String>): Result<Any?> {
        // paperTypes is sent as given, even when empty. submitPrintJob instead drops empty values.
        val json = mapOf("shop_id" to shopId, "order_id" to orderId, "paper_type_list" to paperTypes)
        val callStackText = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            cloudPrinterApi.submitPrintTask(callStackText = callStackText, json = json)
        }
        // Same code mapping as getPrintReports, so callers can handle both results the same way.
        return when (response.code) {
            0 -> Result.success(null)
            15006 -> Result.failure(CloudPrinterOfflineException())
            27005 -> Result.failure(CloudPrinterEmptyException())
            else -> Result.failure(CommonApiException())
        }
    }

    /**
     * 打印接口
     * @param shopId 门店id
     * @param orderId 订单id
     * @param subOrderId 子订单id
     * @param orderLevel 订单级别
     * @param paperTypeList 纸张类型
     * @param spuIds 需要打印的spu
     * @param extendId 扩展id
     */
    suspend fun submitPrintJob(
        shopId: String,
        orderId: String? = null,
        subOrderId: String? = null,
        orderLevel: String? = null,
        paperTypeList: String? = null,
        spuIds: List<String>? = null,
        extendId: String? = null
    ): Result<Any?> {
        // Builds the body from shop_id plus only the optional values that are present. For
        // example, shopId s1 with orderId "" and paperTypeList A gives shop_id s1 and
        // paper_type_list [A], with no order_id key.
        mutableMapOf<String, Any?>().apply {
            put("shop_id", shopId)
            if (!orderId.isNullOrBlank()) {
                put("order_id", orderId)
            }
            if (!subOrderId.isNullOrBlank()) {
                put("sub_order_id", subOrderId)
            }
            if (!orderLevel.isNullOrBlank()) {
                put("order_level", orderLevel)
            }
            // The single paper type string is wrapped in a one-element list to match the
            // list-valued paper_type_list field.
            if (paperTypeList != null && paperTypeList.isNotEmpty()) {
                put("paper_type_list", listOf(paperTypeList))
            }
            // A null or empty list leaves print_spu_ids out entirely.
            if (!spuIds.isNullOrEmpty()) {
                put("print_spu_ids", spuIds)
            }
            if (!extendId.isNullOrBlank()) {
                put("extend_id", extendId)
            }
        }.let {
            val callStackText = NetLogger.callStackText()
            val response = withContext(Dispatchers.IO) {
                cloudPrinterApi.submitPrintJob(callStackText = callStackText, json = it)
            }
            // The return inside let exits submitPrintJob itself.
            return when (response.code) {
                0 -> Result.success(null)
                15006 -> Result.failure(CloudPrinterOfflineException())
                27005 -> Result.failure(CloudPrinterEmptyException())
                else -> Result.failure(CommonApiException())
            }
        }
    }
}
