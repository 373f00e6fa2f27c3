/*
 * Receives the outcome of the mPOS authentication of the terminal with the host.
 */
package com.braberix.api.shared.auth

import com.braberix.api.shared.AuthenticationResponse

interface HapiMPosAuthResponse {
    fun setAuthenticationResult(authenticationResponse: AuthenticationResponse)
}
