/*
 * Declares the endpoints for waiter-call records: list them, handle several in one request, update
 * one, fetch one by id, and fetch a shop's call-waiter settings. Every call sends the merchant
 * secret. The three POSTs take untyped map bodies, and the two GETs take their id in the path.
 */
package manage.api

import com.fensaren.data.manage.model.CallServiceDetailModel
import com.fensaren.data.manage.model.CallServiceEntrySettingModel
import com.fensaren.data.manage.model.CallServiceListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface FenveTixApi {
    @POST("o2oms/dishes_table/v2/call_waiter_record/list/query")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun listCallServiceRecords(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<CallServiceListModel>

    /**
     * The batch and update calls return BaseModel<Any>, so the outcome is read only from the
     * wrapper's fields.
     */
    @POST("o2oms/dishes_table/v2/call_waiter_record/batch_handle")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun batchHandleCallRecords(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @POST("o2oms/dishes_table/v2/call_waiter_record/update")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun updateCallServiceRecord(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    /**
     * Settings are keyed by shop id, while getCallServiceDetail is keyed by record id. The two
     * GETs use different path parameters.
     */
    @GET("o2oms/merchant/v2/call_waiter_setting/{shop_id}")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun getCallServiceSetting(@Path("shop_id") shopId: String): BaseModel<CallServiceEntrySettingModel>

    @GET("o2oms/dishes_table/v2/call_waiter_record/query/{record_id}")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun getCallServiceDetail(@Path("record_id") recordId: String): BaseModel<CallServiceDetailModel>
}
