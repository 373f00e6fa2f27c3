/*
 * Declares one suspend call that streams the body found at an absolute URL, wrapped in
 * NetworkResponse.
 */
package com.braberix.api.shared.networking.fileapi

import com.braberix.api.shared.networking.crapi.NetworkResponse
import okhttp3.ResponseBody
import retrofit2.http.Streaming
import retrofit2.http.Url
import retrofit2.http.GET

interface FileApiInterface {
    @Streaming
    @GET
    suspend fun downloadFile(@Url fileUrl :String) : NetworkResponse<ResponseBody, Throwable>
}
