/*
 * Declares Retrofit suspend endpoints to read and update a shop's CDS setting and to upload a file
 * as multipart form data. Each call returns a BaseModel wrapper and sends the same two fixed
 * headers, so a header change must be repeated on every method.
 */
package cds.api

import com.fensaren.data.cds.model.CDSNetModel
import com.fensaren.project_common.model.BaseModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

interface CdsApi {
    @GET("orderpin/merchant_operation/cds_setting/v1/{shop_id}")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * shopId fills the {shop_id} path segment and is URL-encoded by Retrofit.
     */
    suspend fun getCdsSetting(@Path("shop_id") shopId: String): BaseModel<CDSNetModel>

    @POST("orderpin/merchant_operation/cds_setting/v1/update")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun updateCdsSetting(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    @Multipart
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    @POST("base/resource/file/simple_upload/create")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody?>?
    ): BaseModel<String>
}
