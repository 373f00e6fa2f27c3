/*
 * Holds the result of a gateway authentication, a GUID and a token, on top of the shared response
 * fields. JSON properties it does not know are ignored, and the private constructor stops other
 * code from creating it directly.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.networking.crapi.model.response.ViscusBaseResponse

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * AuthResponse is used to get response for *authentication* via *gateway* request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "authentication")
class AuthResponseGateway private constructor() : ViscusBaseResponse() {
    /**
     * Both values stay null unless the response supplies them.
     */
    var authenticationGuid: String? = null
    var authenticationToken: String? = null
}
