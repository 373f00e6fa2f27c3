/*
 * Declares suspend operations that fetch a device's certificate and look up the status of a
 * certificate, each returning a Result.
 */
package com.braberix.api.cloud.infrastructure.aws.remote

import com.braberix.api.shared.CertificateData
import com.braberix.api.shared.CertificateStatus
import com.braberix.api.shared.Result

interface RemoteCertificateDao {

    suspend fun getCertificate(deviceId: String): Result<CertificateData>
    suspend fun getCertificateStatus(deviceId: String, certificate: String): Result<CertificateStatus>
}
