/*
 * Describes two suspending HTTP endpoints: a GET to init that returns the Pusher configuration,
 * and a POST that uploads a transaction result under a token in the path. Both send a CrKeyCloud
 * key header and a timestamp header.
 */
package com.braberix.api.shared.networking.cloudapi

import com.braberix.api.cloud.model.PusherConfiguration
import com.braberix.api.shared.TransactionResult
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.POST

/**
 * Callers here must pass the CrKeyCloud key explicitly, which CloudApiInterface.getConfig does not
 * take as a parameter.
 */
interface CloudApiRetrofitInterface {

    /**
     * Gets the Pusher configuration
     *
     * @param timestamp Timestamp sent in the request header
     */
    @GET("init")
    @Headers("Content-Type: application/json")
    suspend fun getConfig(@Header("timestamp") timestamp: String, @Header("CrKeyCloud") apiKey: String): Response<PusherConfiguration>

    /**
     * Sends transaction result to the cloud
     *
     * @param token Token in the request path
     * @param body JSON body containing transaction result
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("transaction-result/{token}")
    suspend fun sendTransactionResult(
        @Path("token") token: String,
        @Header("CrKeyCloud") cloudKey: String,
        @Header("timestamp") timestamp: String,
        @Body body: TransactionResult,
    ): Response<Unit>
}
