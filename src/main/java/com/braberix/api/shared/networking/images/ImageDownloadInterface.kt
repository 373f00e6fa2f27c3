/*
 * Declares one suspend call that fetches an absolute URL and returns its body as a ByteArray in
 * NetworkResponse.
 */
package com.braberix.api.shared.networking.images

import com.braberix.api.shared.networking.crapi.NetworkResponse
import xo.Url
import xo.f_2

interface ImageDownloadInterface {
    @f_2
    suspend fun download(
        @Url fileUrl: String
    ): NetworkResponse<ByteArray, Throwable>
}
