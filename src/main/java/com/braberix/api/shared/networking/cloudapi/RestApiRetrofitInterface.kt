/*
 * Posts a transaction result to a full URL chosen by the caller instead of a fixed path.
 */
package com.braberix.api.shared.networking.cloudapi

import com.braberix.api.shared.TransactionResult
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface RestApiRetrofitInterface {
    /**
     * The same token goes out twice, under header names that differ only by hyphen versus
     * underscore.
     */
    @POST
    suspend fun sendTransactionResult(
        @Url url: String,
        @Header("AUTH-TOKEN") authToken: String,
        @Header("AUTH_TOKEN") auth_token: String,
        @Body body: TransactionResult,
    ): Response<Unit>
}
