/*
 * Retrofit interface whose suspend call fetches one device's template under partner and merchant
 * path segments.
 */
package com.braberix.api.shared.networking.tms

import retrofit2.http.GET
import retrofit2.http.Path

interface TmsTemplateWebservice {

    /**
     * The final segment joins deviceTypeName and serialNumber with a hyphen, so "typeA" and "42"
     * give "typeA-42".
     */
    @GET("partners/{partnerIdAlpha}/merchants/{merchantIdAlpha}/devices/{deviceTypeName}-{sn}/template")
    suspend fun getDeviceTemplate(
        @Path("partnerIdAlpha") partnerIdAlpha: String,
        @Path("merchantIdAlpha") merchantIdAlpha: String,
        @Path("deviceTypeName") deviceTypeName: String,
        @Path("sn") serialNumber: String,
    ): TmsTemplateResponse
}
