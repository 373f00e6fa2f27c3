/*
 * Chooses the PinAuthentication that collects a PIN on PAX terminals, using the internal PED from
 * NeptuneLiteUser. Terminals with a keyboard get the physical-keyboard flow with PaxA80PinDialog,
 * and the others get the virtual-keyboard flow with InputPinListener. It returns null for non-PAX
 * devices or when any step throws, and EnterPin turns that null into -207.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt

import android.content.Context
import com.braberix.api.paymentsdk.emv.pax.pinprompt.pininputlistener.A80InputPinListener
import com.braberix.api.paymentsdk.emv.pax.pinprompt.pininputlistener.InputPinListener
import com.braberix.api.shared.TerminalType
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.PinParameters
import com.braberix.utils.crypto.pinauthentication.PhysicalKeyboardPinAuthentication
import com.braberix.utils.crypto.pinauthentication.PinAuthentication
import com.braberix.utils.crypto.pinauthentication.VirtualKeyboardPinAuthentication
import com.pax.dal.IPed
import com.pax.dal.entity.EPedType
import com.pax.neptunelite.api.NeptuneLiteUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

internal class PinAuthenticationFactory {
    companion object {
        fun generateInstance(
            context: Context,
            cryptoLibraryState: CryptoLibraryState,
            device: TerminalType,
            expectedPinLength: String,
            pinParameters: PinParameters,
        ): PinAuthentication? {
            return if (device.isPax()) {
                try {
                    val ped = NeptuneLiteUser.getInstance().getDal(context).getPed(EPedType.INTERNAL)
                    if (device.hasKeyboard()) {
                        // The PIN dialog has to be created on a thread with a looper
                        runBlocking(Dispatchers.Main) {
                            generateA80PinAuthentication(ped, cryptoLibraryState,
                                expectedPinLength, pinParameters, context
                            )
                        }
                    } else {
                        VirtualKeyboardPinAuthentication(
                            ped,
                            cryptoLibraryState,
                            pinParameters,
                            InputPinListener(expectedPinLength),
                            context
                        )
                    }
                } catch (_: Exception) {
                    // Any failure, such as getting the DAL or the PED, is swallowed and reported
                    // only as null.
                    null
                }
            } else {
                null
            }
        }

        /**
         * Called from generateInstance on the main dispatcher, because the Dialog constructor runs
         * here.
         */
        private fun generateA80PinAuthentication(
            ped: IPed,
            cryptoLibraryState: CryptoLibraryState,
            expectedPinLength: String,
            pinParameters: PinParameters,
            context: Context,
        )= run {
            // One dialog instance is shared by the authentication object and A80InputPinListener.
            val pinScreen = PaxA80PinDialog(expectedPinLength)
            PhysicalKeyboardPinAuthentication(
                ped,
                cryptoLibraryState,
                pinScreen,
                A80InputPinListener(expectedPinLength, pinScreen),
                pinParameters,
                context
            )
        }
    }

}
