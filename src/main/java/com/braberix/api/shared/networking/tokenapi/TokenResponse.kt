/*
 * Reply to a token or refresh-token request: the access token, the refresh token and the access
 * token's lifetime in seconds.
 */
package com.braberix.api.shared.networking.tokenapi

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenResponse {
    @JsonAlias("access_token")
    var accessToken: String? = null

    @JsonAlias("refresh_token")
    var refreshToken: String? = null

    @JsonAlias("expires_in")
    var expiresIn: String? = null
}
