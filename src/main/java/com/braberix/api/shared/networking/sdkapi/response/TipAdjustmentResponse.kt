/*
 * Holds the tip adjustment reply: its GUID, the issuer text and the HTTP status. The status is
 * kept here as a nullable string, and unknown fields are skipped.
 */
package com.braberix.api.shared.networking.sdkapi.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "tipadjustment")
class TipAdjustmentResponse {
    var tipAdjustmentGuid: String? = null
    var issuerResponseText: String? = null
    var httpStatus: String? = null
}
