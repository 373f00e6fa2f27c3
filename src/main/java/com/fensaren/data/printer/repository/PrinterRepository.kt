/*
 * Connects the printer UI and print jobs to the local printer tables, the printer binding table
 * and the remote PrinterApi. To print, printReceiptTemplate first fetches receipt data through
 * requestReceiptData, which flattens the response into one map, then gets the template through
 * loadReceiptTemplate, which caches it per shop and receipt type, and then passes both to
 * ReceiptPrinter. Every network call runs on Dispatchers.IO and carries a request id from
 * NetLogger.callStackText, taken before the dispatcher switch. A response counts as good only with
 * code 0; anything else becomes a Result failure holding a CommonApiException.
 */
package com.fensaren.data.printer.repository

import androidx.lifecycle.LiveData
import app.common.util.LanguageHelper
import app.bluetooth.PrinterService
import app.printer.api.PrinterApi
import app.printer.template.ReportPrinter
import app.printer3.StarPrinterManager
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.printer.model.NewReceiptTemplateModel
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.new_printer.connectStatus.PrinterStatusManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger
import print.template.ReceiptPrinter
import printer.dao.PrinterBindingDao
import printer.dao.PrinterDao
import kotlin.coroutines.cancellation.CancellationException

class PrinterRepository(
    private val printerDao: PrinterDao,
    val printerApi: PrinterApi,
    private val printerWorkDao: PrinterBindingDao
) : NetMarker {
    // Receipt templates already fetched, keyed by shop id and receipt type: ReceiptTemplateCache.cache, one for the process.
    private val cache = ReceiptTemplateCache.cache

    suspend fun removePrinterEntity(entity: PrinterEntity) {
        printerDao.insertPrinter(entity)
    }

    /**
     * When model is null, the printer key passed to PrinterService falls back to the numeric id as
     * text. The status entry is always removed under the id text.
     */
    suspend fun activatePrinter(
        id: Int,
        shopId: String,
        model: PrinterEntity?,
        enabled: Boolean?
    ) {
        printerDao.getPrinter(id)
        val sn = model?.sn ?: id.toString()
        PrinterService.disconnect(sn)
        PrinterStatusManager.getInstance().removePrinterStatus(id.toString())
        if (model != null && model.printer_brand == "star") {
            StarPrinterManager.connectDevice(id.toString(), model.printer_type)
        }

        // enabled is a nullable Boolean, so both null and false skip the unbinding.
        if (enabled == true) {
            printerWorkDao.unbindPrinter(id.toString(), shopId)
        }
    }

    /**
     * The row is deleted first. If the delete throws, the failure is logged and rethrown, so the
     * disconnect, status removal and unbinding never run for that printer.
     */
    suspend fun deletePrinter(
        shopId: String,
        sn: String,
        model: PrinterEntity?,
        enabled: Boolean?
    ) {
        try {
            printerDao.deletePrinterBySn(shopId, sn)
            NetLogger.writeLog("Printer", "删除打印机成功：$sn", ignore = true)
        } catch (e: Exception) {
            NetLogger.writeLog("Printer", "删除打印机失败：$sn", ignore = true)
            throw e
        }
        // Here sn is the key for PrinterService, the status manager, the Star manager and the
        // binding table alike.
        PrinterService.disconnect(sn)
        PrinterStatusManager.getInstance().removePrinterStatus(sn)
        if (model != null && model.printer_brand == "star") {
            StarPrinterManager.connectDevice(sn, model.printer_type)
        }

        if (enabled == true) {
            printerWorkDao.unbindPrinter(sn, shopId)
        }
    }

    fun observePrinters(shopId: String): LiveData<List<PrinterEntity>> =
        printerDao.getPrinters(shopId)

    /**
     * getConfig is not wrapped in try, so network exceptions reach the caller. Code 0 with a null
     * body still yields a failure.
     */
    suspend fun fetchConfig(shopId: String): Result<com.fensaren.data.shop.model.PrintCurrencySymbolSetting> {
        val requestId = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            val model =
                printerApi.getConfig(mapOf("shop_id" to shopId))
            val body = model.data
            if (model.code == 0 && body != null) {
                Result.success(body)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }

    suspend fun findPrinterById(id: Int): PrinterEntity? = printerDao.getPrinter(id)

    suspend fun findPrinterByKey(shopId: String, key: String): PrinterEntity? =
        printerDao.findPrinterBySn(shopId, key)

    /**
     * Looks up the shop's printers whose command type is the fixed value "universal_receipt".
     */
    suspend fun findUniversalReceipt(shopId: String): List<PrinterEntity> =
        printerDao.getPrinterByCommandType(shopId, "universal_receipt")

    /**
     * Results reach the caller only through the callbacks. The template is requested only after
     * the data request succeeds, and onSuccess runs right after printInBackground returns. An
     * error whose msg is null is reported as an empty string.
     */
    suspend fun printReceiptTemplate(
        shopId: String,
        orderId: String = "",
        referenceId: String = "",
        receiptType: String,
        extendData: String = "",
        printerSn: String = "",
        printer: PrinterEntity,
        printerType: Int = 1,
        kitchenSetting: KitchenSetting? = null,
        skipDataRequest: Boolean = false,
        menuItemIds: List<Any> = emptyList(),
        onError: ((String) -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        customTemplate: String? = null,
        templateId: Long? = 0,
        isSplitBill: Boolean = false,
        orderSplitInfo: String = ""
    ) {
        val language = LanguageHelper.getLanguageCode()
        val result = requestReceiptData(
            shopId,
            receiptType,
            orderId,
            extendData,
            printerSn,
            language,
            skipDataRequest,
            menuItemIds
        )
        if (result.isSuccess) {
            val data = result.getOrThrow()

            val templateResult = loadReceiptTemplate(shopId, receiptType)
            if (templateResult.isSuccess) {
                val templateModel = templateResult.getOrThrow() as NewReceiptTemplateModel
                // The empty list fills a fixed argument of printInBackground; all other values are
                // passed through unchanged from this call.
                ReceiptPrinter.printInBackground(printerType, data, templateModel, printer, kitchenSetting, emptyList(), shopId, orderId, referenceId, customTemplate, receiptType, templateId, skipDataRequest, isSplitBill, orderSplitInfo)
                onSuccess?.invoke()
            } else {
                val exception = templateResult.exceptionOrNull()
                if (exception != null) {
                    onError?.invoke((exception as CommonApiException).msg ?: "")
                }
            }
        } else {
            val exception = result.exceptionOrNull()
            if (exception != null) {
                onError?.invoke((exception as CommonApiException).msg ?: "")
            }
        }

    }

    private suspend fun requestReceiptData(
        shopId: String,
        receiptType: String,
        orderId: String,
        extendData: String,
        printerSn: String,
        language: String,
        skipDataRequest: Boolean,
        menuItemIds: List<Any>
    ): Result<Map<String, Any?>> {
        // The server takes "food_back" for the "kitchen_remove_dish" type; every other type is
        // sent as given.
        val actualReceiptType = when (receiptType) {
            "kitchen_remove_dish" -> "food_back"
            else -> receiptType
        }

        val data = mutableMapOf<String, Any>("shop_id" to shopId, "receipt_type" to actualReceiptType)
        // Optional fields are sent only when non-empty, so the "" defaults are left out. For
        // example, orderId "" and printerSn "P1" give shop_id, receipt_type and extend_id only.
        if (orderId.isNotEmpty()) data["order_id"] = orderId
        if (extendData.isNotEmpty()) data["print_condition"] = extendData
        if (printerSn.isNotEmpty()) data["extend_id"] = printerSn
        if (language.isNotEmpty()) data["language"] = language
        if (menuItemIds.isNotEmpty()) data["print_spu_ids"] = menuItemIds

        val requestId = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            // skipDataRequest selects requestDataV2; the same flag is later passed on to
            // ReceiptPrinter.
            val response = if (skipDataRequest) {
                printerApi.queryPrintContentV3(data)
            } else {
                printerApi.queryPrintContent(data)
            }

            if (response.code == 0 && response.data != null) {
                val merged = mutableMapOf<String, Any?>()
                val result = response.data as Map<String, Any?>?
                // Nested map sections are flattened into one map; list sections keep their key
                result?.keys?.forEach { key ->
                    val value = result[key]
                    // For example, {"order":{"id":1},"items":[a],"total":5} becomes
                    // {"id":1,"items":[a]}. The scalar "total" is dropped, and a key shared by two
                    // nested maps keeps the value from the map visited last.
                    if (value is Map<*, *>) {
                        merged.putAll(value as Map<String, Any?>)
                    } else if (value is List<*>) {
                        merged[key] = value
                    }
                }
                Result.success(merged)
            } else {
                // The failure message embeds the whole response as rendered by GsonUtils.toJson, for logging.
                Result.failure(CommonApiException("response: ${GsonUtils.toJson(response)}"))
            }
        }
    }

    /**
     * The cache key uses the receipt type as passed in, not the mapped one, so
     * "kitchen_remove_dish" and "food_back" are cached under separate keys even though both
     * request the "food_back" template. For shop "12" and type "bill" the key is "12_bill".
     */
    suspend fun loadReceiptTemplate(shopId: String, receiptType: String): Result<Any> {

        val actualReceiptType = when (receiptType) {
            "kitchen_remove_dish" -> "food_back"
            else -> receiptType
        }
        val data = mutableMapOf<String, Any>("shop_id" to shopId, "template_type" to actualReceiptType)

        val cacheKey = "${shopId}_$receiptType"
        val cached = cache[cacheKey]
        if (cached != null) {
            return Result.success(cached)
        }
        val requestId = NetLogger.callStackText()
        val response = withContext(Dispatchers.IO) {
            printerApi.getNewReceiptTemplateDetail(data)
        }
        val result = response.data
        return if (response.code == 0 && result != null) {
            // Only successful templates are stored, so a failed lookup is sent to the server again
            // on the next call.
            cache[cacheKey] = result
            Result.success(result)
        } else {
            Result.failure(CommonApiException("response: ${GsonUtils.toJson(response)}"))
        }
    }


    /**
     * The returned Result is true only for code 0. A non-zero code gives a failure with no message
     * and writes no log entry.
     */
    suspend fun uploadPrinterSettings(
        shopId: String,
        printerList: List<Any>,
        rawConfig: String,
        businessKey: String
    ): Result<Boolean> {
        // The device fields come from DeviceUtils, read again on every upload.
        val data = mapOf(
            "auto_print_setting_origin_data" to rawConfig,
            "device_brand" to DeviceUtils.getManufacturer(),
            "device_model" to DeviceUtils.getModel(),
            "shop_id" to shopId,
            "system_source" to businessKey,
            "printer_list" to printerList
        )

        return try {
            val requestId = NetLogger.callStackText()
            val response = withContext(Dispatchers.IO) {
                printerApi.uploadPrinterInfo(data)
            }
            if (response.code == 0) {
                Result.success(true)
            } else {
                Result.failure(CommonApiException())
            }

        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            NetLogger.writeLog(
                "PrinterUploadError", mapOf(
                    "exception" to exception.message,
                    "shopId" to shopId,
                    "printerCount" to printerList.size,
                    "errorType" to exception.javaClass.simpleName
                )
            )
            Result.failure(CommonApiException("Network error: ${exception.message}"))
        }
    }

    /**
     * Prints the chosen report sections printTimes times on printerEntity. The order, tip, QR code
     * and dish arguments that receipt prints take have no part in a report.
     */
    suspend fun printReport(
        printTimes: Int,
        orderIdList: List<String>?,
        printerEntity: PrinterEntity,
        kitchenSetting: KitchenSetting?,
        filename: String,
        tipBase64: String?,
        printStateBase64: String,
        qrcodeBase64: String?,
        printSpuIds: List<Any>?,
        shopName: String,
        startDate: Long,
        endDate: Long,
        reports: ReportPrintDataModel,
        reportTypes: List<String>,
        currency: String,
    ) {
        repeat(printTimes) {
            ReportPrinter.printReports(printerEntity, shopName, startDate, endDate, reports, reportTypes, currency)
        }
    }
}
