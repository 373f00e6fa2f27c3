/*
 * Tax fields for a gateway request, built from a TaxInformation and a currency. The amount is
 * formatted through gatewayFormat for that currency. The identifier is TAX_EXEMPT (2) when
 * taxExempt is true and LOCAL_SALES_TAX (1) otherwise.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.TaxInformation
import com.braberix.api.shared.gatewayFormat

@JsonInclude(JsonInclude.Include.NON_EMPTY)
class TaxInformationFields(
    /**
     * Tax amount
     */
    var taxAmount: String,

    /**
     * Refer to [TaxInformation.taxExempt]
     */
    var taxAmountIdentifier: Int
) {

    companion object {
        const val LOCAL_SALES_TAX = 1
        const val TAX_EXEMPT = 2

        fun from(taxInformation: TaxInformation, currency: com.braberix.api.shared.Currency) =
            TaxInformationFields(
                taxAmount = taxInformation.taxAmount.gatewayFormat(currency),
                taxAmountIdentifier = if (taxInformation.taxExempt) TAX_EXEMPT else LOCAL_SALES_TAX
            )
    }
}
