/*
 * Declares the message-center endpoints for querying a user's messages, marking messages read and
 * refreshing the user's device registration. All of them send the message secret.
 */
package manage.api

import com.fensaren.data.manage.model.Messages
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface MessageApi {
    @GET("message_center/v1/user_message/query")
    @Headers("secret:message", "url_key:domain_api_disoo")
    suspend fun queryUserMessages(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Messages>

    @POST("message_center/v1/read")
    @Headers("secret:message", "url_key:domain_api_disoo")
    suspend fun markMessageRead(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @POST("message_center/v1/refresh_user_device")
    @Headers("secret:message", "url_key:domain_api_disoo")
    suspend fun refreshUserDevice(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>
}
