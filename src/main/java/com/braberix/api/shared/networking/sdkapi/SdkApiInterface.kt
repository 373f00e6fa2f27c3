/*
 * Declares the Retrofit endpoints of the SDK financial API: card tokenization, pre-authorization
 * capture and increase, reversal, and tip adjustment. Each one posts its request object as the
 * body, which is serialized through the XML converter that SdkApiClient registers. Each returns a
 * Call that the caller must execute or enqueue.
 */
package com.braberix.api.shared.networking.sdkapi

import com.braberix.api.shared.networking.sdkapi.request.CardTokenizationRequest
import com.braberix.api.shared.networking.sdkapi.request.PreAuthorizationCaptureRequest
import com.braberix.api.shared.networking.sdkapi.request.PreAuthorizationIncreaseRequest
import com.braberix.api.shared.networking.sdkapi.request.SdkApiReversalRequest
import com.braberix.api.shared.networking.sdkapi.request.TipAdjustmentRequest
import com.braberix.api.shared.networking.sdkapi.response.CardTokenizationResponse
import com.braberix.api.shared.networking.sdkapi.response.PreAuthorizationCaptureResponse
import com.braberix.api.shared.networking.sdkapi.response.PreAuthorizationIncreaseResponse
import com.braberix.api.shared.networking.sdkapi.response.ReversalResponse
import com.braberix.api.shared.networking.sdkapi.response.TipAdjustmentResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface SdkApiInterface {
    /**
     * These paths begin with a slash, so Retrofit resolves them from the host root of the base URL
     * and drops any path segment the base URL carries.
     */
    @POST("/sdk/financial/v1/cardtokenization")
    fun cardTokenization(@Body request: CardTokenizationRequest): Call<CardTokenizationResponse>

    @POST("/sdk/financial/v1/preauthorization/capture")
    fun preAuthorizationCapture(@Body request: PreAuthorizationCaptureRequest): Call<PreAuthorizationCaptureResponse>

    @POST("/sdk/financial/v1/preauthorization/increase")
    fun preAuthorizationIncrease(@Body request: PreAuthorizationIncreaseRequest): Call<PreAuthorizationIncreaseResponse>

    @POST("/sdk/financial/v1/reversal")
    fun reversal(@Body request: SdkApiReversalRequest): Call<ReversalResponse>

    @POST("/sdk/financial/v1/tipadjustment")
    fun tipAdjustment(@Body request: TipAdjustmentRequest): Call<TipAdjustmentResponse>
}
