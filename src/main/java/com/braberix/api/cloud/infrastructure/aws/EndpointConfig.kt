/*
 * Holds the endpoint, topic templates and connection retry and keep-alive settings saved after a
 * certificate renewal; isValid checks only the three text fields and rejects blank ones.
 */
package com.braberix.api.cloud.infrastructure.aws

data class EndpointConfig(
    val endpoint: String = "",
    val topicTemplate: String = "",
    val shadowTemplate: String = "",
    val isAutoReconnect: Boolean,
    val minRetryTimeout: Int,
    val maxRetryTimeout: Int,
    val maxRetryAttempts: Int,
    val keepAlive: Int,
) {
    fun isValid() = !endpoint.isBlank() && !topicTemplate.isBlank() && !shadowTemplate.isBlank()
}
