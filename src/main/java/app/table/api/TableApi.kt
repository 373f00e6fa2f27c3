/*
 * Declares the Retrofit endpoints for in-store table work: listing tables and table groups, status
 * statistics, order detail, changing and closing tables, refunding dishes, and generating,
 * querying, printing and clearing table codes. Every call is a suspend function returning a
 * BaseModel wrapper. Most calls take a loosely typed map as the JSON body, so field names are not
 * checked at compile time. Paths under orderpin send the secret header delivery and paths under
 * o2oms send merchant, while all send the same url_key header.
 */
package app.table.api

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
import retrofit2.http.Tag

interface TableApi {
    @POST("orderpin/table/v1/table_code/print_temporary_code")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun printTemporaryCode(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * Because the return type is the body, Retrofit resumes with an exception on a non-2xx
     * response rather than returning a BaseModel.
     */
    @POST("orderpin/table/v2/table/in_store")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryInStoreTables(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TableListModel>

    @POST("orderpin/table/v2/table_extend/in_store")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryInStoreExtendTables(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<NonTableListModel>

    /**
     * Change-table and refund calls go to the o2oms service, so they send the merchant secret even
     * though they act on the same tables.
     */
    @POST("o2oms/dishes_order/v2/table/change")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun changeTable(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<ChangeTableResultModel>

    @POST("o2oms/dishes_order/v2/food_back")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun refundDishes(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<DishRefundResultModel>

    @POST("o2oms/dishes_table/v3/code/query")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun queryTableCode(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TableCodeModel>

    @POST("orderpin/table/v1/table_code/generate")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun generateTableCode(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<GenerateTableCodeModel>

    @POST("o2oms/dishes_table/v2/simple_info/query_all_empty")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun queryAllEmptyTables(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<EmptyTableListModel>

    @POST("orderpin/table/v1/table_code/clear_temporary_code")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun clearTemporaryCode(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    @GET("orderpin/table/v1/table_group/in_store/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getTableGroupStatus(@Path("shop_id") shopId: String): BaseModel<TableGroupStatusListModel>

    @POST("orderpin/table/v1/table_group/query")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryTableGroups(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TableFilterGroupListModel>

    @GET("orderpin/table/v1/table/status_statistic/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getTableStatusStatistic(@Path("shop_id") shopId: String): BaseModel<TableStatusListModel>

    /**
     * orderId fills the path, while shopId is appended as the shop_id query parameter.
     */
    @GET("orderpin/order/b/v3/order/table_order/detail/{order_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getTableOrderDetail(@Path("order_id") orderId: String, @Query("shop_id") shopId: String): BaseModel<PhoneTableDetailModel>

    /**
     * The print content comes back as an untyped map whose values may be null, so callers must
     * cast each field themselves.
     */
    @POST("orderpin/table/v1/table_code/temporary_code_print_content/query")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun queryTemporaryCodePrintContent(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Map<String, Any?>>

    @GET("o2oms/dishes_table/v2/simple_info/query")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun querySimpleTableInfo(@QueryMap parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TableSimpleInfoModel>

    /**
     * As with the temporary-code print and clear calls, the payload type is Any, so only the
     * wrapper is typed.
     */
    @POST("o2oms/dishes_table/v2/table/close")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun closeTable(@Body parameters: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** Locks a table (tableId in table_id); callStack tags the request for the network log. */
    @POST("o2oms/dishes_table/v2/table/lock")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun lockTable(@Tag callStack: String, @Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** Clears (releases) a table whose orders are done (tableId in table_id); callStack tags the request for the network log. */
    @POST("o2oms/dishes_table/v2/table/clear")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun clearTable(@Tag callStack: String, @Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /** Edits a table's number, seats, group and pictures; each field is a query parameter. */
    @POST("orderpin/table/v1/table/update")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updateTable(
        @Tag callStack: String,
        @Query("shop_id") shopId: String,
        @Query("table_id") tableId: String,
        @Query("table_num") tableNum: String,
        @Query("capacity") capacity: Int,
        @Query("group_id") groupId: String,
        @Query("image_id") imageId: String,
        @Query("pos_img_id") posImgId: String,
    ): BaseModel<Any>
}
