/*
 * Request body carrying the refresh token for the TMS token refresh call.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTmsTokenRequest(
    val refreshToken: String,
)
