/*
 * Reads and writes one device's configuration parameters, addressed by partner, merchant, device
 * type and serial number. The device path segment joins deviceTypeName and sn with a hyphen, so
 * type A with serial 123 becomes A-123.
 */
package com.braberix.api.shared.networking.cloudapi

import com.braberix.api.shared.networking.cloudapi.models.ConfigParamsDto
import com.braberix.api.shared.networking.cloudapi.models.UpdateConfigParamsDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.PUT

interface ConfigWebservice {

    /**
     * Returns the decoded ConfigParamsDto directly rather than a wrapped response.
     */
    @GET("partners/{partner_id_alpha}/merchants/{merchant_id_alpha}/devices/{deviceTypeName}-{sn}/config")
    suspend fun getConfig(
        @Path("partner_id_alpha") partnerIdAlpha: String,
        @Path("merchant_id_alpha") merchantIdAlpha: String,
        @Path("deviceTypeName") deviceTypeName: String,
        @Path("sn") sn: String,
    ): ConfigParamsDto

    /**
     * Sends the new version and parameter list as the body and returns nothing.
     */
    @PUT("partners/{partner_id_alpha}/merchants/{merchant_id_alpha}/devices/{deviceTypeName}-{sn}/config")
    suspend fun updateConfig(
        @Path("partner_id_alpha") partnerIdAlpha: String,
        @Path("merchant_id_alpha") merchantIdAlpha: String,
        @Path("deviceTypeName") deviceTypeName: String,
        @Path("sn") sn: String,
        @Body body: UpdateConfigParamsDto,
    )
}
