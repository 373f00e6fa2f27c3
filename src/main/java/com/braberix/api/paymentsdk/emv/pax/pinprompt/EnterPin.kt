/*
 * Runs PAX PIN entry for online and offline PIN and turns the outcome into integer status codes.
 * Each entry point builds a PinParameters variant and asks PinAuthenticationFactory for a
 * PinAuthentication. It then blocks until getPin returns. Outcomes are written to shared state
 * through InstancesManager: the pin result and data, the authentication method and transaction
 * progress. A return of 0 means success, and -201 to -207 say why entry did not complete.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt

import android.content.Context
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.PaxErrorUtils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.TransactionUiElapse
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.analytics.transactiontracker.TransactionTrackerImpl
import com.braberix.api.shared.enums.AuthenticationEntity
import com.braberix.api.shared.enums.AuthenticationMethod
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.tlv.Pan
import com.braberix.api.shared.tlv.PanUtils
import com.braberix.api.shared.tlv.obliviate
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.PinParameters
import com.braberix.utils.crypto.PinResult
import com.pax.dal.exceptions.EPedDevException
import com.pax.jemv.device.model.RsaPinKeyL2
import kotlinx.coroutines.runBlocking

/**
 * Holds the prompt settings that every entry point uses. expectedPinLength is passed through
 * unchanged, as a string, to both the factory and PinParameters.
 */
