/*
 * How a sale takes its tip: a fixed tip amount already settled, or the settings of the tip dialog
 * (the base amount the percentages apply to, the offered percentages, whether a custom amount may
 * be entered or the tip skipped, and the dialog's header and footer texts).
 */
package com.braberix.api.shared

import java.math.BigInteger

class TipConfiguration() {
    /** A tip amount in minor units that is already settled; no dialog is shown for it. */
    var tipAmount: BigInteger? = null

    var baseAmount: BigInteger? = null
    var headerName: String = "Tip"
    var tipPercentages: List<Int> = emptyList()
    var isEnterAmountEnabled: Boolean = true
    var isSkipEnabled: Boolean = true
    var footer: String = ""

    constructor(tipAmount: BigInteger) : this() {
        this.tipAmount = tipAmount
    }
}
