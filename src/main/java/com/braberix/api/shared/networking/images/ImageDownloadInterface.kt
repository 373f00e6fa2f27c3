/*
 * Declares one suspend call that fetches an absolute URL and returns its body as a ByteArray in
 * NetworkResponse.
 */
package com.braberix.api.shared.networking.images

import com.braberix.api.shared.networking.crapi.NetworkResponse
import retrofit2.http.Url
import retrofit2.http.GET

interface ImageDownloadInterface {
    @GET
    suspend fun download(
        @Url fileUrl: String
    ): NetworkResponse<ByteArray, Throwable>
}
