/*
 * Declares Retrofit suspend endpoints for password update, account cancellation and permission
 * lookup, each returning its response wrapped in BaseModel. Each request carries secret and
 * url_key headers.
 */
package app.network.user

import com.fensaren.data.user.model.UserPermission
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {
    /**
     * Uses the user secret, while the other two endpoints use merchant. The map is sent as the
     * request body.
     */
    @Headers("secret:user", "url_key:domain_api_disoo")
    @POST("ums/user/v2/password/update")
    suspend fun updatePassword(@Body params: MutableMap<String, Any>): BaseModel<Any>

    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @POST("o2oms/user/v2/cancel")
    suspend fun cancelUser(): BaseModel<Any>

    /**
     * 获取用户权限
     */
    @Headers("secret:merchant", "url_key:domain_api_disoo")
    @GET("o2oms/user/v2/permission/query")
    suspend fun getUserPermission(@Query("shop_id") shopId: String, @Query("device_type") deviceType: String): BaseModel<UserPermission>
}
