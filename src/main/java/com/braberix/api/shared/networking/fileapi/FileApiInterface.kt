/*
 * Declares one suspend call that streams the body found at an absolute URL, wrapped in
 * NetworkResponse.
 */
package com.braberix.api.shared.networking.fileapi

import com.braberix.api.shared.networking.crapi.NetworkResponse
import okhttp3.ResponseBody
import xo.Streaming
import xo.Url
import xo.f_2

interface FileApiInterface {
    @Streaming
    @f_2
    suspend fun downloadFile(@Url fileUrl :String) : NetworkResponse<ResponseBody, Throwable>
}
