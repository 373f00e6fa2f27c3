/*
 * Completes a card transaction by building its final result from the shared transaction state in
 * InstancesManager and handing it to the event handler. transactionFinished is the entry point: it
 * fills the result with EMV and merchant fields, settles the CVM type and amounts, and then either
 * delivers the result directly or first asks for a signature. A captured signature leads to
 * sendTransactionResult, while a cancelled or timed-out one triggers a forced reversal instead.
 * sendTransactionResult finishes the shared fields, uploads receipts, resets the card-language
 * preference and clears the EMV transaction, in that order.
 */
package com.braberix.api.paymentsdk.emv

import android.app.Activity
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.ReceiptGeneratorImpl
import com.braberix.api.paymentsdk.dialogs.signature.Signature
import com.braberix.api.paymentsdk.dialogs.signature.SignatureResponse
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLights
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.events.ReceiptGenerationListener
import com.braberix.api.paymentsdk.response.application.CardDetailsUpdater
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.paymentsdk.utils.CvmUtils
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Currency
import com.braberix.api.shared.DeviceStatusHelper
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionUiElapse
import com.braberix.api.shared.Util
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.analytics.transactiontracker.TransactionTrackerImpl
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.receiptgenerator.GuidIdReceiptUrlGenerator
import com.braberix.api.shared.receiptgenerator.HashIdReceiptUrlGenerator
import com.braberix.api.shared.receiptgenerator.ReceiptType
import com.braberix.api.shared.receiptgenerator.ReceiptUrlGenerator
import com.braberix.api.shared.repo.helper.IncompleteTransactionHelper
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Stateless singleton whose methods read and write InstancesManager.transactionData, so it handles
 * one transaction at a time.
 */
object TransactionResultHandler {

    /**
     * Handler for exceptions that escape coroutines launched in transactionResultScope.
     */
    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later transactions can
     * still launch here.
     */
    private val transactionResultScope = CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    @JvmStatic
    fun initTransactionData(result: TransactionResult): TransactionResult {
        // When loadCVMType finds no CDCVM, PIN bypass or PIN, cvmType is overwritten here rather
        // than left at its earlier value.
        if (!loadCVMType()) {
            // No CVM could be determined, so the CVM type is set to NOT_REQUIRED
            InstancesManager.transactionData.cvmType = VerificationMethod.NOT_REQUIRED
        }

        // The partial-approval flag only upgrades the status; without it, finStatus stays as the
        // caller set it.
        if (InstancesManager.transactionData.partialApprovalFlag) {
            result.finStatus = FinancialStatus.PARTIAL_APPROVAL
        }

        // The due amount comes from transactionData as a string and is formatted for the
        // transaction currency. amount must be non-null here, or the !! throws.
        result.dueAmount = getDueAmount(InstancesManager.transactionData.dueAmount, InstancesManager.transactionData.amount!!.currency())
        // The requested amount must be derived after dueAmount is set above, because it reads
        // result.getDueAmount().
        result.requestedAmount = getRequestedAmount(result.dueAmount, result.totalAmount, result.tipAmount)
        return result
    }

    internal fun instanceReceiptUrlGenerator(transactionResult: TransactionResult,
                                             model: String = AndroidDeviceIdentifier.getDevice().name,
                                             serialNumber: String = AppInfoUtil.getSerialNumber()
    ): ReceiptUrlGenerator {

        // A non-blank transaction ID selects an ID-based receipt URL. Otherwise the URL is hashed
        // from device model, serial number and EFT timestamp.
        return if (!transactionResult.transactionID.isBlank()) {
            GuidIdReceiptUrlGenerator("https://receipts.braberix.com", transactionResult.transactionID)
        } else {
            // The pattern yields a 17-digit timestamp down to milliseconds, so two results from
            // the same device get distinct hash inputs unless they share a millisecond.
            val sdf = java.text.SimpleDateFormat("yyyyMMddHHmmssSSS")
            val timeStamp = sdf.format(transactionResult.eFTTimestamp.time)
            HashIdReceiptUrlGenerator("https://receipts.braberix.com", model, serialNumber, timeStamp)
        }
    }

