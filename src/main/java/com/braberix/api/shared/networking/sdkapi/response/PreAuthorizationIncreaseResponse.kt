/*
 * Reply to a pre-authorization increase sent to the SDK API: the increase's GUID, the amounts and
 * whether the amount was taken off instead of added.
 */
package com.braberix.api.shared.networking.sdkapi.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.PreAuthIncreaseDomain

/**
 * Jackson maps a <preauthincrease> root element onto this class, and elements with no matching
 * property are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "preauthincrease")
open class PreAuthorizationIncreaseResponse : SdkApiFinancialResponse() {
    var preAuthorizationGuid: String? = null
    var preAuthorizationIncreaseGuid: String? = null
    /**
     * The amounts stay as the text the reply carried, and nothing here parses or checks them.
     */
    var increaseAmount: String? = null
    var tipAmount: String? = null
    var holdAmount: String? = null
    var originalAmount: String? = null
    /**
     * This is null when the reply has no such element, and it reaches the domain object as null
     * rather than false.
     */
    var subtract: Boolean? = null

    override fun getType(): TransactionType = TransactionType.PRE_AUTHORIZATION_INCREASE

    /**
     * The arguments are positional, so their order must follow the PreAuthIncreaseDomain
     * constructor. Most absent strings become empty, but customerReference, the update URLs,
     * issuerResponseText, tipAmount and subtract may stay null.
     */
    override fun to(): PreAuthIncreaseDomain = PreAuthIncreaseDomain(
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
        preAuthorizationGuid.orEmpty(),
        preAuthorizationIncreaseGuid.orEmpty(),
        increaseAmount.orEmpty(),
        tipAmount,
        holdAmount.orEmpty(),
        originalAmount.orEmpty(),
        subtract
    )
}
