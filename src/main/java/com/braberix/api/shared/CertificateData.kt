/*
 * Holds certificate, key, endpoint and template strings with retry and keep-alive settings, all
 * with defaults so a partly filled JSON object still builds.
 */
package com.braberix.api.shared

import com.fasterxml.jackson.annotation.JsonProperty

data class CertificateData(
    val certificate: String = "",
    val key: String = "",
    val endpoint: String = "",
    val topicTemplate: String = "",
    val shadowTemplate: String = "",
    @field:JsonProperty("isAutoReconnect")
    val isAutoReconnect: Boolean = true,
    val minRetryTimeout: Int = 4,
    val maxRetryTimeout: Int = 120,
    val maxRetryAttempts: Int = -1,
    val keepAlive: Int = 300,
) {

    /**
     * Needs isBlank to return false for each of the five strings; the boolean and numeric settings
     * play no part in the check.
     */
    val isValid: Boolean
        // Valid only when none of the text fields is blank
        get() = !certificate.isBlank()
                && !key.isBlank()
                && !endpoint.isBlank()
                && !topicTemplate.isBlank()
                && !shadowTemplate.isBlank()

}