    @JvmStatic
    internal fun loadCVMType(): Boolean {
        Logger.info("loadCVMType : ${InstancesManager.transactionData.cvmType}")

        // The order of checks sets priority: CDCVM wins over PIN bypass, which wins over PIN. The
        // first match is written to cvmType and reported as true.
        return when {
            CvmUtils.isCDCVMUsedAsCvm(InstancesManager.transactionData) -> {
                InstancesManager.transactionData.cvmType = VerificationMethod.MOBILE_PASS_CODE
                true
            }
            CvmUtils.isPinByPassedAsCvm(InstancesManager.transactionData) -> {
                InstancesManager.transactionData.cvmType = VerificationMethod.PIN_BYPASS
                true
            }
            CvmUtils.isPinUsedAsCvm(InstancesManager.transactionData) -> {
                InstancesManager.transactionData.cvmType = VerificationMethod.PIN
                true
            }
            else -> false
        }
    }

    /**
     * Suspend function so it can run from either the result scope or the signature scope. The
     * steps run in order, and the event handler is notified last, after all result fields are
     * final.
     */
    private suspend fun sendTransactionResult(transactionResult: TransactionResult) {
        InstancesManager.cryptoProvider.endOfTransaction()

        // The contactless light indicator may not exist, for example on contact transactions,
        // hence the safe call.
        ContactlessLights.getInstance()?.dismiss()

        transactionResult.verificationMethod = InstancesManager.transactionData.cvmType
        transactionResult.signatureUrl = InstancesManager.transactionData.signatureUrl
        // Multi-language messages are built only when card-language preferences were not applied
        // to this transaction.
        if (!InstancesManager.cardLanguagePref.isCardLanguagePreferencesApplied) {
            TransactionResultHandler.setMultiLanguageMessages(transactionResult)
        }
        Utils.dismissProgressDialog()
        // Origin is copied only when the current operation carries CommonInternalOptions.
        // Otherwise transactionOrigin keeps whatever the result already holds.
        if (InstancesManager.transactionData.currentOperation?.options is CommonInternalOptions) {
            transactionResult.transactionOrigin = Util.getTransactionOriginFromOptions(
                InstancesManager.transactionData.currentOperation!!.options
            )
        }
        // A reference already on the result takes precedence. The one from transactionData is only
        // a fallback, and uploadReceipts needs it to delete the incomplete-transaction record.
        if (transactionResult.transactionReference.isBlank()) {
            transactionResult.transactionReference = InstancesManager.transactionData.transactionReference
        }
        if (transactionResult.originalEFTTransactionID.isBlank()) {
            transactionResult.originalEFTTransactionID = InstancesManager.transactionData.responseDTO.originalEFTTransactionID?.string() ?: ""
        }
        // Must run before resetLanguagePref, since uploadReceipts reads deviceLanguage and
        // cardLanguage through its default arguments at call time.
        TransactionResultHandler.uploadReceipts(transactionResult, InstancesManager.transactionData)

        InstancesManager.cardLanguagePref.resetLanguagePref()
        // Shared EMV state is cleared before the end-of-transaction event, so listeners see the
        // finished result and not a live transaction.
        InstancesManager.emvBridge.clearTransaction()
        EventHandler.getInstance().endOfTransaction(transactionResult, Utils.getCurrentAndroidDevice())
    }

    @JvmStatic
    fun setMultiLanguageMessages(transactionResult: TransactionResult): TransactionResult {

        val generalConf = InstancesManager.configManager.generalConfig()
        // Copied to a mutable list so the current UI locale can be appended without changing the
        // configuration. For example, a configured list of en_US with current locale de_DE becomes
        // en_US, de_DE.
        val languageList = generalConf.getMultiLanguageDisplay().locale.toMutableList()
        // An empty configured list means multi-language display is off, and the result is returned
        // unchanged.
        if (languageList.isNotEmpty()) {
            if (!languageList.contains(I18n.locale.toString())) {
                languageList.add(I18n.locale.toString())
            }
            // Translations are made only for messages that are present, so null or empty messages
            // leave their multi-language fields untouched.
            if (!transactionResult.errorMessage.isNullOrEmpty()) {
                transactionResult.multiLanguageErrorMessages = transactionResult.getErrorMessagesTranslated(languageList)
            }
            if (!transactionResult.statusMessage.isNullOrEmpty()) {
                transactionResult.multiLanguageStatusMessages = transactionResult.getStatusMessagesTranslated(languageList)
            }
        }
        return transactionResult
    }

