/*
 * Sale options that add duplicate checking (on by default), remittance, surcharge, budget number
 * and tip settings to bypass options. They can also be converted to sale-and-tokenise options.
 */
package com.braberix.api.shared.options

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.HapiExperimental
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.extensions.copy
import java.math.BigInteger

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class SaleOptions(
    override var checkDuplicates: Boolean = true,
    override val moneyRemittanceOptions: MoneyRemittanceOptions? = null
) : BypassOptions(), CheckDuplicatesOptions, MoneyRemittance {

    @HapiExperimental
    override var surchargeAmount: BigInteger? = null

    var budgetNumber: String? = null

    var tipConfiguration: TipConfiguration? = null

    fun toSaleAndTokenizeOptions() : SaleAndTokenizeOptions {
        // Remittance details must go through the constructor because the property is a val and
        // cannot be assigned later.
        val options = SaleAndTokenizeOptions(this.moneyRemittanceOptions)
        // copy receives the new instance and this; the same pattern appears in the reversal
        // constructors.
        options.copy(this)
        return options
    }
}
