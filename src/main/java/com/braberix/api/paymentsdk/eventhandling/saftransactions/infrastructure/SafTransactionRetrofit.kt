/*
 * Declares the two suspend HTTP calls for stored transactions: a status lookup by transaction
 * reference, and a publish that sends a SafTransactionRequest as the body. Both report failure
 * inside NetworkResponse as a Throwable.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure

import com.braberix.api.shared.networking.crapi.NetworkResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SafTransactionRetrofit {
    /**
     * The argument fills the path, so reference R1 requests saf/R1/status.
     */
    @GET("saf/{transactionReference}/status")
    suspend fun getSafTransactionStatus(@Path("transactionReference") transactionReference: String): NetworkResponse<GetSafTransactionStatusResponse, Throwable>

    @POST("saf/publish")
    suspend fun publishSafTransaction(@Body request: SafTransactionRequest): NetworkResponse<Unit, Throwable>
}
