/*
 * Holds a parsed shadow financial request with its version and client token.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.infrastructure.CloudFinancialRequest

data class AwsFinancialRequest(
    val version: Int,
    val request: CloudFinancialRequest,
    val clientToken: String
)
