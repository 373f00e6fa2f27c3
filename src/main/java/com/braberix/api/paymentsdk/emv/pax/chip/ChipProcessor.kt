/*
 * Runs the PAX contact chip transaction and turns the kernel's first GenerateAC return code into
 * the next event for the transaction. startChipTransaction calls startEmvProcess, which copies the
 * amounts and type from the shared transactionData into ImplEmv and starts the kernel.
 * processFirstGenACResponse then reads transactionData.return_code and posts a request, fallback
 * or result event on the async handler. All state, including fallback counters and flags, is
 * shared through InstancesManager.transactionData, so these calls change what later insertions do.
 */
package com.braberix.api.paymentsdk.emv.pax.chip

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.utils.PaxErrorUtils
import com.braberix.api.shared.CardBrands
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.enums.CardDataInputMode

object ChipProcessor {

    @JvmStatic
    fun processContactEmvTransactionAPIForPAX(transactionType: TransactionType?) {
        when (transactionType) {
            TransactionType.SALE,
            TransactionType.SALE_AND_TOKENIZE_CARD ->
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ChipSale)
            TransactionType.REFUND ->
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ChipRefund)
            TransactionType.VOID_SALE ->
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.Reversal)
            TransactionType.TOKENIZE_CARD ->
                InstancesManager.emvBridge.tokenizeCard()
            TransactionType.TOKENIZED_OPERATION ->
                InstancesManager.emvBridge.tokenizedOperation()
            TransactionType.CARD_PAN ->
                InstancesManager.emvBridge.cardPan()
            TransactionType.PRE_AUTHORIZATION ->
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ChipPreAuthorization)
            else -> {
                if (InstancesManager.transactionData.currentOperation != null) {
                    InstancesManager.asyncEventHandler.handleEvent(
                            TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.DEFAULT_MESSAGE)
                    )
                }
            }
        }
    }

    @JvmStatic
    fun processFirstGenACResponse() {
        InstancesManager.transactionData.payment_scenario = PaymentScenario.CHIP
        // Assumes return_code holds a decimal integer; startChipTransaction sets it to "-304" when
        // the kernel start throws.
        val returnCode = InstancesManager.transactionData.return_code.toInt()
        Logger.info("processContactFirstGenACResponse, returnCode : " + returnCode)
        // Code 7 continues to request generation for the current transaction type, unless the card
        // data needs field verification. In that case a default result is posted instead.
        if (returnCode == 7) {
            if (PaxErrorUtils.isEmvDataFieldVerificationRequired(InstancesManager.transactionData.cardDetails)) {
                InstancesManager.asyncEventHandler.handleEvent(
                        TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.DEFAULT_MESSAGE)
                )
            } else {
                processContactEmvTransactionAPIForPAX(InstancesManager.transactionData.currentTransactionType)
            }
        } else if (returnCode == -1) {
            // second chip error results in technical fallback
            if (InstancesManager.transactionData.inProperChipCount == 2) {
                InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.FallbackToMag(FallBackType.TECHNICAL_FALLBACK))
            } else {
                InstancesManager.transactionData.inProperChipCount += 1
                InstancesManager.transactionData.insertionStatus = false
                InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.FallbackToChipAndMag(ChipFallback.GENERAL_FALLBACK))
            }
        } else if (PaxErrorUtils.hasErrorCodesForTransactionDeclined(returnCode)) {
            InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.TRANSACTION_DECLINED)
            )
        } else if (returnCode == 5) {
            //declined
            InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.CARD_DENIED)
            )
        } else if (returnCode == -6) {
            InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.FallbackToChipAndMag(ChipFallback.NO_APPLICATION_SUPPORTED))
        } else if (returnCode == -8) {
            // timeout
            InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.USER_INPUT_TIMEOUT)
            )
        } else if (returnCode == -7) {
            InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.USER_CANCELLED_AFTER_CARD_DETECTION)
            )
        } else if (returnCode == -304) {
            InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.UNABLE_TO_LOAD_CONFIG_PARAM)
            )
        } else {
            // Any unlisted code is stamped with the current time and reported as a cancelled card
            // read.
            InstancesManager.transactionData.transactionTimeStamp = Util.getFormattedNowDateMillis()
            InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.READ_CARD_CANCELLED)
            )
        }
    }

    @JvmStatic
    fun startChipTransaction() {
        // When insertionStatus is set by an earlier fallback, the kernel is not started again and
        // only the fallback message is posted.
        if (InstancesManager.transactionData.insertionStatus) {
            InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.TEXT_LIMIT_FALLBACK_MSG)
            )
        } else {
            try {
                startEmvProcess(InstancesManager.transactionData.emv)
            } catch (runtimeException: RuntimeException) {
                Logger.error(runtimeException)
                InstancesManager.transactionData.return_code = "-304"
            }
            // This runs after startEmvProcess in every case, including its early fallback return
            // and a caught exception.
            processFirstGenACResponse()
        }
    }

    @JvmStatic
    private fun startEmvProcess(emv: ImplEmv?) {
        emv!!.ulAmntAuth = InstancesManager.transactionData.transParam!!.ulAmntAuth
        emv.amount = InstancesManager.transactionData.transParam!!.ulAmntAuth.toString()
        emv.ulAmntOther = InstancesManager.transactionData.transParam!!.ulAmntOther
        // The transaction number is always 1.
        emv.ulTransNo = 1L
        emv.ucTransType = InstancesManager.transactionData.transParam!!.ucTransType
        // The currency code is passed to the kernel as a string, and the kernel call returns
        // before the input mode below is set to ICC.
        emv.startContactEmvTrans(InstancesManager.transactionData.amount!!.currency().code.toString() + "")
        InstancesManager.transactionData.cardDataInputMode = CardDataInputMode.ICC

        // When the kernel sets msr_fall_back to "1", the state is primed so that the next -1 or
        // reinsertion goes straight to the magnetic stripe fallback path.
        if ("1" == InstancesManager.transactionData.msr_fall_back) {
            InstancesManager.transactionData.fallbackType = FallBackType.NO_AID_FALLBACK
            InstancesManager.transactionData.inProperChipCount = 2
            InstancesManager.transactionData.insertionStatus = true

            InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.TEXT_LIMIT_FALLBACK_MSG)
            )
            return
        }

        val cardDetails = InstancesManager.transactionData.cardDetails
        val aid = cardDetails?.aid
        // Falls back to CardBrands.OTHER when there are no card details or no AID.
        val cardBrand = aid?.cardBrand ?: CardBrands.OTHER
        EventHandler.getInstance().readCard(cardBrand)
    }
}
