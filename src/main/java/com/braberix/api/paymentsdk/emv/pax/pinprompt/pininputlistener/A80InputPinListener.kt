/*
 * After the base listener updates its digit count for each key, this listener passes the new count
 * to pinScreen.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt.pininputlistener

import com.braberix.utils.crypto.pinauthentication.PinScreen
import com.pax.dal.entity.EKeyCode

class A80InputPinListener(expectedPinLength: String, val pinScreen: PinScreen) :
    InputPinListener(expectedPinLength) {

    override fun onKeyEvent(eKeyCode: EKeyCode) {
        super.onKeyEvent(eKeyCode)
        this.pinScreen.pinUpdated(pinLength)
    }

}
