/*
 * Retrofit interface whose generated implementation sends POST requests with deviceId placed in
 * the path.
 */
package com.braberix.api.cloud.infrastructure.aws.remote

import com.braberix.api.cloud.infrastructure.aws.remote.data.JsonCertificateStatusRequest
import com.braberix.api.cloud.infrastructure.aws.remote.data.JsonCertificateStatusResponse
import com.braberix.api.shared.CertificateData
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface RemoteCertificateService {
    @POST("/devices/{deviceId}/init")
    suspend fun getCertificate(@Path("deviceId") deviceId: String): CertificateData

    /**
     * The request object is serialized as the JSON body carrying the hash, and the reply is parsed
     * into a status string.
     */
    @POST("/devices/{deviceId}/validate")
    suspend fun getCertificateStatus(@Path("deviceId") deviceId: String, @Body certificateSha256: JsonCertificateStatusRequest): JsonCertificateStatusResponse
}
