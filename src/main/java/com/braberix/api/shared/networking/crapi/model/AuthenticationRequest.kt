package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * AuthenticationRequest is used to perform *authentication* request via *gateway* request.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "authentication")
class AuthenticationRequest(var serialNumber: String, var deviceType: String)
