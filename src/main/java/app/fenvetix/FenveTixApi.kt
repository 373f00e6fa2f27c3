/*
 * Declares Retrofit suspend endpoints for call-waiter records: list query, batch handling,
 * single-record lookup and update. Every call sends the same two static headers and returns its
 * payload inside BaseModel, so callers unwrap that envelope themselves.
 */
package app.fenvetix

import com.fensaren.data.call_waiter.model.FenveTixDetailModel
import com.fensaren.data.call_waiter.model.FenveTixListModel
import com.fensaren.project_common.model.BaseModel
import li.d_2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface FenveTixApi {
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_table/v2/call_waiter_record/list/query")
    @d_2
    suspend fun queryRecordList(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<FenveTixListModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_table/v2/call_waiter_record/batch_handle")
    @d_2
    suspend fun batchHandleRecords(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * This lookup is the only GET, and the record id goes into the URL path; the other calls send
     * a free-form map as the request body.
     */
    @GET("o2oms/dishes_table/v2/call_waiter_record/query/{record_id}")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @d_2
    suspend fun queryRecord(@Path("record_id") recordId: String): BaseModel<FenveTixDetailModel>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/dishes_table/v2/call_waiter_record/update")
    @d_2
    suspend fun updateRecord(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>
}
