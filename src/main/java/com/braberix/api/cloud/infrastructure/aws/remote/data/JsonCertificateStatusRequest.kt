/*
 * Body for the validate POST, holding the caller's certificate hash.
 */
package com.braberix.api.cloud.infrastructure.aws.remote.data

data class JsonCertificateStatusRequest(val certificateSha256: String = "")
