/*
 * Adapts the Retrofit certificate service to RemoteCertificateDao and turns every remote outcome
 * into a Result, so callers receive no exception other than cancellation. Any other Throwable
 * thrown by a call becomes an error Result wrapping a NetworkException.
 */
package com.braberix.api.cloud.infrastructure.aws.remote

import com.braberix.api.cloud.infrastructure.aws.remote.data.JsonCertificateStatusRequest
import com.braberix.api.shared.CertificateData
import com.braberix.api.shared.CertificateStatus
import com.braberix.api.shared.Result
import com.braberix.api.shared.networking.NetworkException
import kotlin.coroutines.cancellation.CancellationException

class AwsIotRemoteCertificateDao(private val remoteCertificateService: RemoteCertificateService) : RemoteCertificateDao {

    override suspend fun getCertificate(deviceId: String): Result<CertificateData> {
        return try {
            val certificate = remoteCertificateService.getCertificate(deviceId)
            // A certificate that arrives but fails isValid() becomes an error, so Success only
            // ever holds a certificate that passed the check.
            if (certificate.isValid) {
                Result.Success(certificate)
            } else {
                Result.Error(NetworkException("Error getting certificate: Invalid certificate"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(NetworkException("Error getting certificate", e))
        }
    }

    override suspend fun getCertificateStatus(deviceId: String, certificateSha256: String): Result<CertificateStatus> {
        return try {
            // Any exception other than cancellation from the request, or from CertificateStatus.from
            // on the status string, is caught below.
            Result.Success(CertificateStatus.from(remoteCertificateService.getCertificateStatus(deviceId, JsonCertificateStatusRequest(certificateSha256)).status))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(NetworkException("Error getting certificate status", e))
        }
    }
}
