/*
 * Base class for EMV card handling that holds the shared magstripe, tokenize, card PAN and cancel
 * logic; subclasses supply chip, contactless, PIN, timeout and cleanup steps. Almost all state
 * lives in InstancesManager: the current TransactionData, card reader, transaction status and
 * async event handler. Methods change that state and post events rather than return results. A
 * swipe flows through processSwipeTransaction to MagstripeProcessor, sendPaymentRequest picks the
 * request event by transaction type, and clearTransaction resets everything before the next card
 * read.
 */
package com.braberix.api.paymentsdk.emv

import android.os.Looper

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.cardreader.CardReaderData
import com.braberix.api.paymentsdk.cardreader.MagCardReaderData
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLights
import com.braberix.api.paymentsdk.emv.pax.pinprompt.PleaseSeePhone
import com.braberix.api.paymentsdk.emv.transaction.MagstripeProcessor
import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.service.ThreadPoolExecutorService
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.TAGConstants
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.TransactionUiElapse
import com.braberix.api.shared.analytics.transactiontracker.TransactionTrackerImpl
import com.braberix.api.shared.enums.CardDataInputMode
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Provides EMV operations
 */
abstract class EmvBridge : TAGConstants() {
    /**
     * cardReadingScope uses this handler, so uncaught coroutine failures there go to the SDK's
     * handler.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerFactory.generateInstance()

    /**
     * Scope [CoroutineScope] in Default Thread which is used for card reading functionality in Sdk
     */
    val cardReadingScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    /**
     * Card presence and currentOperation are cleared on the outgoing TransactionData; only then,
     * after newTransaction, is it replaced with a fresh instance.
     */
    private fun resetFlags() {
        InstancesManager.userInteractionsButtons.enableUserInteractionsButtons()
        InstancesManager.transactionData.currentOperation = null
        InstancesManager.cardReader.setCardPresent(false)
        InstancesManager.newTransaction()
        InstancesManager.transactionData = TransactionData()
    }

