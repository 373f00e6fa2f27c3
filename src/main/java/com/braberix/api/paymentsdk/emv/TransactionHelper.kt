/*
 * Continues a transaction once the contactless reader has returned card details, and answers
 * yes/no questions about the current transaction. The object keeps no state of its own. It reads
 * and writes the shared InstancesManager transaction data, reads configuration, raises events
 * through the async event handler and calls the EMV bridge. processContactlessTransactionAPI picks
 * a private handler by transaction type. Each handler stores the card details, input mode and
 * payment scenario first, then raises a request event or calls the bridge, so the data must be in
 * place before that step runs.
 */
package com.braberix.api.paymentsdk.emv

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.cardreader.AvailableCardEntryModes
import com.braberix.api.paymentsdk.emv.pax.PaxEmvBridge
import com.braberix.api.paymentsdk.enums.ActionCode
import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.CountryCode
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.enums.CardDataInputMode
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.operations.Operations
import com.braberix.api.shared.operations.TokenizedOperation
import com.braberix.api.shared.options.InternalSaleReversalOptions

internal object TransactionHelper {

    /**
     * Only AUTHORISED counts as approved; partial approval and every other status return false.
     */
    fun isApprovedTransaction(financialStatus: FinancialStatus): Boolean {
        val status = financialStatus
        if (status == FinancialStatus.AUTHORISED) {
            return true
        }
        return false
    }

    /**
     * True only for a result that is neither approved nor partially approved and whose card is not
     * AMEX; a missing card or AID counts as not AMEX because of the != true test. Flash cards are
     * skipped unless totalAmountReset is on. Example: a declined flash card with totalAmountReset
     * false makes the inner test true, so its negation is false and no reset happens.
     */
    fun isTotalAmountResetRequired(financialStatus: FinancialStatus): Boolean {
        // Not for AMEX cards, nor for flash cards unless total amount reset is configured
        return !isApprovedTransaction(financialStatus) && financialStatus != FinancialStatus.PARTIAL_APPROVAL &&
                InstancesManager.transactionData.cardDetails?.aid?.isAMEXCard() != true &&
                !(!InstancesManager.configManager.generalConfig().totalAmountReset &&
                        InstancesManager.transactionData.cardDetails?.aid?.isFlashCard() == true)

    }

