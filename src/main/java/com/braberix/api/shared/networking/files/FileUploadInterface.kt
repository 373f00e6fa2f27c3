/*
 * Declares a suspend call that sends a FileUploadRequest as JSON to the files path of the reader
 * named by serialNumber. The secret goes in the X-Shared-Secret header, and the result comes
 * wrapped in NetworkResponse.
 */
package com.braberix.api.shared.networking.files

import com.braberix.api.shared.networking.crapi.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.POST

interface FileUploadInterface {
    @Headers("Content-Type:application/json")
    @POST("api/readers/{serialNumber}/files")
    suspend fun upload(
        @Path("serialNumber") serialNumber: String,
        @Header("X-Shared-Secret") sharedSecret: String,
        @Body body: FileUploadRequest
    ): NetworkResponse<FileUploadResponse, Throwable>
}
