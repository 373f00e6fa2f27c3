/*
 * Collects a PIN through a PAX PED. getPin first advances the KSN through CryptoLibraryState, then
 * branches on the PinParameters variant. For each variant it lets the subclass prepare the prompt,
 * then runs an offline enciphered, online DUKPT or plain PED verification. A PedDevException from
 * the PED becomes PinFailed carrying its error code, and a null PED result becomes PinSuccess with
 * an empty array. Helpers report keypad support and screen orientation for subclasses.
 */
package com.braberix.utils.crypto.pinauthentication

import android.content.Context
import android.content.res.Configuration

import com.braberix.api.shared.Logger
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.PinParameters
import com.braberix.utils.crypto.PinResult
import com.pax.dal.IDeviceInfo
import com.pax.dal.IPed
import com.pax.dal.entity.EDUKPTPinMode
import com.pax.dal.entity.RSAPinKey
import com.pax.dal.exceptions.EPedDevException
import com.pax.dal.exceptions.PedDevException
import com.pax.jemv.device.model.RsaPinKeyL2
import com.pax.neptunelite.api.NeptuneLiteUser

abstract class PaxPinAuthentication(
    val ped: IPed,
    val crypto: CryptoLibraryState,
    val parameters: PinParameters,
    val listener: IPed.IPedInputPinListener,
    val context: Context,
) : PinAuthentication {
    /**
     * Subclasses register inputListener with the PED here, and getPin calls it just before every
     * PED call, so setup always precedes entry.
     */
    internal abstract fun preparePinPrompt(
        inputListener: IPed.IPedInputPinListener,
        title: String,
    )

    override suspend fun getPin(): PinResult =
        when (crypto.incKSN()) {
            // When the KSN cannot be advanced, no prompt is shown and the PED is never called, and
            // the fixed PED_ERROR code is returned instead.
            false -> PinResult.PinFailed(EPedDevException.PED_ERROR.errCodeFromBasement)
            true -> when (parameters) {
                is PinParameters.OfflinePinPax -> {
                    preparePinPrompt(
                        listener,
                        parameters.title,
                    )
                    getOfflinePin(
                        parameters.expectedPinLength,
                        parameters.iccSlot,
                        parameters.mode,
                        parameters.timeOut,
                        parameters.rsaPinKeyIn,)
                }
                is PinParameters.OnlinePinPax -> {
                    preparePinPrompt(
                        listener,
                        parameters.title,
                    )
                    getOnlinePin(
                        parameters.expectedPinLength,
                        parameters.pan,
                        parameters.timeout)
                }
                is PinParameters.NoEncryptionPax -> {
                    preparePinPrompt(
                        listener,
                        parameters.title,
                    )
                    getPlainPin(
                        parameters.expectedPinLength,
                        parameters.iccSlot,
                        parameters.mode,
                        parameters.timeOut,)
                }
            }
        }

    internal fun getOfflinePin(
        expectedPinLength: String,
        iccSlot: Byte,
        mode: Byte,
        timeOut: Int,
        rsaPinKeyIn: RsaPinKeyL2,
    ): PinResult {
        // Builds the PED key from the EMV key. The exponent uses the first 4 bytes and iccRandom
        // uses the first iccrandomlen bytes.
        val key = RSAPinKey()
        key.exponent = rsaPinKeyIn.exp.copyOfRange(0, 4)
        key.iccRandom = rsaPinKeyIn.iccrandom.copyOfRange(0, rsaPinKeyIn.iccrandomlen.toInt())
        // Copies as many bytes as the new key's modulus array already holds, so rsaPinKeyIn.mod
        // must be at least that long. copyOfRange throws outside the try, so that error propagates
        // instead of becoming PinFailed.
        key.modulus = rsaPinKeyIn.mod.copyOfRange(0, key.modulus.size)
        key.modulusLen = rsaPinKeyIn.modlen
        return try {
            val res =
                ped.verifyCipherPin(
                    iccSlot,
                    expectedPinLength,
                    key,
                    mode,
                    timeOut,
                )
            PinResult.PinSuccess(res ?: byteArrayOf())
        } catch (e: PedDevException) {
            Logger.error("Exception inside getDUKPTPinPax : $e")
            PinResult.PinFailed(e.errCode)
        }
    }

    internal fun getOnlinePin(
        expectedPinLength: String,
        pan: ByteArray,
        timeOut: Int,
    ): PinResult =
        try {
            // Uses DUKPT key index 0x01 and ISO 9564 format 0, which binds the PIN block to pan.
            val output = ped.getDUKPTPin(
                0x01,
                expectedPinLength,
                pan,
                EDUKPTPinMode.ISO9564_0,
                timeOut,)
            PinResult.PinSuccess(output?.result ?: byteArrayOf())
        } catch (e: PedDevException) {
            Logger.error("Exception inside getDUKPTPinPax : $e")
            PinResult.PinFailed(e.errCode)
        }

    internal fun getPlainPin(
        expectedPinLength: String,
        iccSlot: Byte,
        mode: Byte,
        timeOut: Int,
    ): PinResult =
        try {
            val output =
                ped.verifyPlainPin(
                    iccSlot,
                    expectedPinLength,
                    mode,
                    timeOut,
                )
            // The PED output is passed through as returned, with no null substitution here.
            PinResult.PinSuccess(output)
        } catch (e: PedDevException) {
            PinResult.PinFailed(e.errCode)
        }

    /**
     * Returns true only when the DAL reports YES for module 5. Any other answer gives false, and
     * DAL errors propagate to the caller.
     */
    @Throws(Exception::class)
    internal fun hasPhysicalKeyboard(): Boolean {
        val dal = NeptuneLiteUser.getInstance().getDal(context)
        return dal.deviceInfo.getModuleSupported(5) == IDeviceInfo.ESupported.YES
    }

    internal val orientation
        get() = context.resources.configuration.orientation

    /**
     * True only for ORIENTATION_LANDSCAPE, so portrait and undefined orientations both give false.
     */
    internal val isHorizontalPinScreenRequired
        get() = orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * These interval times are passed to setIntervalTime by both subclasses during prompt
     * preparation.
     */
    internal companion object {
        const val TAK_INTERVAL_TIME_MS = 1
        const val TPK_INTERVAL_TIME_MS = 1
    }
}
