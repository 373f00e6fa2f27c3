/*
 * Base options class that adds a merchant authorisation object. When serialising, Jackson skips
 * unknown properties and leaves out empty values.
 */
package com.braberix.api.shared.options

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.agreements.MerchantAuth
import g2.b_2
import g2.c

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class MerchantAuthOptions public constructor() : Options() {
    @b_2(localName = "agreement")
    @c(localName = "credential")
    var merchantAuth: MerchantAuth = MerchantAuth()
}
