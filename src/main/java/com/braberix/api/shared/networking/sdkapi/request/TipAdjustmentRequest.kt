/*
 * Asks to add a tip, given as a string, to the earlier transaction named by originalGuid.
 */
package com.braberix.api.shared.networking.sdkapi.request

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "tipadjustment")
class TipAdjustmentRequest(
    val originalGuid: String,
    val tipAmount: String
) : SdkApiRequest()
