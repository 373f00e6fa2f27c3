/*
 * Declares suspend endpoints for remote configuration under one shared secret and URL key: one
 * submits a parameter map to a global-version path, the other checks upgrade-popup info by device
 * type, shop and org.
 */
package app.remote2

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.model.UpgradePopupModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface RemoteConfigApi {
    @POST("base/config/all/global_version")
    @Headers(
        "secret:config",
        "url_key:domain_api_disoo",
    )
    /**
     * Param values may be null, and the reply wraps a string-keyed map in BaseModel.
     */
    suspend fun submitGlobalVersion(@Body params: Map<String, Any?>): BaseModel<Map<String, Any>>

    @Headers(
        "secret:config",
        "url_key:domain_api_disoo",
    )
    @GET("base/config/upgrade_popup/check_popup")
    suspend fun checkUpgradePopup(@Query("device_type") deviceType: String, @Query("shop_id") shopId: String, @Query("org_id") orgId: String): BaseModel<UpgradePopupModel>
}
