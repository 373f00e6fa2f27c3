/*
 * Holds the store-and-forward limits from the server and converts them into the domain
 * StoreAndForwardConfig.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.Currency
import com.braberix.api.shared.config.domain.StoreAndForwardConfig
import com.braberix.api.shared.verifiers.parameters.MaxAmountAllowed
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "storeAndForward")
class ViscusStoreAndForward {

    /**
     * With no element bound, the feature is disabled, every limit is zero and the currency is an
     * empty string.
     */
    var enabled: Boolean = false
    var maxAmountPerBatch: Int = 0
    var maxAmountPerCard: Int = 0
    var maxAmountPerTransaction: Int = 0
    var currency: String = ""

    /**
     * Only the per-card limit is wrapped, as a BigInteger inside MaxAmountAllowed. The batch and
     * transaction limits pass through as plain Int. The currency string goes straight to
     * Currency.parse.
     */
    fun to(): StoreAndForwardConfig = StoreAndForwardConfig(
            enabled = enabled,
            maxAmountPerBatch = maxAmountPerBatch,
            maxAmountPerTransaction = maxAmountPerTransaction,
            maxAmountPerCard = MaxAmountAllowed(maxAmountPerCard.toBigInteger()),
            currency = Currency.parse(currency)
    )

}
