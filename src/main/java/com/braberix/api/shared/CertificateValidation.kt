/*
 * Pairs a local certificate status with a key store, which may be null.
 */
package com.braberix.api.shared

import java.security.KeyStore

data class CertificateValidation(val status: LocalCertificateStatus, val keyStore: KeyStore?)
