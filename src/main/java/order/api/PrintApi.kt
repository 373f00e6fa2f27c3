package order.api

import com.fensaren.data.order.model.cloud_print.CloudPrinterListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag

/**
 * 打印相关 API（12 接口）。
 *
 * body 全部字段由调用方通过 [Map] 提供。
 */
interface PrintApi {

    /** 发送后端打印（merchant secret） */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/delivery/v1/order/print")
    suspend fun printOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** 打印菜品订单（merchant secret） */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/v2/order/print")
    suspend fun printDishesOrder(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** 打印标签 */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/printer/label/print")
    suspend fun printLabel(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** 打印报告 V2 */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v2/report/print")
    suspend fun printReportV2(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** 打印报告 V1 */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/report/print")
    suspend fun printReportV1(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** 打印报告 V3 */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v3/report/print")
    suspend fun printReportV3(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** 获取云打印设备列表 */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/cloud_printer/list")
    suspend fun listCloudPrinters(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<CloudPrinterListModel>

    /** 打印配送标签 */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/b/v1/printer/label/print")
    suspend fun printDeliveryLabel(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** 获取云打印自动打印设置 */
    @GET("orderpin/printer/v1/printer_setting/cloud/auto_print/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getAutoPrintSetting(
        @Path("shop_id") shopId: String,
    ): BaseModel<Map<String, Any?>>

    /** 云打印报表（门店云打印机） */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/cloud_printer/report/print")
    suspend fun getPrintReports(
        @Tag callStackText: String,
        @Query("is_include_all") isIncludeAll: Boolean,
        @Body json: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 订单提交云打印（按纸张类型列表） */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/cloud_printer/print_task/submit")
    suspend fun submitPrintTask(
        @Tag callStackText: String,
        @Body json: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>

    /** 云打印（订单/子订单/菜品） */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/cloud_printer/print")
    suspend fun submitPrintJob(
        @Tag callStackText: String,
        @Body json: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any>
}
