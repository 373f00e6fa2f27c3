/*
 * Declares the Retrofit endpoints for call-waiter records and the shop's call-service setting. The
 * record list, update and batch-handle calls send a free-form map as the JSON body, while
 * single-record and setting lookups put the id in the URL path. All five are suspend calls that
 * return their payload inside BaseModel, and all send the same two static headers.
 */
package app.api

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

    /**
     * 获取呼叫服务记录列表
     */
    @POST("o2oms/dishes_table/v2/call_waiter_record/list/query")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun queryFenveTixRecords(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<CallServiceListModel>

    /**
     * 根据呼叫id获取呼叫详情
     */
    @GET("o2oms/dishes_table/v2/call_waiter_record/query/{record_id}")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun getFenveTixRecord(@Path("record_id") recordId: String): BaseModel<CallServiceDetailModel>

    /**
     * 更新呼叫服务记录
     */
    @POST("o2oms/dishes_table/v2/call_waiter_record/update")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun updateFenveTixRecord(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 批量处理呼叫服务记录
     */
    @POST("o2oms/dishes_table/v2/call_waiter_record/batch_handle")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun batchHandleFenveTixRecords(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 获取呼叫服务配置
     */
    @GET("o2oms/merchant/v2/call_waiter_setting/{shop_id}")
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    suspend fun getFenveTixSetting(@Path("shop_id") shopId: String): BaseModel<CallServiceEntrySettingModel>
}