    @JvmStatic
    fun transactionFinished(transaction: TransactionResult) {
        // Runs asynchronously on the default dispatcher, so the caller returns before the result
        // is delivered.
        transactionResultScope.launch {
            val transactionResult = createTransactionResult(transaction)
            transactionResult.deviceStatus = DeviceStatusHelper.createDeviceStatusFromMap(AppInfoUtil.getDeviceStatus())
            var askForSignature = false
            // Returns the same result object, now updated with CVM-derived status and amounts.
            val partialApprovalResult = initTransactionData(transactionResult)
            val successResponse = InstancesManager.transactionData.successResponse
            val signatureRequired = InstancesManager.transactionData.signatureRequired
            // A signature is requested only when the host response and the signature flag are both
            // exactly "1" and the transaction was not declined.
            if (Util.isNotBlank(successResponse) && successResponse == "1") {
                if (Util.isNotBlank(signatureRequired) && signatureRequired == "1") {
                    if (FinancialStatus.DECLINED != partialApprovalResult.finStatus) {
                        InstancesManager.transactionStatus.waitingForSignature()
                        askForSignature = true
                        requestSignature(partialApprovalResult)
                    } else {
                        // A declined transaction needs no signature, so the flag is cleared and
                        // the result goes straight out below.
                        InstancesManager.transactionData.signatureRequired = "0"
                    }
                }
            }
            // When a signature is requested, delivery moves to requestSignature, which sends the
            // result only after a successful capture.
            if (!askForSignature) {
                sendTransactionResult(partialApprovalResult)
            }
        }
    }

    /**
     * Replaces the card details with a copy built by CardDetailsUpdater, which updates them with
     * the next transaction key through the crypto provider. Nothing happens if there are no card
     * details or no application context.
     */
    internal fun updateCardDetails() {
        val cardDetails = InstancesManager.transactionData.cardDetails
        val context = ApplicationProvider.getApplicationContext()
        if (cardDetails != null && context != null) {
            val cardDetailsUpdater = CardDetailsUpdater(cardDetails, InstancesManager.cryptoProvider,
                DukptMessage(context, InstancesManager.cryptoProvider, AndroidDeviceIdentifier.getDevice()))
            InstancesManager.transactionData.cardDetails = cardDetailsUpdater.updateCardDetailsWithNextTransactionKey()
        }
    }

    /**
     * Defaults are evaluated at each call, so tests can inject the activity, card presence, event
     * handler and helper. The default activity is force-unwrapped and requires a current activity.
     */
    internal fun uploadReceipts(
        transactionResult: TransactionResult,
        transactionData: TransactionData,
        activity: Activity = ActivityProvider.getCurrentActivity()!!,
        isCardPresent: Boolean = InstancesManager.cardReader.isCardPresent(),
        eventHandler: EventHandler = EventHandler.getInstance(),
        incompleteTransactionHelper: IncompleteTransactionHelper.Companion = IncompleteTransactionHelper.Companion,
        deviceLanguage: String = InstancesManager.cardLanguagePref.deviceLanguage,
        cardLanguage: String = InstancesManager.cardLanguagePref.cardLanguage
    ) {
        // Receipt URLs are generated only while a card is present. Otherwise the result keeps
        // whatever receipt fields it already had.
        if (isCardPresent) {
            val urlGen = instanceReceiptUrlGenerator(transactionResult)
            transactionResult.merchantReceipt = urlGen.generateUrl(ReceiptType.merchant)
            transactionResult.customerReceipt = urlGen.generateUrl(ReceiptType.customer)
        }
        TransactionTrackerImpl.finish(transactionResult.transactionID, transactionResult.paymentScenario)
        val receiptGenerator = ReceiptGeneratorImpl(activity, InstancesManager.configManager.htmlReceiptTemplate(),
            deviceLanguage, cardLanguage, InstancesManager.configManager.emvCommonData(), transactionData)
        // The receipt is not generated here. A listener holding the generator is registered with
        // the event handler.
        eventHandler.registerEventsDelegate(ReceiptGenerationListener(eventHandler, receiptGenerator))
        // The stored incomplete-transaction entry is removed by reference once the transaction
        // completes.
        incompleteTransactionHelper.delete(transactionResult.transactionReference)
        Logger.info("Transaction Completed Successfully")
    }

