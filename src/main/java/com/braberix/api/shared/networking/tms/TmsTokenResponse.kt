/*
 * Serializable token reply where scopes arrive as one string and expiresIn as a Long.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.Serializable

@Serializable
data class TmsTokenResponse(
    val accessToken: String,
    val refreshToken: String,
    val scopes: String,
    val expiresIn: Long,
)
