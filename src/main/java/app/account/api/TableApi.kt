/*
 * Declares the Retrofit service for table work: table groups, status counts, table codes and
 * temporary codes, empty and simple table info, closing and changing tables, table order detail
 * and dish refunds. Every method is a suspend call whose response is parsed into a BaseModel
 * wrapper. Each method carries two static headers: the same url_key, plus a secret of delivery for
 * the orderpin paths and merchant for the o2oms paths. Most calls take an untyped parameter map,
 * sent as the request body for POST or as query parameters for the one @QueryMap GET, so callers
 * must supply the key names the server expects.
 */
package app.account.api

import com.fensaren.data.table.model.ChangeTableResultModel
import com.fensaren.data.table.model.DishRefundResultModel
import com.fensaren.data.table.model.EmptyTableListModel
import com.fensaren.data.table.model.GenerateTableCodeModel
import com.fensaren.data.table.model.NonTableListModel
import com.fensaren.data.table.model.PhoneTableDetailModel
import com.fensaren.data.table.model.TableCodeModel
import com.fensaren.data.table.model.TableFilterGroupListModel
import com.fensaren.data.table.model.TableGroupStatusListModel
import com.fensaren.data.table.model.TableListModel
import com.fensaren.data.table.model.TableSimpleInfoModel
import com.fensaren.data.table.model.TableStatusListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The paths have no leading slash, so Retrofit resolves them against the client's base URL and
 * keeps any path segments that URL already has.
 */
interface TableApi {

    @POST("orderpin/table/v1/table_group/query")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryTableGroups(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TableFilterGroupListModel>

    /**
     * Unlike the group query above, this code lookup goes to an o2oms path and so sends the
     * merchant secret rather than the delivery one.
     */
    @POST("o2oms/dishes_table/v3/code/query")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun queryTableCodes(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<TableCodeModel>

    @POST("orderpin/table/v1/table_code/generate")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun generateTableCode(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<GenerateTableCodeModel>

    /**
     * The shop id is placed in the URL path, URL-encoded by Retrofit, instead of travelling in a
     * body map.
     */
    @GET("orderpin/table/v1/table_group/in_store/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getTableGroupStatus(
        @Path("shop_id") shopId: String,
    ): BaseModel<TableGroupStatusListModel>

    @POST("orderpin/table/v2/table/in_store")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryTables(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<TableListModel>

    @GET("orderpin/table/v1/table/status_statistic/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getTableStatusStatistic(
        @Path("shop_id") shopId: String,
    ): BaseModel<TableStatusListModel>

    @POST("orderpin/table/v2/table_extend/in_store")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun extendTableInStore(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<NonTableListModel>

    /**
     * 查询全部空闲桌位信息
     */
    @POST("o2oms/dishes_table/v2/simple_info/query_all_empty")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun queryAllEmptyTables(
        @Body params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<EmptyTableListModel>

    /**
     * 查询桌位简要信息
     */
    @GET("o2oms/dishes_table/v2/simple_info/query")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun querySimpleTableInfo(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<TableSimpleInfoModel>

    /**
     * 关台
     */
    @POST("o2oms/dishes_table/v2/table/close")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun closeTable(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any?>

    /**
     * 换台
     */
    @POST("o2oms/dishes_order/v2/table/change")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun changeTable(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ChangeTableResultModel>

    /**
     * 查询桌台订单详情
     */
    @GET("orderpin/order/b/v3/order/table_order/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getTableOrderDetail(
        @Path("order_id") orderId: String,
        @Query("shop_id") shopId: String,
    ): BaseModel<PhoneTableDetailModel>

    /**
     * Posts to the dishes_order group, as changeTable does, rather than to dishes_table.
     */
    @POST("o2oms/dishes_order/v2/food_back")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun refundDish(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<DishRefundResultModel>

    /**
     * The print content comes back as a loosely typed map that may itself be null inside the
     * wrapper, so callers must check keys and value types themselves.
     */
    @POST("orderpin/table/v1/table_code/temporary_code_print_content/query")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryTemporaryCodePrintContent(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Map<String, Any?>?>

    /**
     * Like closeTable, this call and the clear call below type their payload as Any?, so callers
     * can rely only on the wrapper's own fields.
     */
    @POST("orderpin/table/v1/table_code/print_temporary_code")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun printTemporaryCode(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any?>

    @POST("orderpin/table/v1/table_code/clear_temporary_code")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun clearTemporaryCode(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any?>
}
