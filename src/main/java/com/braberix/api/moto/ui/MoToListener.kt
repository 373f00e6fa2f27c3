/*
 * Told how the MoTo card entry ended: with the entered card, cancelled, or timed out.
 */
package com.braberix.api.moto.ui

import com.braberix.api.shared.MoToPaymentData

interface MoToListener {
    fun onApprove(card: MoToPaymentData.Card)
    fun onCancel()
    fun onTimeout()
}
