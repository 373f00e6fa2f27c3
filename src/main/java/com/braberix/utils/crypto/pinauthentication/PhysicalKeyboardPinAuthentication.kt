/*
 * Drives PIN entry on a hardware keypad. It shows the app's PinScreen on the main thread, runs the
 * base getPin flow, then dismisses the screen. Prompt preparation only registers the listener and
 * interval times with the PED, and the title is ignored.
 */
package com.braberix.utils.crypto.pinauthentication

import android.content.Context

import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.PinParameters
import com.braberix.utils.crypto.PinResult
import com.pax.dal.IPed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class PhysicalKeyboardPinAuthentication(
    ped: IPed,
    crypto: CryptoLibraryState,
    val dialog: PinScreen,
    listener: IPed.IPedInputPinListener,
    parameters: PinParameters,
    context: Context,
) : PaxPinAuthentication(
        ped,
        crypto,
        parameters,
        listener,
        context,
    ) {
    /**
     * show and dismiss touch UI, so both are switched onto the main thread while the PED call
     * stays on the caller's context.
     */
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main

    override fun preparePinPrompt(
        inputListener: IPed.IPedInputPinListener,
        title: String,
    ) {
        ped.setInputPinListener(inputListener)
        ped.setIntervalTime(TAK_INTERVAL_TIME_MS, TPK_INTERVAL_TIME_MS)
    }

    override suspend fun getPin(): PinResult {
        withContext(uiDispatcher) {
            dialog.show()
        }
        // The PED call blocks here while the dialog is visible, and dismiss runs once it
        // returns or throws.
        val pin =
            try {
                super.getPin()
            } finally {
                withContext(NonCancellable + uiDispatcher) {
                    dialog.dismiss()
                }
            }
        return pin
    }
}
