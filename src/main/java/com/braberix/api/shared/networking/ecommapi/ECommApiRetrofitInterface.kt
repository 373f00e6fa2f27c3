/*
 * Retrofit declarations of the ecomm API's MOTO endpoints. Each method POSTs its request object as
 * the body to a path relative to the configured base URL. It returns an unexecuted
 * Call<MoToBaseResponse>, which the caller must execute or enqueue. All five operations share that
 * one response type, and how bodies are serialized depends on the converter set on the Retrofit
 * instance.
 */
package com.braberix.api.shared.networking.ecommapi

import com.braberix.api.shared.networking.ecommapi.request.MoToCancelRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToPreauthorizationRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToReversalRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToSaleRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ECommApiRetrofitInterface {

    @POST("moto/sale")
    fun sale(@Body body: MoToSaleRequest): Call<MoToBaseResponse>

    @POST("moto/refund")
    fun refund(@Body body: MoToRefundRequest): Call<MoToBaseResponse>

    @POST("moto/cancel")
    fun cancel(@Body body: MoToCancelRequest): Call<MoToBaseResponse>

    @POST("moto/preauthorization")
    fun preauthorization(@Body body: MoToPreauthorizationRequest): Call<MoToBaseResponse>

    @POST("moto/reversal")
    fun reversal(@Body body: MoToReversalRequest): Call<MoToBaseResponse>
}
