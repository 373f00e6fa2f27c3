/*
 * Root of the options hierarchy, holding the reference, tax, surcharge, metadata and
 * purchase-order fields shared by every transaction type. Jackson ignores unknown properties and
 * drops null or empty values.
 */
package com.braberix.api.shared.options

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.HapiExperimental
import com.braberix.api.shared.Metadata
import com.braberix.api.shared.TaxInformation
import kotlin.Deprecated
import java.math.BigInteger

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class Options public constructor() {
    /**
     * Empty by default, so NON_EMPTY inclusion leaves it out of serialised output until it is set.
     */
    var customerReference: String = ""

    @Deprecated("Use taxInformation")
    public var taxAmount: BigInteger? = null

    @HapiExperimental
    open var surchargeAmount: BigInteger? = null

    var metadata: Metadata? = null

    @HapiExperimental
    var taxInformation: TaxInformation? = null

    @HapiExperimental
    var purchaseOrderNumber: String? = null
}
