/*
 * Declares the Retrofit endpoints of the message center for querying a user's messages, marking
 * messages read and refreshing the user's device record. All calls send the secret:message header
 * rather than the merchant one.
 */
package app.api

import com.fensaren.data.manage.model.Messages
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface MessageApi {

    /**
     * 获取用户消息
     */
    @GET("message_center/v1/user_message/query")
    @Headers("secret:message", "url_key:domain_api_disoo")
    suspend fun queryUserMessages(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Messages>

    /**
     * 消息标记已读
     */
    @POST("message_center/v1/read")
    @Headers("secret:message", "url_key:domain_api_disoo")
    suspend fun markMessagesRead(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    /**
     * 刷新用户设备
     */
    @POST("message_center/v1/refresh_user_device")
    @Headers("secret:message", "url_key:domain_api_disoo")
    suspend fun refreshUserDevice(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>
}
