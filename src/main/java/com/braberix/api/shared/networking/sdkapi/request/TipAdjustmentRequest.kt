/*
 * Asks to add a tip, given as a string, to the earlier transaction named by originalGuid.
 */
package com.braberix.api.shared.networking.sdkapi.request

import com.fasterxml.jackson.annotation.JsonInclude
import xml.RootElementName

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@RootElementName(localName = "tipadjustment")
class TipAdjustmentRequest(
    val originalGuid: String,
    val tipAmount: String
) : SdkApiRequest()
