/*
 * Declares the Retrofit calls that fetch the latest BIN list version and then download that
 * version's file. Both results come back as a NetworkResponse.
 */
package com.braberix.api.shared.networking.crapi

import retrofit2.http.GET
import retrofit2.http.Path

interface BinListApiInterface {

    @GET("binlist/version")
    suspend fun getLatestBinListVersion(): NetworkResponse<BinListVersionValue, Throwable>

    @GET("binlist/{version}/file")
    suspend fun downloadBinListFile(@Path("version") version: Int):
            NetworkResponse<BinListFileResponse, Throwable>
}
