/*
 * Reply to a reversal sent to the SDK API: the reversal's own GUID, the reversed transaction's
 * GUID and the reversed amount.
 */
package com.braberix.api.shared.networking.sdkapi.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.ReversalDomain

/**
 * The class binds to a <reversal> root element, and unknown elements are ignored rather than
 * failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "reversal")
open class ReversalResponse : SdkApiFinancialResponse() {
    var reversalGuid: String? = null
    var originalGuid: String? = null
    /**
     * The amount is kept as the text received, and it becomes an empty string in the domain object
     * when absent.
     */
    var amount: String? = null

    override fun getType(): TransactionType = TransactionType.REVERSAL

    /**
     * The arguments are positional, so their order must match the ReversalDomain constructor. The
     * three reversal fields and most inherited strings fall back to empty, but customerReference,
     * the update URLs and issuerResponseText may stay null.
     */
    override fun to(): ReversalDomain = ReversalDomain(
        httpStatus,
        cardTypeName.orEmpty(),
        maskedCardNumber.orEmpty(),
        expiryDateMMYY.orEmpty(),
        approvalCode.orEmpty(),
        customerReference,
        acquirerTid.orEmpty(),
        terminalDateTime.orEmpty(),
        softwareUpdateUrl,
        firmwareUpdateUrl,
        configUpdateRequired,
        issuerResponseText,
        currency.orEmpty(),
        reversalGuid.orEmpty(),
        originalGuid.orEmpty(),
        amount.orEmpty()
    )
}
