/*
 * Base options class that adds a merchant authorisation object. When serialising, Jackson skips
 * unknown properties and leaves out empty values.
 */
package com.braberix.api.shared.options

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.agreements.MerchantAuth
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class MerchantAuthOptions public constructor() : Options() {
    @JacksonXmlElementWrapper(localName = "agreement")
    @JacksonXmlProperty(localName = "credential")
    var merchantAuth: MerchantAuth = MerchantAuth()
}
