/*
 * Declares the Retrofit endpoints the app uses to read and change shop-level data: third-party
 * terminals, operating, payment, report, shift, SMS, delivery and attendance settings, accounts,
 * permissions, subscription prices and shop lists. Retrofit generates the implementation, and each
 * suspend method sends one HTTP request and decodes the reply into BaseModel wrapping the named
 * model. Every method carries the same url_key header plus a secret header fixed per path prefix:
 * orderpin and payment paths use delivery, o2oms uses merchant, sms uses sms and distribution uses
 * distribution. The methods hold no state and need no call order, but map-bodied calls depend on
 * the caller supplying the keys the server expects.
 */
package shop.api

import com.fensaren.data.change_schedule.model.ShiftSettingModel
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.data.checkout.model.ThirdPartyTerminalModel
import com.fensaren.data.shop.model.AttendanceSettingModel
import com.fensaren.data.shop.model.FenveTixSettingModel
import com.fensaren.data.shop.model.DeliveryPlatformListModel
import com.fensaren.data.shop.model.DeliverySettingModel
import com.fensaren.data.shop.model.EInvoiceSettingModel
import com.fensaren.data.shop.model.OnGoingShiftStaffModel
import com.fensaren.data.shop.model.OnlineOrderEntryConfigModel
import com.fensaren.data.shop.model.OnlineOrderStatusSettingModel
import com.fensaren.data.shop.model.OnlinePaymentChannelResp
import com.fensaren.data.shop.model.PayChannelModel
import com.fensaren.data.shop.model.PaymentConfigurationModel
import com.fensaren.data.shop.model.PinLoginSupportModel
import com.fensaren.data.shop.model.ReportSettingModel
import com.fensaren.data.shop.model.ShopAccountListModel
import com.fensaren.data.shop.model.ShopDishQuantityModel
import com.fensaren.data.shop.model.ShopFullSettingModel
import com.fensaren.data.shop.model.ShopModel
import com.fensaren.data.shop.model.ShopModelItem
import com.fensaren.data.shop.model.OperateSetting
import com.fensaren.data.shop.model.ShopOrgSettingModel
import com.fensaren.data.shop.model.PaymentSetting
import com.fensaren.data.shop.model.ShopRoleListModel
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.model.ShopSupplierManageModel
import com.fensaren.data.shop.model.ShopVersionModel
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.data.shop.model.ShopsModel
import com.fensaren.data.shop.model.SmsSettingModel
import com.fensaren.data.shop.model.SupplierShopsModel
import com.fensaren.data.shop.model.TimezoneInfoShopListModel
import com.fensaren.data.shop.model.TimezoneShopInfoModel
import com.fensaren.data.shop.model.UserPermission
import com.fensaren.data.subscription.model.SubscriptionPriceModel
import com.fensaren.project_common.model.BaseModel

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {
    /**
     * Lists third-party terminals; the filter and paging keys come entirely from the caller's map,
     * so nothing here checks them.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/device_manage/v1/third_party_terminal/list")
    suspend fun getThirdPartyTerminal(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<ThirdPartyTerminalModel>

    /**
     * Typed as BaseModel<Any>, so callers can rely only on the wrapper's own fields to tell
     * whether the delete succeeded.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/device_manage/v1/third_party_terminal/delete")
    suspend fun deleteThirdPartyTerminal(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<Any>

    /**
     * One endpoint serves both create and update; the converter serializes the whole item model as
     * the JSON body.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/device_manage/v1/third_party_terminal/upsert")
    suspend fun upsertThirdPartyTerminal(
        @Body model: ThirdPartyTerminalItemModel,
    ): BaseModel<Any>

    /**
     * Writes the report cycle time that getReportSetting later reads back under
     * report_setting/{shop_id}.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/report_setting/cycle_time/update")
    suspend fun setReportTimeSetting(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<Any>

    /**
     * Reads subscription versions from the sms service group, hence the sms secret rather than
     * delivery.
     */
    @Headers(
        "secret:sms", "url_key:domain_api_disoo",
    )
    @POST("sms/mpms/v1/shop_version/list")
    suspend fun getShopVersion(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<ShopVersionModel>

    @Headers(
        "secret:sms", "url_key:domain_api_disoo",
    )
    @POST("sms/mpms/v1/user_role/list")
    suspend fun getShopRole(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<ShopRoleListModel>

    /**
     * Retrofit percent-encodes the shop id before putting it into the path, so ids with reserved
     * characters still form one path segment.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/payment_setting/pay_channel/list/{shop_id}")
    suspend fun getPayChannel(
        @Path("shop_id") shopId: String,
    ): BaseModel<PayChannelModel>

    /**
     * Paired with updateOperateSetting below; both post raw maps and return an untyped body, and
     * the stored result is read back through getShopSettingList.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/operate_setting/init")
    suspend fun initOperateSetting(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/merchant_operation/v1/operate_setting/update")
    suspend fun updateOperateSetting(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * The only endpoint here in the distribution group, with its own secret value.
     */
    @Headers(
        "secret:distribution", "url_key:domain_api_disoo",
    )
    @GET("distribution/b/v1/org/org_setting/by_shop/{shop_id}")
    suspend fun getShopOrgSetting(
        @Path("shop_id") shopId: String,
    ): BaseModel<ShopOrgSettingModel>

    /**
     * Fetches one supplier by id; getSupplierShops takes the same id as a query parameter to list
     * that supplier's shops.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v1/supplier_manage/{supplier_id}")
    suspend fun getSupplierInfo(
        @Path("supplier_id") supplierId: String,
    ): BaseModel<ShopSupplierManageModel>

    /**
     * Both arguments become query parameters, so the request goes out as
     * permission/query?shop_id=...&device_type=..., and the permissions returned depend on the
     * device type sent.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/user/v2/permission/query")
    suspend fun getAccountPermission(
        @Query("shop_id") shopId: String,
        @Query("device_type") deviceType: String,
    ): BaseModel<UserPermission>

    /**
     * Returns the shop's whole operate_setting record; the three methods below read single
     * sections from sub-paths of the same resource.
     */
    @Headers(
        "secret:delivery", "url_key:domain_api_disoo",
    )
    @GET("orderpin/merchant_operation/v1/operate_setting/{shop_id}")
    suspend fun getShopSettingList(
        @Path("shop_id") shopId: String,
    ): BaseModel<OperateSetting>

    /**
     * Only the e-invoice section of the operate settings.
     */
    @Headers(
        "secret:delivery", "url_key:domain_api_disoo",
    )
    @GET("orderpin/merchant_operation/v1/operate_setting/e_invoice_setting/{shop_id}")
    suspend fun getEInvoiceSetting(
        @Path("shop_id") shopId: String,
    ): BaseModel<EInvoiceSettingModel>

    /**
     * Returns a model from the change_schedule package rather than the shop package, though the
     * path sits under operate_setting.
     */
    @Headers(
        "secret:delivery", "url_key:domain_api_disoo",
    )
    @GET("orderpin/merchant_operation/v1/operate_setting/shift_setting/{shop_id}")
    suspend fun getShiftSetting(@Path("shop_id") shopId: String): BaseModel<ShiftSettingModel>

    /**
     * Lists staff whose shift is still open for the shop.
     */
    @Headers(
        "secret:delivery", "url_key:domain_api_disoo",
    )
    @GET("orderpin/merchant_operation/v1/shift/on_going_shift_staffs/{shop_id}")
    suspend fun getOnGoingShiftStaffs(@Path("shop_id") shopId: String): BaseModel<OnGoingShiftStaffModel>

    /**
     * Lives under orderpin, so it uses the delivery secret despite being an SMS setting.
     */
    @Headers(
        "secret:delivery", "url_key:domain_api_disoo",
    )
    @GET("orderpin/merchant_operation/v1/sms_setting/{shop_id}")
    suspend fun getSmsSetting(
        @Path("shop_id") shopId: String,
    ): BaseModel<SmsSettingModel>

    /**
     * Same GET path as getPaymentConfiguration; one server reply is decoded into PaymentSetting
     * here and into PaymentConfigurationModel there, so a change to either model's fields affects
     * only its own method.
     */
    @Headers(
        "secret:delivery", "url_key:domain_api_disoo",
    )
    @GET("orderpin/merchant_operation/v1/payment_setting/{shop_id}")
    suspend fun getPaymentSetting(
        @Path("shop_id") shopId: String
    ): BaseModel<PaymentSetting>

    /**
     * Shares its endpoint with getPaymentSetting and differs only in the response type the
     * converter fills.
     */
    @Headers(
        "secret:delivery", "url_key:domain_api_disoo",
    )
    @GET("orderpin/merchant_operation/v1/payment_setting/{shop_id}")
    suspend fun getPaymentConfiguration(
        @Path("shop_id") shopId: String
    ): BaseModel<PaymentConfigurationModel>

    /**
     * Read side of setReportTimeSetting.
     */
    @Headers(
        "secret:delivery", "url_key:domain_api_disoo",
    )
    @GET("orderpin/merchant_operation/v1/report_setting/{shop_id}")
    suspend fun getReportSetting(
        @Path("shop_id") shopId: String,
    ): BaseModel<ReportSettingModel>

    /**
     * Merchant-service shop settings, separate from the orderpin operate settings above.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v2/shop_setting/{shop_id}")
    suspend fun getShopSetting(@Path("shop_id") shopId: String): BaseModel<ShopSettingModel>

    /**
     * Lists the sub-accounts attached to the shop.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/user/v2/account/shop_accounts/{shop_id}")
    suspend fun getSubAccountList(@Path("shop_id") shopId: String): BaseModel<ShopAccountListModel>

    /**
     * Takes no arguments, so the prices returned do not vary by shop.
     */
    @Headers(
        "secret:sms", "url_key:domain_api_disoo",
    )
    @GET("sms/mpms/v1/global_version/price/query")
    suspend fun getVersionList(): BaseModel<SubscriptionPriceModel>

    /**
     * Same POST endpoint as getMerchantShopDetail; this method decodes the detail as
     * ShopsItemModel, the other as ShopModelItem.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v3/shop/detail/query")
    suspend fun getShopInfo(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<ShopsItemModel>

    /**
     * Served from the call_waiter_setting path even though the method and model carry another
     * name.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v2/call_waiter_setting/{shop_id}")
    suspend fun getFenveTixSetting(@Path("shop_id") shopId: String): BaseModel<FenveTixSettingModel>

    /**
     * The supplier id is sent as a query parameter, not a path segment.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v2/shop_setting_list/query")
    suspend fun getSupplierShops(
        @Query("supplier_id") supplierId: String,
    ): BaseModel<SupplierShopsModel>

    /**
     * Request keys, such as any paging or filter fields, come from the caller's map; the reply is
     * a ShopsModel list wrapper.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v2/shop/query")
    suspend fun getMerchantShopList(
        @Body request: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<ShopsModel>

    /**
     * The server returns the updated ShopModel, so a caller can refresh from the reply without
     * re-querying.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v2/base_info/update")
    suspend fun modifyBasicInfo(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<ShopModel>

    /**
     * Lists third-party delivery platforms; the country and other filters must be in the request
     * map.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/v1/country/thirdparty_platform/query")
    suspend fun getDeliveryPlatformList(
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<DeliveryPlatformListModel>

    /**
     * Tells whether the shop supports PIN login.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v1/login/pin_login_support/{shop_id}")
    suspend fun getPinLoginSupport(
        @Path("shop_id") shopId: String
    ): BaseModel<PinLoginSupportModel>

    /**
     * Keyed by user id, not shop id, so it returns timezone data for every shop the user's request
     * covers.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/user/v1/shop_list/timezone_info/{user_id}")
    suspend fun getTimezoneInfoShopList(
        @Path("user_id") userId: String,
    ): BaseModel<TimezoneInfoShopListModel>

    /**
     * Timezone data for one shop, read from the store_info section of operate settings.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/operate_setting/store_info/{shop_id}")
    suspend fun getTimezoneShopInfo(
        @Path("shop_id") shopId: String,
    ): BaseModel<TimezoneShopInfoModel>

    /**
     * Shares its endpoint with getShopInfo; only the decoded response type differs.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/merchant/v3/shop/detail/query")
    suspend fun getMerchantShopDetail(@Body request: Map<String, @JvmSuppressWildcards Any>): BaseModel<ShopModelItem>

    /**
     * Reads how online-order statuses are configured for the shop.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/b/v1/online_synorio_setting/status_setting/{shop_id}")
    suspend fun getOnlineOrderStatusSetting(
        @Path("shop_id") shopId: String,
    ): BaseModel<OnlineOrderStatusSettingModel>

    /**
     * A POST with a map body even though it is a query; the keys identifying the shop go in the
     * map.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("orderpin/delivery/v1/shop/shop_setting_query")
    suspend fun getOnlineOrderEntrySetting(
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<OnlineOrderEntryConfigModel>

    /**
     * Returns the count of dishes the shop has.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/dishes/b/v1/dishes/count/{shop_id}")
    suspend fun getProductionCount(
        @Path("shop_id") shopId: String
    ): BaseModel<ShopDishQuantityModel>

    /**
     * Merchant-service delivery settings, reached by shop id in the path.
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/merchant/v2/delivery_setting/{shop_id}")
    suspend fun getDeliverySetting(@Path("shop_id") shopId: String): BaseModel<DeliverySettingModel>

    /**
     * Attendance rules fetched by shop id.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/attendance_setting/get_by_shop/{shop_id}")
    suspend fun getAttendanceSetting(
        @Path("shop_id") shopId: String,
    ): BaseModel<AttendanceSettingModel>

    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root, dropping
     * any path prefix the base URL carries, unlike every other relative path here.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @POST("/payment/v2/config/payment_method/list")
    suspend fun getOnlinePaymentChannel(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<OnlinePaymentChannelResp>

    /**
     * Returns the combined full setting record for the shop from the merchant shop query path.
     */
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    @GET("orderpin/merchant_operation/v1/merchant/shop/query/{shop_id}")
    suspend fun getShopFullSetting(
        @Path("shop_id") shopId: String,
    ): BaseModel<ShopFullSettingModel>
}