    /**
     * Missing card details or merchant data yield empty strings rather than nulls. The action code
     * is read from the response DTO without a null check.
     */
    fun createTransactionResult(result: TransactionResult): TransactionResult {
        val emvDataCommon = InstancesManager.configManager.emvCommonData()
        result.tvr = InstancesManager.transactionData.cardDetails?.tvr?.content ?: ""
        result.tsi = InstancesManager.transactionData.cardDetails?.tsi ?: ""
        result.iad = InstancesManager.transactionData.cardDetails?.iad ?: ""
        result.aid = InstancesManager.transactionData.cardDetails?.aid?.content ?: ""
        result.arc = InstancesManager.transactionData.responseDTO.actionCode.code
        result.mid = emvDataCommon.merchantId ?: ""
        result.tid = emvDataCommon.terminalId?.value() ?: ""
        result.merchantName = emvDataCommon.merchantName ?: ""
        result.merchantAddress = emvDataCommon.merchantLocation ?: ""
        result.accountType = InstancesManager.transactionData.account_type.toString()
        return result
    }

    /**
     * The formatted string is parsed as a BigInteger, which throws NumberFormatException if the
     * formatter returns anything non-numeric.
     */
    fun getDueAmount(dueAmount: String, currency: Currency): BigInteger {
        val formAmt = Util.formatAmountForTransactionResult(dueAmount, currency)
        return BigInteger(formAmt)
    }

    /**
     * Computes due plus total minus tip. For example, due 500, total 1500 and tip 200 give a
     * requested amount of 1800.
     */
    fun getRequestedAmount(dueAmount: BigInteger, totalAmount: BigInteger, tipAmount: BigInteger): BigInteger {
        return dueAmount.add(totalAmount).subtract(tipAmount)
    }

    fun requestSignature(transactionResult: TransactionResult) {
        TransactionTrackerImpl.trackUi(TransactionUiElapse.BeforeSignature)
        // Runs in the signature's own coroutine scope, so the result scope's launch finishes while
        // the signature prompt is still open.
        Signature.signatureScope.launch {
            val activity = ActivityProvider.getCurrentActivity()
            // Without a current activity, no prompt is shown and a forced reversal is queued as
            // for a cancelled signature.
            if (activity != null) {
                val result = transactionResult
                val timeout = InstancesManager.configManager.generalConfig().userInputTimeout
                val signature = Signature(activity)
                // Suspends until the signature dialog returns success, cancellation or timeout
                // within the configured user-input timeout.
                val response = signature.requestSignature(timeout.toLong(),  AppInfoUtil.getSerialNumber(), result.transactionID)

                TransactionTrackerImpl.trackUi(TransactionUiElapse.AfterSignature)

                when(response) {
                    SignatureResponse.SignatureCancelled -> {
                        // Cancellation and timeout both refresh the card key, clear the signature
                        // flag and queue a forced reversal of the host response. They differ only
                        // in reason code and message type.
                        updateCardDetails()
                        InstancesManager.transactionData.signatureRequired = "0"
                        InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ForcedReversal(MessageReasonCode.MERCHANT_REVERSAL_OR_SIGNATURE_DECLINED, MessageType.USER_CANCELLED, InstancesManager.transactionData.responseDTO))
                    }
                    SignatureResponse.SignatureTimeout -> {
                        updateCardDetails()
                        InstancesManager.transactionData.signatureRequired = "0"
                        InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ForcedReversal(MessageReasonCode.SIGNATURE_TIMEOUT, MessageType.USER_INPUT_TIMEOUT, InstancesManager.transactionData.responseDTO))
                    }
                    is SignatureResponse.SignatureSuccess -> {
                        // Only a captured signature delivers the original result to the event
                        // handler.
                        sendTransactionResult(result)
                    }
                }
            } else {
                updateCardDetails()
                InstancesManager.transactionData.signatureRequired = "0"
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ForcedReversal(MessageReasonCode.MERCHANT_REVERSAL_OR_SIGNATURE_DECLINED, MessageType.USER_CANCELLED, InstancesManager.transactionData.responseDTO))
            }
        }
    }
}
