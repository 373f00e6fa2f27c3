/*
 * Declares two Retrofit POST endpoints that upload a receipt for one reader, differing only in
 * whether a guid path segment is appended.
 */
package com.braberix.api.shared.networking.infrastructure

import com.braberix.api.shared.networking.crapi.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ReceiptRetrofitApi {

    /**
     * Sends receipt to server where guid is specified
     */
    @POST("/api/readers/{manufacturer}{model}-{serialNumber}/receipts/{guid}")
    suspend fun uploadReceipt(
        @Path("manufacturer") manufacturer: String,
        @Path("model") model: String,
        @Path("serialNumber") serialNumber: String,
        @Path("guid") guid: String,
        @Body body: ReceiptRequest
    ): NetworkResponse<Unit, Throwable>

    /**
     * Sends receipt to server without guid
     */
    @POST("/api/readers/{manufacturer}{model}-{serialNumber}/receipts")
    suspend fun uploadReceipt(
        @Path("manufacturer") manufacturer: String,
        @Path("model") model: String,
        @Path("serialNumber") serialNumber: String,
        @Body body: ReceiptRequest
    ): NetworkResponse<Unit, Throwable>
}
