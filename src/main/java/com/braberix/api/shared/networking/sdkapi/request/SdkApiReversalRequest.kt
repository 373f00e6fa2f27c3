/*
 * Reverses an earlier transaction named by originalGuid, giving a reason code. Amount and currency
 * are nullable, and NON_EMPTY leaves them out of the JSON when they are null.
 */
package com.braberix.api.shared.networking.sdkapi.request

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import java.math.BigDecimal
import java.util.Currency

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "reversal")
class SdkApiReversalRequest(
    val amount: BigDecimal?,
    val currency: Currency?,
    val originalGuid: String,
    val messageReasonCode: String
) : SdkApiRequest()
