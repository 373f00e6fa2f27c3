/*
 * Drives PIN entry on the PED's own on-screen keypad. Before each PED call it sets the keypad
 * layout from the current orientation and keeps key positions fixed. It then registers the
 * listener and interval times and shows the input box with the title.
 */
package com.braberix.utils.crypto.pinauthentication

import android.content.Context

import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.PinParameters
import com.pax.dal.IPed

class VirtualKeyboardPinAuthentication(
    ped: IPed,
    crypto: CryptoLibraryState,
    parameters: PinParameters,
    listener: IPed.IPedInputPinListener,
    context: Context,
) : PaxPinAuthentication(
        ped,
        crypto,
        parameters,
        listener,
        context,
    ) {
    override fun preparePinPrompt(
        inputListener: IPed.IPedInputPinListener,
        title: String,
    ) {
        // Layout and key randomness are set before showInputBox, so the box opens with this
        // configuration.
        ped.setKeyboardLayoutLandscape(isHorizontalPinScreenRequired)
        ped.setKeyboardRandom(false)
        ped.setInputPinListener(inputListener)
        ped.setIntervalTime(TAK_INTERVAL_TIME_MS, TPK_INTERVAL_TIME_MS)
        ped.showInputBox(true, title)
    }
}