internal class EnterPin(
    val context: Context,
    val crypto: CryptoLibraryState,
    private val expectedPinLength: String,
    val timeOut: Int,
    val device: TerminalType
) {

    companion object {
        const val INITIAL_RESULT_POSITION = 0
        const val FINAL_RESULT_POSITION = 2
        /**
         * Maps the return codes of handlePinErrorCodes to messages: -201 (cancel) gives
         * USER_CANCELLED_AFTER_CARD_DETECTION, -206 (timeout) gives USER_INPUT_TIMEOUT, and any
         * other code gives DEFAULT_MESSAGE.
         */
        fun getMessageTypeOnPinError(value: Int): MessageType {
            return when (value) {
                -201 -> MessageType.USER_CANCELLED_AFTER_CARD_DETECTION
                -206 -> MessageType.USER_INPUT_TIMEOUT
                else -> {
                    MessageType.DEFAULT_MESSAGE
                }
            }
        }
    }

    /**
     * Handles a successful prompt. A non-empty PIN is stored hex-encoded with pin result 0. An
     * empty PIN counts as success only when PaxErrorUtils reports the PIN as bypassed.
     */
    internal fun evaluateTransactionStatus(pinResult: PinResult.PinSuccess): Int {
        val pin = pinResult.pin
        // With the bypass flag set, an empty PIN sets the pin result to -14 before the return
        // value is chosen, even if the branch below then returns -207.
        if(pin.isEmpty() && PaxErrorUtils.isPinByPassedFlagEnabled()) {
            InstancesManager.pinEmv.pinResult=-14
        }

        return if (pin.isNotEmpty()) {
            Logger.info("Pin Enter Success")
            InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.PIN
            InstancesManager.pinEmv.pinResult=0
            InstancesManager.pinEmv.pinData = HexUtil.encodeHex(pin)
            InstancesManager.transactionStatus.pinInputCompleted()
            0
        } else {
            // -207 is the generic failure code, the same one used when no PinAuthentication could
            // be created.
            if (!PaxErrorUtils.isPinByPassed()) {
                Logger.info("Pin Enter Error")
                -207
            } else {
                InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.PIN_BYPASS
                0
            }
        }
    }

    /**
     * Online PIN entry. It records PIN as the verification method, runs the prompt synchronously
     * and returns 0 or a negative code from the two handlers.
     */
    fun getOnlinePin(panInput: Pan?): Int {
        // The PIN block is formatted with the PAN. Without a PAN, a one-byte zero array is passed
        // instead.
        val card = panInput?.getPanBlock(PanUtils.EPanMode.X9_8_WITH_PAN) ?: ByteArray(1)
        InstancesManager.transactionStatus.pinInput()
        InstancesManager.transactionData.cvmType = VerificationMethod.PIN
        // Starts as NOT_AUTHENTICATED. Only the result handling below raises it to PIN or
        // PIN_BYPASS.
        InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.NOT_AUTHENTICATED
        InstancesManager.transactionData.authenticationEntity = AuthenticationEntity.AUTHORIZING_AGENT.code

        val pinParameters: PinParameters =
            PinParameters.OnlinePinPax(
                I18n.translate(I18nStrings.TEXT_ENTRY_CARD_PASSWORD),
                expectedPinLength, card, timeOut
            )

        TransactionTrackerImpl.trackUi(TransactionUiElapse.BeforePinAuthentication)
        // runBlocking holds the caller until getPin completes. A null factory result (non-PAX
        // device or an exception) leaves pinResult null, which falls through to -207.
        val pinResult = runBlocking {
            PinAuthenticationFactory.generateInstance(
                context = context,
                cryptoLibraryState = crypto,
                device = device,
                expectedPinLength = expectedPinLength,
                pinParameters = pinParameters
            )?.getPin()
        }

        // The PAN block goes to obliviate as soon as the prompt is over, before any result
        // handling.
        card.obliviate()
        val evaluateTransactionStatus = when (pinResult) {
            is PinResult.PinSuccess -> evaluateTransactionStatus(pinResult)
            is PinResult.PinFailed -> handlePinErrorCodes(pinResult.error)
            else -> -207
        }
        TransactionTrackerImpl.trackUi(TransactionUiElapse.AfterPinAuthentication)
        return evaluateTransactionStatus
    }

    /**
     * Maps a PED error code to a return code and an EMV pin result. Cancel gives -201/-7, timeout
     * gives -206/-8, and bypass or no input gives -204/-14 plus PIN_BYPASS. The ICC and
     * wait-interval errors give -202, -203 or -205 with -13.
     */
    fun handlePinErrorCodes(code: Int): Int {
        if (code == EPedDevException.PED_ERR_INPUT_CANCEL.errCodeFromBasement) {
            Logger.error("USER CANCELLED")
            InstancesManager.pinEmv.pinResult = -7
            return -201
        }
        if (code == EPedDevException.PED_ERR_INPUT_TIMEOUT.errCodeFromBasement) {
            Logger.error("PASSWORD TIMEOUT")
            InstancesManager.pinEmv.pinResult = -8
            return -206
        }
        if ((code == EPedDevException.PED_ERR_PIN_BYPASS_BYFUNKEY.errCodeFromBasement) || (code == EPedDevException.PED_ERR_NO_PIN_INPUT.errCodeFromBasement)) {
            InstancesManager.pinEmv.pinResult = -14
            InstancesManager.transactionData.authenticationMethod= AuthenticationMethod.PIN_BYPASS
            return -204
        }
        if (code == EPedDevException.PED_ERR_NO_ICC.errCodeFromBasement) {
            InstancesManager.pinEmv.pinResult = -13
            return -202
        }
        if (code == EPedDevException.PED_ERR_ICC_NO_INIT.errCodeFromBasement) {
            InstancesManager.pinEmv.pinResult = -13
            return -203
        }
        if (code == EPedDevException.PED_ERR_WAIT_INTERVAL.errCodeFromBasement) {
            InstancesManager.pinEmv.pinResult = -13
            return -205
        }
        // Any unrecognised code falls back to -207 with pin result -13.
        InstancesManager.pinEmv.pinResult = -13
        return -207
    }

    /**
     * Offline enciphered PIN: the RSA key, ICC slot and mode go to the PED through OfflinePinPax,
     * and the shared private verifyPin handles the result.
     */
    fun verifyCipherPin(
        rsaPinKeyIn: RsaPinKeyL2,
        iccRespOut: ByteArray,
        iccSlot: Byte,
        mode: Byte,
    ): Int {

        Logger.info("pedVerifyCipherPin pinkey set ok")
        Logger.info("pedVerifyCipherPin expectPinLen=$expectedPinLength")
        Logger.info("pedVerifyCipherPin mode=$mode")
        Logger.info("pedVerifyCipherPin timeOut=$timeOut")

        val pinParameters: PinParameters =
            PinParameters.OfflinePinPax(
                I18n.translate(I18nStrings.TEXT_ENTRY_CARD_PASSWORD),
                expectedPinLength, iccSlot, mode, timeOut, rsaPinKeyIn
            )
        return verifyPin(pinParameters, iccRespOut)
    }

    fun verifyPin(
        iccRespOut: ByteArray,
        iccSlot: Byte,
        mode: Byte,
    ): Int {
        Logger.info("pedVerifyPlainPin expectPinLen=$expectedPinLength")
        Logger.info("pedVerifyPlainPin mode=$mode")
        Logger.info("pedVerifyPlainPin timeOut=$timeOut")
        val pinParameters = PinParameters.NoEncryptionPax(
            I18n.translate(I18nStrings.TEXT_ENTRY_CARD_PASSWORD),
            expectedPinLength, iccSlot, mode, timeOut
        )
        return verifyPin(pinParameters, iccRespOut)
    }

    /**
     * Common offline path. Unlike getOnlinePin, it does not touch cvmType or transaction status,
     * and on success it keeps only the card's response bytes.
     */
    private fun verifyPin(
        pinParameters: PinParameters,
        iccRespOut: ByteArray
    ): Int {
        TransactionTrackerImpl.trackUi(TransactionUiElapse.BeforePinAuthentication)
        val pinResult = runBlocking {
            PinAuthenticationFactory.generateInstance(
                context = context,
                cryptoLibraryState = crypto,
                device = device,
                expectedPinLength = expectedPinLength,
                pinParameters = pinParameters
            )?.getPin()
        }

        val evaluateTransactionStatus = when (pinResult) {
            is PinResult.PinSuccess -> {
                InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.PIN

                Logger.info("pedVerifyCipherPin iccRespOut="+ HexUtil.encodeHex(pinResult.pin))
                // The first two bytes of the result are the card's response
                pinResult.pin.copyInto(iccRespOut, 0, 0, 2)
                0
            }
            is PinResult.PinFailed -> {
                // Resets the method before handlePinErrorCodes runs, which may overwrite it with
                // PIN_BYPASS.
                InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.NOT_AUTHENTICATED
                Logger.info("pedVerifyCipherPin err=${pinResult.error}")
                handlePinErrorCodes(pinResult.error)
            }
            else -> -207
        }
        TransactionTrackerImpl.trackUi(TransactionUiElapse.AfterPinAuthentication)
        return evaluateTransactionStatus
    }
}
