/*
 * Declares the Retrofit endpoints behind the shop report screens: order, dish and category sales,
 * payment income, special operations, print data, push settings and attendance records. Every
 * method is a suspend function, so callers must run it inside a coroutine. Retrofit turns each
 * call into an HTTP request whose body is serialized from a map the caller builds, and decodes the
 * response into BaseModel around a report model. Each method also sends two fixed headers, secret
 * and url_key, unchanged on every request. Two GET methods share the push_config/{shop_id} path
 * and differ only in the model that the same response is decoded into.
 */
package app.report.api

import com.fensaren.data.report.model.AttendanceListModel
import com.fensaren.data.report.model.DishDetailReportModel
import com.fensaren.data.report.model.InStoreCompletedOrderSummary
import com.fensaren.data.report.model.InStoreOngoingSummary
import com.fensaren.data.report.model.InStoreOrderDetailModel
import com.fensaren.data.report.model.MultiEmailSendSettingModel
import com.fensaren.data.report.model.OnlineCompletedOrderSummary
import com.fensaren.data.report.model.OnlineOngoingSummary
import com.fensaren.data.report.model.OrderReportByDimensionTypeModel
import com.fensaren.data.report.model.PaymentReportModel
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.data.report.model.ReportPrintDataV3Model
import com.fensaren.data.report.model.ReportPushConfigModel
import com.fensaren.data.report.model.ShopOrderDetailReportModel
import com.fensaren.data.report.model.ShopOrderReportModel
import com.fensaren.data.report.model.ShopReportSettingModel
import com.fensaren.data.report.model.SpecialOperationReportModel
import com.fensaren.data.report.model.TopDishCategoryDetailReportModel
import com.fensaren.data.report.model.TopDishCategoryReportModel
import com.fensaren.data.report.model.TopDishDetailReportModel
import com.fensaren.data.report.model.TopDishReportModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit builds the implementation at runtime from these annotations. Because the methods are
 * suspend functions returning the body type directly, a non-2xx status is thrown to the caller as
 * an HttpException and a transport failure as an IOException; neither comes back as a null result.
 */
interface ReportApi {

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/order/summary")
    suspend fun getShopOrderReport(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ShopOrderReportModel>

    /**
     * The in_store path segment limits this summary to in-store dish sales. It returns
     * TopDishReportModel, the dish-level list, not the category-level list returned by the next
     * method.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/dishes_sales/in_store/summary")
    suspend fun getTopDishReport(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TopDishReportModel>

    /**
     * This is the category-level counterpart of the dish summary above. It shares the v1 report
     * prefix and the delivery secret, and differs only in path and result model.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/dishes_category_sales/in_store/summary")
    suspend fun getTopDishCategorySummary(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TopDishCategoryReportModel>

    /**
     * Unlike its neighbours, this call sends secret:merchant and targets the o2oms merchant
     * statistics service, not the orderpin report service. The header and the path change together
     * here, so copy both when adding a similar history query.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v2/shop_statistics/history_dishes_category_sales_data/query")
    suspend fun queryTopDishCategoryDetail(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TopDishCategoryDetailReportModel>

    /**
     * This is the online-order half of the ongoing/completed pair under the delivery v2 prefix. It
     * is decoded into OnlineOngoingSummary, whose fields differ from the in-store ongoing model
     * further down.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/v2/report/order/ongoing/summary")
    suspend fun getOnlineOngoingSummary(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<OnlineOngoingSummary>

    /**
     * This is the completed-order twin of the online ongoing summary. It uses the same prefix and
     * headers and differs only in the last path segment and the result model.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/v2/report/order/completed/summary")
    suspend fun getOnlineCompletedOrderSummary(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<OnlineCompletedOrderSummary>

    /**
     * The in-store ongoing summary lives under the report v2 prefix, not the delivery prefix used
     * by the online pair, even though it sends the same delivery secret.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v2/in_store/order/ongoing/summary")
    suspend fun getInStoreOngoingSummary(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<InStoreOngoingSummary>

    /**
     * This is the completed-order twin of the in-store ongoing summary. Order-level detail for
     * in-store orders comes from getInStoreOrderDetail instead.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v2/in_store/order/completed/summary")
    suspend fun getInStoreCompletedOrderSummary(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<InStoreCompletedOrderSummary>

    /**
     * This call uses the v1 statistic path, so it is separate from the v1 order summary at the top
     * even though both are keyed by the same kind of body map. It returns the detailed
     * ShopOrderDetailReportModel instead of the summary model.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/order/statistic")
    suspend fun getShopOrderDetailReport(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ShopOrderDetailReportModel>

    /**
     * 查询店铺报表打印数据
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v2/report/print/query")
    suspend fun queryReportPrintData(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ReportPrintDataModel>

    /**
     * 宏观数据打印数据查询
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v3/report/print/query")
    suspend fun queryReportPrintDataV3(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ReportPrintDataV3Model>

    /**
     * 查询店铺专属设置
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/report_setting/uniform_cycle_time")
    suspend fun getShopReportSetting(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ShopReportSettingModel>

    /**
     * 查询实收报表
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/income/summary")
    suspend fun getPaymentIncomeSummary(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<PaymentReportModel>

    /**
     * 根据单量类型获取订单宏观报表数据
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/order/dimension_summary")
    suspend fun getOrderReportByDimensionType(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<OrderReportByDimensionTypeModel>

    /**
     * 报表推送配置查询
     */
    @GET("orderpin/report/v1/push_config/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getReportPushConfig(@Path("shop_id") shopId: String): BaseModel<ReportPushConfigModel>

    /**
     * 报表推送配置更新
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/push_config/update")
    suspend fun updatePushConfig(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 报表推送
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/report/push")
    suspend fun pushReport(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 多email设置推送查询
     */
    @GET("orderpin/report/v1/push_config/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getMultiEmailSendSetting(@Path("shop_id") shopId: String): BaseModel<MultiEmailSendSettingModel>

    /**
     * 查询特殊操作报表
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v1/order/operation_summary")
    suspend fun getSpecialOperationReport(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<SpecialOperationReportModel>

    /**
     * 查询菜品销量
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v2/shop_statistics/history_dishes_sales_detail/query")
    suspend fun queryDishDetailReport(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<DishDetailReportModel>

    /**
     * 查询top菜品的销量详情
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v2/shop_statistics/history_dishes_sales_data/query")
    suspend fun queryTopDishDetailReport(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TopDishDetailReportModel>

    /**
     * 堂食订单详情
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v2/in_store/order/detail")
    suspend fun getInStoreOrderDetail(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<InStoreOrderDetailModel>

    /**
     * 查询时间戳范围（准点或营业时间）内的打卡记录列表
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v2/attendance/list")
    suspend fun getAttendanceList(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<AttendanceListModel>

    /**
     * 发送打卡记录邮件
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/report/v2/attendance/email")
    suspend fun sendAttendanceEmail(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

}
