/*
 * Gets a KeyStore for the device's AWS IoT connection from a certificate stored locally under one
 * fixed id. The certificate's status is checked remotely by its SHA-256 fingerprint, and a new one
 * is fetched when none is stored, it has expired or it is close to expiring. getKeyStore is the
 * entry point and routes to renewCertificate or validateCertificate, and validation can itself
 * call renewCertificate. A null result means no usable keystore.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.infrastructure.aws.local.LocalEndpointConfigDao
import com.braberix.api.cloud.infrastructure.aws.remote.RemoteCertificateDao
import com.braberix.api.shared.CertificateStatus
import com.braberix.api.shared.CertificateValidation
import com.braberix.api.shared.LocalCertificateStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import java.security.KeyStore

class CertificateHelper(
    private val deviceId: String,
    private val remoteCertificateDao: RemoteCertificateDao,
    private val localCertificateDao: LocalCertificateDao,
    private val localEndpointConfigDao: LocalEndpointConfigDao,
) {

    /**
     * Returns null when renewal or validation fails, and also for a disabled certificate, because
     * that result carries a null keystore.
     */
    suspend fun getKeyStore(): KeyStore? {
        val keyStore = localCertificateDao.getKeystore(certificateId)
        val cert = localCertificateDao.get(certificateId)
        // If either the keystore or the certificate is missing, the code renews instead of
        // validating, since the fingerprint needs the certificate.
        return if (keyStore == null || cert == null) {
            Logger.info("AWS - Certificate not found, renewing certificate")
            val certificateValidation = renewCertificate()
            certificateValidation?.keyStore
        } else {
            val sha256 = AwsIotUtils.sha256FingerPrint(cert.encoded)
            val certificateValidation = validateCertificate(keyStore, sha256)
            certificateValidation?.keyStore
        }
    }

    /**
     * A Result.Error saves nothing and returns null. On success, the certificate and key are saved
     * before the endpoint settings, and the result is marked RENEWED.
     */
    internal suspend fun renewCertificate(): CertificateValidation? {
        return when (val result = remoteCertificateDao.getCertificate(deviceId)) {
            is Result.Success -> {
                Logger.info("AWS - Certificate renewed")
                localCertificateDao.save(certificateId, result.data.certificate, result.data.key)
                localEndpointConfigDao.save(EndpointConfig(
                    endpoint = result.data.endpoint,
                    topicTemplate = result.data.topicTemplate,
                    shadowTemplate = result.data.shadowTemplate,
                    isAutoReconnect = result.data.isAutoReconnect,
                    minRetryTimeout = result.data.minRetryTimeout,
                    maxRetryTimeout = result.data.maxRetryTimeout,
                    maxRetryAttempts = result.data.maxRetryAttempts,
                    keepAlive = result.data.keepAlive,
                ))
                // The keystore is read back from storage under the id it was just saved under. It
                // is not built from the response.
                val keyStore = localCertificateDao.getKeystore(certificateId)
                CertificateValidation(LocalCertificateStatus.RENEWED, keyStore)
            }
            is Result.Error -> {
                Logger.info("AWS - Failed to renew certificate")
                null
            }
        }
    }

    /**
     * Loads both items from storage and returns null if either is missing. Unlike getKeyStore, it
     * never renews in that case.
     */
    internal suspend fun validateCertificate(): CertificateValidation? {
        val keystore = localCertificateDao.getKeystore(certificateId)
        val certificate = localCertificateDao.get(certificateId)
        return if (keystore != null && certificate != null) {
            validateCertificate(keystore, AwsIotUtils.sha256FingerPrint(certificate.encoded))
        } else {
            null
        }
    }

    /**
     * Maps the remote status to a local one. Any response that is not a success yields null.
     */
    internal suspend fun validateCertificate(keyStore: KeyStore, sha256FingerPrint: String): CertificateValidation? {
        return when (val response = remoteCertificateDao.getCertificateStatus(deviceId, sha256FingerPrint)) {
            is Result.Success -> {
                when (response.data) {
                    CertificateStatus.VALID -> {
                        Logger.info("AWS - Certificate is valid")
                        CertificateValidation(LocalCertificateStatus.VALID, keyStore)
                    }
                    // The DISABLED status is kept but the keystore is dropped, so callers can tell
                    // a disabled certificate apart from a failed check.
                    CertificateStatus.DISABLED -> {
                        Logger.info("AWS - Certificate is disabled")
                        CertificateValidation(LocalCertificateStatus.DISABLED, null)
                    }
                    CertificateStatus.ALMOST_EXPIRED -> {
                        Logger.info("AWS - Certificate is almost expired")
                        // If renewal fails, the current certificate is still usable
                        renewCertificate() ?: CertificateValidation(LocalCertificateStatus.ALMOST_EXPIRED, keyStore)
                    }
                    // There is no fallback here: if renewal fails, the result is null because the
                    // expired keystore is not returned.
                    CertificateStatus.EXPIRED -> {
                        Logger.info("AWS - Certificate is expired")
                        renewCertificate()
                    }
                }
            }
            else -> {
                Logger.info("AWS - Failed to validate certificate")
                null
            }
        }
    }

    companion object {
        /**
         * Every keystore and certificate read or write in this class uses this one id.
         */
        const val certificateId = "AwsIotCertificate"
    }
}
