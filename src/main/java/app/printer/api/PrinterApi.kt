/*
 * Retrofit declarations for the printer and receipt backend: receipt template settings and
 * details, order print content queries, local print task updates, printer info upload, currency
 * symbol settings, cloud printer listing, QR code printing and template test prints. Every method
 * is a suspend function, so callers must invoke it from a coroutine, and each result comes wrapped
 * in BaseModel. The GET calls put the shop id into the URL path. The POST calls send a free-form
 * map as the body, serialized by whatever converter the Retrofit instance is built with. All
 * methods carry the same two static headers, so a header-driven interceptor treats them all alike.
 */
package app.printer.api

import com.fensaren.data.order.model.cloud_print.CloudPrinterListModel
import com.fensaren.data.shop.model.PrintCurrencySymbolSetting
import com.fensaren.data.printer.model.NewReceiptTemplateModel
import com.fensaren.data.printer.model.ReceiptTemplateModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit generates the implementation from the annotations alone. Because request bodies are
 * Map<String, Any>, the compiler checks no field names, so a misspelled key only shows up as a
 * server-side failure. The two print-content queries return untyped maps that callers must read by
 * key.
 */
interface PrinterApi {
    /**
     * 获取门店单据模板设置（v1）
     */
    @GET("orderpin/printer/v1/store_receipts_template_setting/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getReceiptsTemplateSetting(@Path("shop_id") shopId: String): BaseModel<ReceiptTemplateModel>

    /**
     * 获取单据模板详情（v2）
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v2/receipts_template/detail")
    suspend fun getNewReceiptTemplateDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<NewReceiptTemplateModel>


    /**
     * 查询订单打印内容（v1）
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/b/v1/order/print_content/query")
    suspend fun queryPrintContent(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<Map<String, Any>>

    /**
     * 查询打印内容（v3）
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/printer/print_content/query")
    suspend fun queryPrintContentV3(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Map<String, Any>>

    /**
     * 更新本地打印任务（v1）
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/local_printer/print_task/update")
    suspend fun updateLocalPrintTask(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Map<String, Any>>

    /**
     * 上传本地打印机信息（v1）
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/local_printer/printer_info/upload")
    suspend fun uploadPrinterInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any?>

    /**
     * 获取货币符号打印设置（v1）
     */
    @GET("orderpin/printer/v1/printer_setting/currency_symbol_print_setting/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getCurrencySymbolSetting(@Path("shop_id") shopId: String): BaseModel<PrintCurrencySymbolSetting>

    /**
     * 查询云打印机列表（v1）
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/cloud_printer/list")
    suspend fun listCloudPrinters(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<CloudPrinterListModel>

    /**
     * 云打印 QRCode（v1）
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/cloud_printer/print_qr_code")
    suspend fun printQrCode(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any?>

    /**
     * 单据模板设置打印测试（v1）
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/config/get")
    suspend fun getConfig(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<com.fensaren.data.shop.model.PrintCurrencySymbolSetting>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/store_receipts_template_setting/print_test")
    suspend fun printTest(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>
}
