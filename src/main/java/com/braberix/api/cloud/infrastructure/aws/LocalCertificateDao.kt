package com.braberix.api.cloud.infrastructure.aws

import java.security.KeyStore
import java.security.cert.Certificate

/**
 * Device storage of the AWS IoT client certificate and its private key.
 */
interface LocalCertificateDao {
    fun get(certificateId: String): Certificate?

    fun getKeystore(certificateId: String): KeyStore?

    fun save(certificateId: String, certificate: String, key: String)
}
