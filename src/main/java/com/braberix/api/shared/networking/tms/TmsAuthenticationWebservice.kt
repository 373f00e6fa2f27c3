/*
 * Retrofit endpoints for TMS tokens. Both send the API key in the ApiKeyCloud header and decode
 * the same TmsTokenResponse.
 */
package com.braberix.api.shared.networking.tms

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * TMS authentication endpoints: obtain a TMS token with the API key, or refresh it
 * with a previously issued `refreshToken`.
 */
interface TmsAuthenticationWebservice {

    /**
     * As with any Retrofit suspend call that returns a body type, a non-2xx reply throws instead
     * of returning.
     */
    @POST("tms/token")
    suspend fun getTmsToken(
        @Header("ApiKeyCloud") apiKey: String,
        @Body request: TmsTokenRequest,
    ): TmsTokenResponse

    @POST("tms/token/refresh")
    suspend fun refreshTmsToken(
        @Header("ApiKeyCloud") apiKey: String,
        @Body request: RefreshTmsTokenRequest,
    ): TmsTokenResponse
}
