/*
 * Holds a shop's report data for printing over a time range. setReports stores the shop id, name
 * and millisecond bounds, formats the bounds as dotted day.month.year strings, and parses each
 * JSON string into its report model. Each parse runs on its own, so one malformed string does not
 * stop the others. Printing support is inherited from PrinterBaseViewModel, which gets every
 * repository passed in here. Call setReports before reading startDate or endDate, because both
 * stay empty until it runs.
 */
package com.fensaren.phone_report.report_print.view_model

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.report.model.OrderReportByDimensionTypeModel
import com.fensaren.data.report.model.PaymentReportModel
import com.fensaren.data.report.model.ShopOrderReportModel
import com.fensaren.data.report.model.SpecialOperationReportItemModel
import com.fensaren.data.report.model.TopDishCategoryReportModel
import com.fensaren.data.report.model.TopDishReportModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.printer.view_model.PrinterBaseViewModel
import app.date.TimezoneDateManager

/**
 * Passes each repository straight to PrinterBaseViewModel. tableRepository is the only one that
 * may be null.
 */
class ReportPrintViewModel(
    printerRepository: PrinterRepository,
    cloudPrinterRepository: CloudPrinterRepository,
    userRepository: UserRepository,
    shopRepository: ShopRepository,
    orderRepository: OrderRepository,
    tableRepository: TableRepository?,
    onlinePayRepository: OnlinePayRepository
) : PrinterBaseViewModel(
    printerRepository, cloudPrinterRepository, userRepository,shopRepository,orderRepository,tableRepository,onlinePayRepository
) {

    /**
     * 開始時間
     */
    private var startTime = 0L

    /**
     * 結束時間
     */
    private var endTime = 0L

    /**
     * 報表三
     */
    private var shopOrderReport: ShopOrderReportModel? = null

    /**
     * 報表四
     */
    private var orderReportByDimension: OrderReportByDimensionTypeModel? = null

    /**
     * 報表五
     */
    private var paymentReport: PaymentReportModel? = null

    /**
     * 報表六
     */
    private var categoryReport: TopDishCategoryReportModel? = null

    /**
     * 報表七
     */
    private var productReport: TopDishReportModel? = null

    /**
     * 特殊操作
     */
    private var specialOperationReports: List<SpecialOperationReportItemModel>? = null

    /**
     * 打印機儲存庫
     */
    private val printerRepository3 = printerRepository

    /**
     * 雲打印機儲存庫
     */
    private val cloudPrinterRepository3 = cloudPrinterRepository

    /**
     * 用戶儲存庫
     */
    private val userRepository3 = userRepository

    /**
     * 餐廳儲存庫
     */
    private val shopRepository3 = shopRepository

    /**
     * 訂單儲存庫
     */
    private val orderRepository3 = orderRepository

    /**
     * 餐桌儲存庫
     */
    private val tableRepository3 = tableRepository

    /**
     * 報表類型
     */
    val reportTypes = listOf(
        "summary"
        , "order_report"
        , "payment_report"
        , "category_sale_report"
        , "product_sale_report"
    )

    /**
     * 餐廳id
     */
    private var shopId3: String = ""

    /**
     * 開始日期
     */
    var startDate = ""
        /**
         * Only setReports writes this value. It holds startTime as formatted by
         * TimezoneDateManager with the pattern dd.MM.yyyy, meaning a two-digit day, two-digit
         * month and four-digit year.
         */
        private set

    /**
     * 結束日期
     */
    var endDate = ""
        /**
         * Written alongside startDate from endTime with the same pattern. Code outside this class
         * can read it but cannot change it.
         */
        private set

    /**
     * 餐廳名稱
     */
    private var shopName3 = ""

    /**
     * 設置報表
     * @param shopId String 餐廳id
     * @param shopName String 餐廳名
     * @param startTime Long 開始時間
     * @param endTime Long 結束時間
     * @param summaryReport String 報表三
     * @param specialCase String 特殊操作
     * @param orderReport String 報表四
     * @param paymentReport String 報表五
     * @param categoryReport String 報表六
     * @param productReport String 報表七
     */
    fun setReports(
        shopId: String,
        shopName: String,
        startTime: Long,
        endTime: Long,
        summaryReport: String,
        specialCase: String,
        orderReport: String,
        paymentReport: String,
        categoryReport: String,
        productReport: String
    ) {
        // Stored before any parsing, so the id, name and bounds are set even when every report
        // string fails to parse.
        shopId3 = shopId
        this.startTime = startTime
        this.endTime = endTime
        shopName3 = shopName
        // Formatting happens once here rather than when the value is read, so later changes to the
        // millisecond fields would not update these strings.
        startDate = TimezoneDateManager.formatMillis(startTime, "dd.MM.yyyy")
        endDate = TimezoneDateManager.formatMillis(endTime, "dd.MM.yyyy")
        // runCatching swallows any exception from a malformed or mismatched string. The field then
        // keeps its earlier value: null on the first call, or the previous report on a repeat
        // call.
        runCatching {
            this.shopOrderReport =
                GsonUtils.fromJson(summaryReport, ShopOrderReportModel::class.java)
        }
        // Parsed on its own, so a failure in the summary string above does not block this one.
        runCatching {
            this.orderReportByDimension =
                GsonUtils.fromJson(orderReport, OrderReportByDimensionTypeModel::class.java)
        }
        // The parameter shadows the field of the same name, so this. is what directs the result to
        // the stored field.
        runCatching {
            this.paymentReport =
                GsonUtils.fromJson(paymentReport, PaymentReportModel::class.java)
        }
        // The category report follows the same rule: on failure it keeps the value from any
        // earlier call.
        runCatching {
            this.categoryReport =
                GsonUtils.fromJson(categoryReport, TopDishCategoryReportModel::class.java)
        }
        // The product report also keeps its previous value when parsing fails.
        runCatching {
            this.productReport =
                GsonUtils.fromJson(productReport, TopDishReportModel::class.java)
        }
        // A TypeToken is needed because List<...>::class loses its element type to erasure.
        // Without it, Gson would fill the list with generic maps instead of
        // SpecialOperationReportItemModel objects.
        runCatching {
            this.specialOperationReports =
                GsonUtils.fromJson<List<SpecialOperationReportItemModel>>(
                    specialCase,
                    object : TypeToken<List<SpecialOperationReportItemModel>>() {}.type
                )
        }
    }
    fun setPrintTypes(printType: List<String>){

    }
}