    /**
     * Posts the card PAN request only when the check passes; when track 2 data is missing, the
     * check has already posted a restart or decline event.
     */
    open fun cardPan() {
        if (!verifyTrack2DataAndNetwork()) {
            return
        }
        InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.CardPan)
    }

    fun clearTransaction() {
        Logger.info("clear Transaction")
        // The subclass cleanup runs first, then the shared flags and transaction data are reset.
        clean()
        resetFlags()
        TransactionTrackerImpl.trackUi(TransactionUiElapse.BeforeCardReading)
    }

    abstract fun clean()

    abstract fun fallbackChipTransaction()

    /**
     * Dismisses the SeePhone prompt raised by a flash event.
     */
    fun dismissSeePhoneForFlash() {
        // The flag is cleared after dismissal, so only the first call after a flash event
        // dismisses the prompt.
        if (InstancesManager.transactionData.flashSeePhoneEvent) {
            PleaseSeePhone.dismissSeePhonePrompt()
            InstancesManager.transactionData.flashSeePhoneEvent = false
        }
    }

    abstract fun processICC(cardReaderData: CardReaderData)

    abstract fun processNfc(cardReaderData: CardReaderData)

    abstract fun promptPinAndProcessMagTxn()

    abstract fun timeoutTransaction()

    open fun processSwipeTransaction(cardReaderData: MagCardReaderData) {
        // The contactless lights are dismissed on the UI thread, since a swipe means no tap is
        // expected.
        ThreadPoolExecutorService.getInstance().runOnUiThread { ContactlessLights.getInstance()!!.dismiss() }
        InstancesManager.transactionStatus.iccCardSwiped()
        InstancesManager.emvBridge.dismissSeePhoneForFlash()
        InstancesManager.transactionData.cardDetails = cardReaderData.cardDetails
        InstancesManager.transactionData.cardHolderName = cardReaderData.cardDetails.cardHolderName
        val track2Data = cardReaderData.cardDetails.track2Data
        if (track2Data == null) {
            // Trace from swipeTxnCount 0: the first and second unreadable swipes each show a
            // toast, raise the count and fall back to chip and mag. The third, seen with count 2,
            // cancels the card read.
            if (InstancesManager.transactionData.swipeTxnCount != 2) {
                Utils.showToastMessage(I18n.translate(I18nStrings.TEXT_SWIPE_CARD_PROPERLY))
                InstancesManager.transactionData.swipeTxnCount += 1
                InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.FallbackToChipAndMag(ChipFallback.GENERAL_FALLBACK))
            } else {
                InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.READ_CARD_CANCELLED))
            }
        } else {
            MagstripeProcessor.process(track2Data)
        }
    }

    open fun sendPaymentRequest() {
        // Marks the transaction as magstripe and clears the chip retry count and insertion state
        // before choosing the request.
        InstancesManager.transactionData.cardDataInputMode = CardDataInputMode.MAGNETIC_STRIPE_READER
        InstancesManager.transactionData.payment_scenario = PaymentScenario.MAGSTRIPE
        InstancesManager.transactionData.inProperChipCount = 0
        InstancesManager.transactionData.insertionStatus = false
        // Tokenize, tokenized operation and card PAN go through the track 2 and network check
        // first. Unlisted types end with a default-message result.
        when (InstancesManager.transactionData.currentTransactionType) {
            TransactionType.SALE, TransactionType.SALE_AND_TOKENIZE_CARD -> InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.MagstripeSale)
            TransactionType.REFUND -> InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.MagstripeRefund)
            TransactionType.TOKENIZE_CARD -> tokenizeCard()
            TransactionType.TOKENIZED_OPERATION -> tokenizedOperation()
            TransactionType.CARD_PAN -> cardPan()
            TransactionType.PRE_AUTHORIZATION -> InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.MagstripePreAuthorization)
            else -> InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.DEFAULT_MESSAGE))
        }
    }

    fun stopCurrentTransaction(): Boolean {
        // Acts only while waiting for a card: it sets the stopped flag, dismisses the lights and
        // returns true; in any other status nothing changes and it returns false.
        if (EventHandler.getInstance().lastTransactionStatus === StatusInfo.Status.WaitingForCard) {
            InstancesManager.transactionData.transactionStopped = true
            ContactlessLights.getInstance()!!.dismiss()
            return true
        }
        return false
    }

    /**
     * Cancels the current transaction on user request and reports it as cancelled.
     */
    internal fun stopTransaction() {
        InstancesManager.transactionData.transactionStopped = false
        try {
            // Looper.prepare throws when the thread already has a Looper; that is logged and
            // ignored, so cancelling works on threads with or without one.
            Looper.prepare()
        } catch (e: Exception) {
            Logger.debug("Looper already created for UI can ignore this error")
        }
        ContactlessLights.getInstance()!!.dismiss()
        Logger.info("User cancelled")
        InstancesManager.transactionStatus.userCancelled()
        dismissSeePhoneForFlash()
        InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.USER_CANCELLED))
    }

    fun tokenizeCard() {
        if (!verifyTrack2DataAndNetwork()) {
            return
        }
        InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.TokenizeCard)
    }

    fun tokenizedOperation() {
        if (!verifyTrack2DataAndNetwork()) {
            return
        }
        InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.TokenizedOperation)
    }

    /**
     * Checks that track 2 data was read and the network is available. Without track 2 data
     * the transaction is restarted, or declined once the retries are used up.
     */
    internal fun verifyTrack2DataAndNetwork(): Boolean {
        if (InstancesManager.transactionData.cardDetails?.track2Data == null) {
            // Trace: with ctlsTxnCount at 0 or 1, the card must be removed and the transaction
            // restarts; at 2 it is declined, so there are at most two restarts.
            if (InstancesManager.transactionData.ctlsTxnCount < 2) {
                InstancesManager.transactionData.ctlsTxnCount += 1
                waitForCardRemoval()
                InstancesManager.asyncEventHandler.handleEvent(TransactionInitializationEvent.RestartTransactionEvent)
            } else {
                InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.TRANSACTION_DECLINED))
            }
            // Both branches return false, so callers post no request event of their own.
            return false
        }
        // With track 2 data present, the network check alone decides the result.
        return Utils.verifyNetwork()
    }

    abstract fun waitForCardRemoval()

    companion object {

        const val FALLBACK_TYPE_TEXT = "fallbackType"
    }
}
