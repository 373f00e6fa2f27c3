/*
 * Options for a sale that also tokenises the card. Only remittance details are forwarded to
 * SaleOptions, so duplicate checking keeps its default of true.
 */
package com.braberix.api.shared.options

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class SaleAndTokenizeOptions(
    moneyRemittanceOptions: MoneyRemittanceOptions? = null
) : SaleOptions(moneyRemittanceOptions = moneyRemittanceOptions)
