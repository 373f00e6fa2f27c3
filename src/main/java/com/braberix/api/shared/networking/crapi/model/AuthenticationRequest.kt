package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude

import g2.d_2

/**
 * AuthenticationRequest is used to perform *authentication* request via *gateway* request.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@d_2(localName = "authentication")
internal class AuthenticationRequest(var serialNumber: String, var deviceType: String)
