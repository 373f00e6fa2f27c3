/*
 * Counts PIN digits from PIN pad key events. On enter, it reports through the transaction status
 * when the count is not one of the allowed lengths.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt.pininputlistener

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.shared.Logger
import com.pax.dal.IPed
import com.pax.dal.entity.EKeyCode

open class InputPinListener(val expectedPinLength: String) : IPed.IPedInputPinListener {

    /**
     * Tracks the typed PIN length and checks it against the allowed lengths on enter.
     */
    override fun onKeyEvent(eKeyCode: EKeyCode) {
        when (eKeyCode) {
            EKeyCode.KEY_ENTER -> {
                // A value such as "4, 6" becomes [4, 6]; any entry that is not a number makes
                // toInt throw NumberFormatException.
                val expectedLengths = expectedPinLength.split(",").map { it.trim().toInt() }
                if (!expectedLengths.contains(pinLength)) {
                    Logger.info("The length of the pin typed (" + pinLength + ") is not supported (" + expectedLengths + ")")
                    InstancesManager.transactionStatus.invalidPinLength()
                }
            }
            // Each KEY_STAR event adds one to the count. Enter does not reset the count, even when
            // it reports a length mismatch.
            EKeyCode.KEY_STAR -> pinLength++
            EKeyCode.KEY_CLEAR -> pinLength = 0
            else -> {}//Do nothing
        }
    }

    internal var pinLength = 0
}
