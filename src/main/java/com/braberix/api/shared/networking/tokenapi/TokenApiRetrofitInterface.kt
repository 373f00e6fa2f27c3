/*
 * Retrofit endpoints that each POST the request body and return the decoded TokenResponse,
 * throwing on failure.
 */
package com.braberix.api.shared.networking.tokenapi

import retrofit2.http.Body
import retrofit2.http.POST

interface TokenApiRetrofitInterface {

    @POST("token/login")
    suspend fun token(@Body body: TokenRequest): TokenResponse

    @POST("token/refresh")
    suspend fun refreshToken(@Body body: RefreshTokenRequest): TokenResponse
}
