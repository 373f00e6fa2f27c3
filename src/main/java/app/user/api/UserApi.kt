/*
 * Declares Retrofit POST endpoints for user login, logout, password validation, PIN login and
 * device login. Each suspend call sends a key-value map as the body, carries the same two static
 * headers and returns a BaseModel wrapper.
 */
package app.user.api

import com.fensaren.data.user.model.DeviceUserInfo
import com.fensaren.data.user.model.UserInfo
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserApi {
    @POST("o2oms/user/v2/login")
    @Headers("secret:merchant","url_key:domain_api_disoo")
    suspend fun login(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<UserInfo>

    @Headers("secret:merchant","url_key:domain_api_disoo")
    @POST("o2oms/user/v2/logout")
    suspend fun logout(
        @Body params: Map<String, @JvmSuppressWildcards Any>,
    ): BaseModel<UserInfo>

    /**
     * This call returns BaseModel<Any>, leaving the payload type open to the caller.
     */
    @Headers("secret:merchant","url_key:domain_api_disoo")
    @POST("o2oms/user/v2/account/pwd/validate")
    suspend fun validatePassword(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<Any>

    @Headers("secret:merchant","url_key:domain_api_disoo")
    @POST("o2oms/user/v2/pin_login")
    suspend fun pinLogin(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<UserInfo>


    /**
     * This call uses the device path instead of the user path and yields DeviceUserInfo rather
     * than UserInfo.
     */
    @Headers("secret:merchant","url_key:domain_api_disoo")
    @POST("o2oms/device/v2/login")
    suspend fun loginDevice(
        @Body params: Map<String, @JvmSuppressWildcards Any>
    ): BaseModel<DeviceUserInfo>
}
