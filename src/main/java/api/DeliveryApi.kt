/*
 * Declares Retrofit suspend endpoints for uploading one file as a multipart request and for
 * reading and updating a shop's CDS setting. Each call sends the same two headers and returns a
 * BaseModel wrapper.
 */
package api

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

interface DeliveryApi {

    /**
     *文件上传
     */
    @Multipart
    @POST("base/resource/file/simple_upload/create")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>
    ): BaseModel<String>


    //CDS
    @GET("orderpin/merchant_operation/cds_setting/v1/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getCdsSetting(@Path("shop_id") shopId: String): BaseModel<CDSNetModel>

    /**
     * The fields to update arrive as an untyped map, so key names and value types are not checked
     * at compile time. The reply payload is untyped too.
     */
    @POST("orderpin/merchant_operation/cds_setting/v1/update")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updateCdsSetting(@Body params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>
}
