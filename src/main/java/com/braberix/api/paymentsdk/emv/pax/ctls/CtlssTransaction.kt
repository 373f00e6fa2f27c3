/*
 * Finishes a contactless card transaction after the kernel has run. process runs the kernel and
 * its result handling, and handleProcessResponse passes only a zero result on to successProcess.
 * That step raises a card-denied event when the kernel result failed. Otherwise it plays the
 * success sound, lights the LEDs and branches on the CVM code to signature, online PIN,
 * consumer-device or no verification. Each branch writes authentication details into the shared
 * transaction data from InstancesManager and then calls processCtlsTxn, which asks for a language
 * and either hands the card details to TransactionHelper or raises a cancel or timeout event.
 * getCapk looks up CA public keys in the loaded key list by RID and key index.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionHelper
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.TransResult
import com.braberix.api.paymentsdk.emv.pax.pinprompt.EnterPin
import com.braberix.api.paymentsdk.emv.pax.util.LoadConfigData
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.multimedia.CardReaderSounds
import com.braberix.api.paymentsdk.utils.PaxErrorUtils
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.CardBrands
import com.braberix.api.shared.CountryCode
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.Result
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.dialogs.exceptions.UserCancelled
import com.braberix.api.shared.enums.AuthenticationEntity
import com.braberix.api.shared.enums.AuthenticationMethod
import com.braberix.api.shared.tlv.toHexString
import com.braberix.api.shared.tlv.Pan
import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.CvmType
import com.pax.jemv.clcommon.EMV_CAPK

import java.util.Arrays

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

interface CtlssTransaction: CtlsProcess {

    /**
     * Entry-point output that process hands to processTransaction.
     */
    var outParam: EntryOutParam
    /**
     * Its type value is what handleProcessResponse forwards through successProcess to
     * processWithCvm as the CVM code.
     */
    var cvmType: CvmType

    /**
     * Card number passed to EnterPin.getOnlinePin when an online PIN is needed; it may be null.
     */
    fun getPan(): Pan?

    fun handleProcessResponse(processResult: Int, transResult: TransResult, ucKernType: Int): Int {
        // Only a zero result goes on to CVM handling; any other value is returned unchanged and no
        // event is raised here, so the caller must deal with it.
        if (processResult == 0) {
            successProcess(cvmType.type.toInt(), transResult.result, ucKernType)
        }
        return processResult
    }

    /**
     * Because this is a getter, every access builds a new scope with its own SupervisorJob. A
     * coroutine launched from it is tied to no other job and is not cancelled when the transaction
     * ends. Work runs on the main dispatcher, and uncaught exceptions go to the factory-made
     * handler.
     */
    val customScope: CoroutineScope
        get() {
            return CoroutineScope(
                SupervisorJob() + Dispatchers.Main + ExceptionHandlerFactory.generateInstance()
            )
        }

    fun process(transResult: TransResult): Int {
        // The same ACType instance goes to both processTransaction and processTransactionResult,
        // so whatever the first step sets reaches the second.
        val acType = ACType()
        val processResult = processTransaction(outParam, acType)
        // A non-zero result skips result processing and returns the value from
        // handleTransactionError instead.
        if (processResult != 0) {
            return handleTransactionError(processResult)
        }
        return processTransactionResult(transResult, acType)
    }

    fun getCapk(aid: ByteArray?, index: Byte, capk: EMV_CAPK?): Int {
        val rid = ByteArray(5)
        if (aid != null && capk != null) {
            // The RID is the first five bytes of the AID, so AID A0000000031010 gives RID
            // A000000003. An AID shorter than five bytes makes arraycopy throw.
            System.arraycopy(aid, 0, rid, 0, rid.size)
            Logger.debug("CAPK: RID = " + rid.joinToString("") { "%02x".format(it) } + " ==> keyID = " + index.toHexString())
            // Linear scan in which the first key matching both the key index and the RID wins, so
            // a duplicate entry later in the list is never used.
            for (capKey in LoadConfigData.getmEmvCapk()) {
                if (capKey != null) {
                    if (capKey.keyID == index) {
                        if (Arrays.equals(rid, capKey.rID)) {
                            // Fields are copied into the caller's capk rather than replacing it,
                            // so each of capk's arrays must already be at least as long as its
                            // source array.
                            System.arraycopy(capKey.rID, 0, capk.rID, 0, capKey.rID.size)
                            capk.keyID = capKey.keyID
                            capk.hashInd = capKey.hashInd
                            capk.arithInd = capKey.arithInd
                            capk.modulLen = capKey.modulLen
                            System.arraycopy(capKey.modul, 0, capk.modul, 0, capKey.modul.size)
                            capk.exponentLen = capKey.exponentLen
                            capk.exponent = capKey.exponent
                            System.arraycopy(capKey.exponent, 0, capk.exponent, 0, capKey.exponent.size)
                            System.arraycopy(capKey.expDate, 0, capk.expDate, 0, capKey.expDate.size)
                            System.arraycopy(capKey.checkSum, 0, capk.checkSum, 0, capKey.checkSum.size)
                            Logger.debug("CAPK: getCapk: CAKEY was found")
                            return 0
                        }
                    }
                }
            }
            Logger.debug("CAPK: getCapk: CAKEY was NOT found")
        }
        // Returns -1 both when no key matches and when aid or capk is null; in those cases nothing
        // is written to capk.
        return -1
    }

    fun processCtlsTxn() {
        val ctlsCardDetails = fetchCtlsCardDetails()
        val resLang = InstancesManager.cardLanguagePref.checkAndDisplayMultiLanguageMenuSelection()

        when (resLang) {
            is Result.Success -> {
                // When no AID was read, the read-card event falls back to CardBrands.OTHER.
                val cardBrand = ctlsCardDetails.aid?.cardBrand ?: CardBrands.OTHER
                EventHandler.getInstance().readCard(cardBrand)
                TransactionHelper.processContactlessTransactionAPI(
                    InstancesManager.transactionData.currentTransactionType, ctlsCardDetails,
                    isMSRContactlessTransactionMode(), getCountryCode() ?: CountryCode.Unknown
                )
            }
            is Result.Error -> {
                // Only UserCancelled maps to USER_CANCELLED; every other error, not only a
                // timeout, is reported as USER_INPUT_TIMEOUT.
                if(resLang.exception is UserCancelled)
                    InstancesManager.asyncEventHandler.handleEvent(
                        TransactionResultEvents.GenerateTransactionResultFromMessageType(
                            MessageType.USER_CANCELLED,
                        )
                    )
                else
                    InstancesManager.asyncEventHandler.handleEvent(
                        TransactionResultEvents.GenerateTransactionResultFromMessageType(
                            MessageType.USER_INPUT_TIMEOUT,
                        )
                    )
            }
        }
    }

    fun processWithCvm(cvmType: Int) {
        Logger.info("CvmType = $cvmType")
        // The success sound is launched without waiting, so the lights and CVM handling go ahead
        // at once.
        customScope.launch {
            InstancesManager.getSoundPlayer().playSound(ApplicationProvider.getApplicationContext()!!, CardReaderSounds.CONTACTLESS_SUCCESS)
        }
        ContactlessLights.getInstance()?.showContactlessLights(ContactlessLightsState.FOURTH_LED)
        when (cvmType) {
            // Signature
            16 -> {
                // With signature bypass enabled, the signature flag and the authentication fields
                // are left as they were before processing.
                if (!InstancesManager.transactionData.signatureBypassEnabled) {
                    InstancesManager.transactionData.signatureRequired = "1"
                    InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.MANUAL_SIGNATURE_VERIFICATION
                    InstancesManager.transactionData.authenticationEntity = AuthenticationEntity.BY_MERCHANT.code
                }
                processCtlsTxn()
            }
            // Online PIN
            17 -> verifyPinAndProcessTxn()
            // Consumer device CVM
            31 -> {
                // When the consumer-device CVM is verified, cvmType becomes MOBILE_PASS_CODE, so
                // setAuthenticationMethod records PIN by ICC; otherwise the existing cvmType
                // decides.
                if(Utils.isCDCVMVerifiedForPAX()) {
                    InstancesManager.transactionData.cvmType = VerificationMethod.MOBILE_PASS_CODE
                }
                setAuthenticationMethod(InstancesManager.transactionData.cvmType)
                processCtlsTxn()
            }
            // Online PIN and signature
            33 -> {
                // Unlike the signature-only case, the flag is set here regardless of
                // signatureBypassEnabled. It is set before the PIN prompt, so it remains even if
                // PIN entry fails.
                InstancesManager.transactionData.signatureRequired = "1"
                verifyPinAndProcessTxn()
            }
            else -> {
                setAuthenticationMethod(InstancesManager.transactionData.cvmType)
                processCtlsTxn()
            }
        }
    }

    fun setAuthenticationMethod(cvmResultsType: VerificationMethod) {
        Logger.info("cvmResultsType = $cvmResultsType")
        // Only MOBILE_PASS_CODE counts as authenticated; every other method overwrites any earlier
        // values with NOT_AUTHENTICATED.
        if (cvmResultsType == VerificationMethod.MOBILE_PASS_CODE) {
            InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.PIN
            InstancesManager.transactionData.authenticationEntity = AuthenticationEntity.ICC.code
        } else {
            InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.NOT_AUTHENTICATED
            InstancesManager.transactionData.authenticationEntity = AuthenticationMethod.NOT_AUTHENTICATED.code
        }
    }

    fun successProcess(cvmType: Int, result: Int, ucKernType: Int) {
        // A failed kernel result raises CARD_DENIED and skips the sound, the lights and all CVM
        // handling.
        if (PaxErrorUtils.isContaclessTransactionFailed(result)) {
            InstancesManager.asyncEventHandler.handleEvent(
                TransactionResultEvents.GenerateTransactionResultFromMessageType(
                    MessageType.CARD_DENIED,
                )
            )
        } else {
            processWithCvm(cvmType)
        }
    }

    fun verifyPinAndProcessTxn() {
        val emvAppContext = ApplicationProvider.getApplicationContext()!!
        val provider = InstancesManager.cryptoProvider
        val timeout = InstancesManager.transactionData.expectedPinLength
        // The configured timeout is in seconds, so 30 becomes 30000 ms for EnterPin.
        val pinTimeout = InstancesManager.configManager.generalConfig().userInputTimeout * 1000
        val enterPinInstance = EnterPin(emvAppContext, provider ,timeout, pinTimeout,
            AndroidDeviceIdentifier.getDevice()
        )
        val pinStatus = enterPinInstance.getOnlinePin(getPan())
        Logger.debug("onlinePin : $pinStatus")
        // Zero from getOnlinePin means a PIN was captured. Any other status is turned into a
        // result event by EnterPin.getMessageTypeOnPinError, and the transaction goes no further.
        if (pinStatus == 0) {
            processCtlsTxn()
        } else {
            InstancesManager.asyncEventHandler.handleEvent(
                TransactionResultEvents.GenerateTransactionResultFromMessageType(
                    EnterPin.getMessageTypeOnPinError(
                        pinStatus,
                    )
                )
            )
        }
    }
}
