/*
 * Asks to raise the amount of an earlier pre-authorization; subtract defaults to 0 and may also be
 * passed as null.
 */
package com.braberix.api.shared.networking.sdkapi.request

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "preauthincrease")
class PreAuthorizationIncreaseRequest(
    val increaseAmount: String,
    val originalGuid: String,
    val subtract: Int? = 0
) : SdkApiRequest()
