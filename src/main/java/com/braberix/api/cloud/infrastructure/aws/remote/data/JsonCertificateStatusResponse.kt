/*
 * Validate reply, whose status string the DAO maps via CertificateStatus.from.
 */
package com.braberix.api.cloud.infrastructure.aws.remote.data

data class JsonCertificateStatusResponse(val status: String = "")
