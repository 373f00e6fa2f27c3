/*
 * Options for mail- or telephone-order payments. They add card token, AVS, tokenisation, billing,
 * channel and remittance settings to merchant authorisation.
 */
package com.braberix.api.shared.options

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.HapiExperimental
import com.braberix.api.shared.MoToChannel
import java.math.BigInteger

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class MoToOptions(
    override val moneyRemittanceOptions: MoneyRemittanceOptions? = null
) : MerchantAuthOptions(), MoneyRemittance, CheckDuplicatesOptions {
    var cardToken: String? = null
    var enableAvsFields: Boolean = false
    /**
     * AVS fields are shown only when enabled and no billing is supplied. For example,
     * enableAvsFields true with billing set gives false.
     */
    val shouldShowAVSFields: Boolean
        get() = enableAvsFields && billing == null
    /**
     * Unlike SaleOptions and RefundOptions, duplicate checking is off by default here.
     */
    override var checkDuplicates: Boolean = false
    var channel: MoToChannel? = null
    var tokenize: Boolean = false
    var billing: Billing? = null
    @HapiExperimental
    override var surchargeAmount: BigInteger? = null
}
