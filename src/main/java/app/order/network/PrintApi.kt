/*
 * Declares Retrofit endpoints that ask the server to print dishes and delivery orders, order and
 * delivery labels and reports, and that read the cloud auto-print setting and list cloud printers.
 * Each print method POSTs a caller-built Map and returns an untyped BaseModel<Any>, so success is
 * judged from the wrapper alone. Headers follow the same split as in OrderApi: secret:merchant on
 * o2oms paths and secret:delivery on orderpin paths.
 */
package app.order.network

import com.fensaren.data.order.model.cloud_print.CloudPrinterListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface PrintApi {

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_order/v2/order/print")
    suspend fun printDishesOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/delivery/v1/order/print")
    suspend fun printDeliveryOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/order/b/v3/printer/label/print")
    suspend fun printOrderLabel(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/b/v1/printer/label/print")
    suspend fun printDeliveryLabel(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * printReportV1, V2 and V3 differ only in the version segment of the path and take the same
     * kind of body, so the caller picks the version by which method it calls.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/report/print")
    suspend fun printReportV1(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v2/report/print")
    suspend fun printReportV2(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v3/report/print")
    suspend fun printReportV3(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * The setting comes back as an untyped Map<String, Any>, so callers read keys and cast values
     * themselves.
     */
    @GET("orderpin/printer/v1/printer_setting/cloud/auto_print/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getAutoPrintSetting(@Path("shop_id") shopId: String): BaseModel<Map<String, Any>>

    /**
     * Filters for the printer list travel in the POST body, and the result decodes into
     * CloudPrinterListModel.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/printer/v1/cloud_printer/list")
    suspend fun listCloudPrinters(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<CloudPrinterListModel>
}
