/*
 * Asks for a new access token with the refresh token of the last one.
 */
package com.braberix.api.shared.networking.tokenapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.Util

@JsonIgnoreProperties(ignoreUnknown = true)
class RefreshTokenRequest {
    var refreshToken: String? = null
    var dateTime: String = Util.getFormattedNowDateMillis()
}
