/*
 * Receives the outcome of a tip dialog: the tip the customer chose, or a timeout.
 */
package com.braberix.api.paymentsdk.dialogs

import java.math.BigInteger

interface TipDialogResultListener {
    fun onTipSelected(tip: BigInteger)
    fun onTimeout()
}