    /**
     * Runs once contactless retries are used up: it falls back to chip and magstripe if the
     * configuration allows it, and otherwise ends the transaction with a READ_CARD_ERROR result.
     */
    private fun checkForDynamicFallback(emvBridge: EmvBridge) {
        if (InstancesManager.configManager.isContactlessToContactFallbackAfterRetrySupported()) {
            InstancesManager.asyncEventHandler.handleEvent(CardReadingEvents.FallbackToChipAndMag(ChipFallback.GENERAL_FALLBACK))
        } else {
            InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.READ_CARD_ERROR))
        }
    }

    @JvmStatic
    fun handleCardPullOutContactlessTransaction() {
        val emvBridge: PaxEmvBridge = InstancesManager.emvBridge
        // The counter goes up before every restart, so each pull-out uses one try. Example with a
        // maximum of 3: counts 0, 1 and 2 restart the transaction, and count 3 goes to the
        // fallback check. waitForCardRemoval is called before the restart event is raised.
        if (InstancesManager.transactionData.ctlsTxnCount < InstancesManager.configManager.maxTriesForContactless()) {
            InstancesManager.transactionData.ctlsTxnCount += 1
            emvBridge.waitForCardRemoval()
            InstancesManager.asyncEventHandler.handleEvent(TransactionInitializationEvent.RestartTransactionEvent)
        } else {
            checkForDynamicFallback(emvBridge);
        }
    }

    @JvmStatic
    fun processContactlessTransactionAPI(transactionType: TransactionType?, cardDetails: CardDetails, transactionMagFlag: Boolean, countryCode: CountryCode = CountryCode.Unknown) {
        when (transactionType) {
            TransactionType.SALE, TransactionType.SALE_AND_TOKENIZE_CARD -> processCtlsTxnForSale(cardDetails, countryCode, transactionMagFlag)
            TransactionType.REFUND -> processCtlsTxnForRefund(cardDetails, countryCode, transactionMagFlag)
            TransactionType.PRE_AUTHORIZATION -> processCtlsTxnForPreAuthorization(cardDetails, countryCode, transactionMagFlag)
            TransactionType.TOKENIZE_CARD -> processCtlsTxnForTokenize(transactionMagFlag, cardDetails)
            TransactionType.CARD_PAN -> processCtlsTxnForCardPan(transactionMagFlag, cardDetails)
            TransactionType.TOKENIZED_OPERATION -> processCtlsTxnForTokenizedOperation(transactionMagFlag, cardDetails)
            TransactionType.VOID_REFUND, TransactionType.VOID_SALE -> {
                // The card details are stored before the Reversal event is raised, so that request
                // generation can read them from the shared transaction data.
                InstancesManager.transactionData.cardDetails = cardDetails
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.Reversal)
            }
            else -> InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.FEATURE_NOT_SUPPORTED))
        }
    }

    @JvmStatic
    internal fun isChipTokenizedNoPreEnteredOperationTransaction(): Boolean {
        // True for a tokenized operation with no second operation type set, no card token in the
        // response yet (a null token counts as blank), and a chip payment scenario.
        return InstancesManager.transactionData.currentTransactionType == TransactionType.TOKENIZED_OPERATION &&
                (InstancesManager.transactionData.currentOperation is TokenizedOperation &&
                        (InstancesManager.transactionData.currentOperation as TokenizedOperation).secondOperation()?.type == null) &&
                InstancesManager.transactionData.responseDTO.cardToken?.toString().isNullOrBlank() &&
                PaymentScenario.CHIP == Utils.formatPaymentScenario(InstancesManager.transactionData.payment_scenario)
    }

    @JvmStatic
    fun isTokenizeOrCardPanTransaction(): Boolean {
        // VOID_SALE counts only when the reversal options say the card is not present, while
        // VOID_REFUND always counts. The chip tokenized check above adds the last case.
        return (InstancesManager.transactionData.currentTransactionType == TransactionType.TOKENIZE_CARD ||
                InstancesManager.transactionData.currentTransactionType == TransactionType.CARD_PAN) ||
                (InstancesManager.transactionData.currentTransactionType == TransactionType.VOID_SALE && !(InstancesManager.transactionData.currentOperation?.options as InternalSaleReversalOptions).cardPresent) ||
                InstancesManager.transactionData.currentTransactionType == TransactionType.VOID_REFUND ||
                isChipTokenizedNoPreEnteredOperationTransaction()

    }

    @JvmStatic
    fun isNotTokenizeNorCardPanTransaction(): Boolean {
        // Checks only TOKENIZE_CARD and CARD_PAN, so it is not the negation of
        // isTokenizeOrCardPanTransaction; a VOID_REFUND makes both return true.
        return (InstancesManager.transactionData.currentTransactionType != TransactionType.TOKENIZE_CARD &&
                InstancesManager.transactionData.currentTransactionType != TransactionType.CARD_PAN)
    }

    @JvmStatic
    fun isTokenizedReversalTransaction(): Boolean {
        // True when a tokenized operation's second operation is a sale reversal or a refund
        // reversal.
        return InstancesManager.transactionData.currentTransactionType == TransactionType.TOKENIZED_OPERATION &&
                (InstancesManager.transactionData.currentOperation is TokenizedOperation &&
                        ((InstancesManager.transactionData.currentOperation as TokenizedOperation).secondOperation()?.type == Operations.saleReversal ||
                                (InstancesManager.transactionData.currentOperation as TokenizedOperation).secondOperation()?.type == Operations.refundReversal))
    }

    @JvmStatic
    fun isRestartTransactionStatusRequired(): Boolean {
        // A recorded flash see-phone event suppresses the restart status.
        return !InstancesManager.transactionData.flashSeePhoneEvent
    }

    @JvmStatic
    fun isSCARelatedTransaction(actionCode: String): Boolean {
        // A blank action code returns false before any comparison. Otherwise only the
        // activity-count-limit and contact-issuer codes match.
        return Util.isNotBlank(actionCode) &&
                (actionCode == ActionCode.ACTIVITY_COUNT_LIMIT_EXCEEDED.code ||
                        actionCode == ActionCode.CARDHOLDER_TO_CONTACT_ISSUER.code)
    }

    @JvmStatic
    fun isPartiallyApproved(actionCode: String): Boolean {
        return Util.isNotBlank(actionCode) &&
                (actionCode == ActionCode.PARTIALLY_APPROVED.code)
    }

    private fun processCtlsTxnForTokenize(transactionMagFlag: Boolean, cardDetails: CardDetails) {
        val bridge: EmvBridge = InstancesManager.emvBridge
        processForCtlsTokenizeAndCardPan(transactionMagFlag, cardDetails)
        // The shared helper does not set payment_code, so it is set here for both the magstripe
        // and chip paths.
        InstancesManager.transactionData.payment_code = "C"
        bridge.tokenizeCard()
    }

    private fun processCtlsTxnForTokenizedOperation(transactionMagFlag: Boolean, cardDetails: CardDetails) {
        val bridge: EmvBridge = InstancesManager.emvBridge
        processForCtlsTokenizeAndCardPan(transactionMagFlag, cardDetails)
        InstancesManager.transactionData.payment_code = "C"
        // The card is removed from the transaction status before the bridge starts the tokenized
        // operation.
        InstancesManager.transactionStatus.removeCard()
        bridge.tokenizedOperation()
    }

    private fun processForCtlsTokenizeAndCardPan(transactionMagFlag: Boolean, cardDetails: CardDetails) {
        InstancesManager.transactionData.cardDetails = cardDetails
        if (transactionMagFlag) {
            InstancesManager.transactionData.payment_scenario = PaymentScenario.MAGSTRIPECONTACTLESS
            InstancesManager.transactionData.cardDataInputMode = CardDataInputMode.MAGSTRIPE_CONTACTLESS
        } else {
            InstancesManager.transactionData.payment_scenario = PaymentScenario.CHIPCONTACTLESS
            InstancesManager.transactionData.cardDataInputMode = CardDataInputMode.CHIP_CONTACTLESS
        }
    }

    private fun processCtlsTxnForRefund(cardDetails: CardDetails, countryCode: CountryCode, transactionMagFlag: Boolean) {
        // Refund and pre-authorization raise the same event whatever the magstripe flag is; only
        // sale chooses its event by the flag.
        processCtlsTxnFinancial(cardDetails, countryCode, transactionMagFlag)
        InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ContactlessRefund)
    }

    private fun processCtlsTxnForCardPan(transactionMagFlag: Boolean, cardDetails: CardDetails) {
        processForCtlsTokenizeAndCardPan(transactionMagFlag, cardDetails)
        InstancesManager.emvBridge.cardPan()
    }

    private fun processCtlsTxnForPreAuthorization(cardDetails: CardDetails, countryCode: CountryCode, transactionMagFlag: Boolean) {
        processCtlsTxnFinancial(cardDetails, countryCode, transactionMagFlag)
        InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ContactlessPreAuthorization)
    }


    private fun processCtlsTxnForSale(cardDetails: CardDetails, countryCode: CountryCode, transactionMagFlag: Boolean) {
        // The card is removed from the status before the financial data is stored and the sale
        // request is raised.
        InstancesManager.transactionStatus.removeCard()
        processCtlsTxnFinancial(cardDetails, countryCode, transactionMagFlag)
        if (transactionMagFlag) InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.MagstripeSale) else InstancesManager.asyncEventHandler.handleEvent(
            GenerateRequestEvent.ContactlessSale
        )
    }

    /**
     * The issuer country code is stored here, and only for financial types. payment_code is set
     * only on the magstripe path; the chip path leaves any earlier value in place.
     */
    private fun processCtlsTxnFinancial(cardDetails: CardDetails, countryCode: CountryCode, transactionMagFlag: Boolean) {
        InstancesManager.transactionData.issuerCountryCode = countryCode

        InstancesManager.transactionData.cardDetails = cardDetails
        if (transactionMagFlag) {
            InstancesManager.transactionData.cardDataInputMode = CardDataInputMode.MAGSTRIPE_CONTACTLESS
            InstancesManager.transactionData.payment_scenario = PaymentScenario.MAGSTRIPECONTACTLESS
            InstancesManager.transactionData.payment_code = "C"
        } else {
            InstancesManager.transactionData.cardDataInputMode = CardDataInputMode.CHIP_CONTACTLESS
            InstancesManager.transactionData.payment_scenario = PaymentScenario.CHIPCONTACTLESS
        }
    }


    @JvmStatic
    fun waitingCardStatusMessage(): I18nStrings {
        // Chooses the prompt from two flags. If a try-another-card event was recorded, the text is
        // a try-another-card text, otherwise an insert-card text. If magstripe is unavailable, the
        // variant that also offers insert or tap is chosen. Example: no try-another event and no
        // magstripe gives TXT_INSERT_OR_TAP_CARD.
        val magCard = AvailableCardEntryModes.isMagstripeAvailable
        return if (InstancesManager.transactionData.tryAnotherCardEvent) {
            if (magCard) {
                I18nStrings.TXT_TRY_ANOTHER_CARD
            } else {
                I18nStrings.TXT_INSERT_OR_TRY_ANOTHER_CARD
            }
        } else {
            if (magCard) {
                I18nStrings.TXT_INSERT_CARD
            } else {
                I18nStrings.TXT_INSERT_OR_TAP_CARD
            }
        }
    }


}
