/*
 * Holds the mutable state of one card transaction in progress (amount, card data, entry mode,
 * fallback and retry counters, contactless reader parameters and many flags) and turns it into a
 * TransactionResult. generateTransactionResult first fills the result with request-side fields
 * from this object, global configuration and the current operation, then hands it to a ResponseDTO
 * to add host response data. generateTransactionResultWithoutResponse stops after the request-side
 * step. Both require amount to be set. clean() restores the per-transaction fields to their
 * declared defaults so the same instance can carry the next transaction, and any new field needs a
 * matching reset there.
 */
package com.braberix.api.paymentsdk.transaction

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.chip.ImplEmv
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.tlv.CardDetailsBuilder
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AccountType
import com.braberix.api.shared.CardEntryType
import com.braberix.api.shared.CountryCode
import com.braberix.api.shared.Metadata
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.enums.AuthenticationMethod
import com.braberix.api.shared.enums.CardDataInputMode
import com.braberix.api.shared.i18n.SupportedLocales
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationWithAmountCurrencyAndTransactionId
import com.braberix.api.shared.operations.Operations
import com.pax.dal.entity.EReaderType
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.Clss_TransParam

import java.math.BigInteger


class TransactionData {
    var amount: TransactionAmount? = null
    var cardDetails: CardDetails? = null
    var card_tokenization = false
    var transaction_type = TransactionType.UNDEFINED
    var payment_scenario = PaymentScenario.UNKNOWN
    var return_code = ""

    var msr_fall_back = ""
    var payment_code = ""
    var sca_performed = ""
    var account_type = AccountType.NONE
    var cvmType = VerificationMethod.UNDEFINED
    var customerReference = ""
    var errorMessage = ""

    var cardHolderName = ""
    var scaRestartedTransaction = false
    var dueAmount = ""
    var signatureRequired = ""
    var successResponse = ""
    var authenticationMethod = AuthenticationMethod.NOT_AUTHENTICATED
    var authenticationEntity = ""
    var seePhoneCounter = 0
    var cardDataInputMode = CardDataInputMode.UNSPECIFIED

    var transactionTimeStamp = ""
    var transactionCounter = ""

    var cancellationType = ""
    var issuerCountryCode = CountryCode.Unknown
    var transactionLimit = false
    var fallbackType = FallBackType.NO_FALLBACK

    var inProperChipCount = 0

    var insertionStatus = false

    var swipeTxnCount = 0

    var ctlsTxnCount = 0
    var cardDetailsBuilder: CardDetailsBuilder? = null

    var cardReaderTimeOutLimit = 0L
    var transactionStopped = false
    var flashSeePhoneEvent = false
    var tryAnotherCardEvent = false
    var partialApprovalFlag = false
    var piccStatusFlag = false
    var pinBypassEnabled = false
    var bypassAllEnabled = false
    var signatureBypassEnabled = false
    /**
     * Comma-separated list of accepted PIN lengths, 4 through 12 by default. clean() writes the
     * same literal back, so a new default has to be changed in both places.
     */
    var expectedPinLength = "4,5,6,7,8,9,10,11,12"

    var currentOperation: BaseOperation? = null
    var transParam: Clss_TransParam? = null
    var readerType: EReaderType = EReaderType.DEFAULT
    var reStartedTxnFlag: Boolean = false
    var forceOnline: Boolean = false
    var emv: ImplEmv? = null
    /**
     * outParam and interInfo are never null. clean() replaces them with fresh instances rather
     * than clearing them, so callers can use them without null checks.
     */
    var outParam: EntryOutParam = EntryOutParam()
    var interInfo: Clss_PreProcInterInfo = Clss_PreProcInterInfo()

    var transactionReference: String = ""
    var metadata: Metadata? = null
    var signatureUrl: String = ""

    var responseDTO: ResponseDTO = ResponseDTO()

    /**
     * With the default argument a new TransactionResult is filled. A caller-supplied one is
     * mutated in place and the same object is returned. The card language preference is written
     * only when the preference manager reports it as applied.
     */
    private fun generateTransactionResultWithRequestInformation(result: TransactionResult = TransactionResult()): TransactionResult {
        result.type = transaction_type
        if (InstancesManager.cardLanguagePref.isCardLanguagePreferencesApplied) {
            result.cardLanguagePreference =
                SupportedLocales.fromString(
                    InstancesManager.cardLanguagePref.cardLanguage
                ).toString()
        }
        // This throws only after the type and language preference have already been set on the
        // result, so a passed-in result may be left partly filled when amount is null.
        val amount = this.amount ?: throw IllegalStateException(
            "generateTransactionResultWithRequestInformation called with no transaction amount set"
        )
        val currency = amount.currency()
        result.currency = currency
        // The entry type comes from the cardEntryValue getter, which reads payment_scenario. That
        // means the entry type and setPaymentScenario below both follow the same field.
        result.cardEntryType = cardEntryValue
        result.errorMessage = errorMessage
        result.customerReference = customerReference
        // The tip is formatted for the transaction currency as a string and then parsed by the
        // BigInteger constructor, so the formatter must return a plain integer string or the
        // constructor throws NumberFormatException.
        result.tipAmount =
            BigInteger(
                Util.formatAmountForTransactionResult(
                    amount.tipAmount(),
                    currency
                )
            )
        // A missing terminal ID or merchant ID in the EMV common data becomes an empty string
        // rather than null.
        result.tid = InstancesManager.configManager.emvCommonData().terminalId?.value() ?: ""
        val mid = InstancesManager.configManager.emvCommonData().merchantId
        result.mid = mid ?: ""
        result.cardHolderName = cardHolderName
        result.paymentScenario = payment_scenario
        result.transactionReference = transactionReference
        result.metadata = metadata
        result.transactionOrigin =
            Util.getTransactionOriginFromOptions(
                currentOperation?.options
            )
        result.signatureUrl = signatureUrl

        // The original transaction ID is set only when retrieveTransactionID returns non-blank
        // text. Otherwise the result keeps whatever it already held.
        retrieveTransactionID().takeIf { !it.isBlank() }?.let {
            result.originalEFTTransactionID = it
        }

        // With no card details, such as a failure before the card was read, the label is an empty
        // string.
        result.applicationLabel = cardDetails?.applicationLabel ?: ""
        return result
    }

    // Chip and contactless both report as ICC entry.
    private val cardEntryValue: CardEntryType
        get() {
            val cardEntryType: CardEntryType
            // The scenario is normalised by Utils.formatPaymentScenario before mapping. Any value
            // it returns other than MAGSTRIPE, CHIP or CONTACTLESS yields UNDEFINED.
            val paymentScenario = Utils.formatPaymentScenario(payment_scenario)

            return when (paymentScenario) {
                PaymentScenario.MAGSTRIPE -> {
                    cardEntryType = CardEntryType.MSR
                    cardEntryType
                }

                PaymentScenario.CHIP, PaymentScenario.CONTACTLESS -> {
                    cardEntryType = CardEntryType.ICC
                    cardEntryType
                }

                else -> CardEntryType.UNDEFINED
            }
        }

    /**
     * Call this between transactions. Leftover counters such as swipeTxnCount or
     * inProperChipCount, or flags such as forceOnline, would otherwise carry into the next card
     * read.
     */
    fun clean() {
        amount = null
        cardDetails = null
        card_tokenization = false
        transaction_type = TransactionType.UNDEFINED
        payment_scenario = PaymentScenario.UNKNOWN
        return_code = ""
        msr_fall_back = ""
        payment_code = ""
        sca_performed = ""
        account_type = AccountType.NONE
        cvmType = VerificationMethod.UNDEFINED
        customerReference = ""
        errorMessage = ""
        cardHolderName = ""
        scaRestartedTransaction = false
        dueAmount = ""
        signatureRequired = ""
        successResponse = ""
        authenticationMethod = AuthenticationMethod.NOT_AUTHENTICATED
        authenticationEntity = ""
        seePhoneCounter = 0
        cardDataInputMode = CardDataInputMode.UNSPECIFIED
        transactionTimeStamp = ""
        transactionCounter = ""
        cancellationType = ""
        issuerCountryCode = CountryCode.Unknown
        transactionLimit = false
        fallbackType = FallBackType.NO_FALLBACK
        inProperChipCount = 0
        insertionStatus = false
        swipeTxnCount = 0
        ctlsTxnCount = 0
        cardDetailsBuilder = null
        cardReaderTimeOutLimit = 0
        transactionStopped = false
        flashSeePhoneEvent = false
        tryAnotherCardEvent = false
        partialApprovalFlag = false
        piccStatusFlag = false
        pinBypassEnabled = false
        bypassAllEnabled = false
        signatureBypassEnabled = false
        // This matches the declared default so that a cleaned instance behaves like a newly
        // constructed one.
        expectedPinLength = "4,5,6,7,8,9,10,11,12"
        currentOperation = null
        transParam = null
        readerType = EReaderType.DEFAULT

        reStartedTxnFlag = false
        forceOnline = false
        emv = null
        outParam = EntryOutParam()
        interInfo = Clss_PreProcInterInfo()
        transactionReference = ""
        metadata = null
        signatureUrl = ""
        responseDTO = ResponseDTO()
    }

    /**
     * The parameter responseDTO shadows the field of the same name, so the field is not read here.
     * ResponseDTO.generateTransactionResult receives the request-filled result and returns it.
     */
    fun generateTransactionResult(responseDTO: ResponseDTO, result: TransactionResult = TransactionResult()): TransactionResult {
        return responseDTO.generateTransactionResult(
            generateTransactionResultWithRequestInformation(
                result
            )
        )
    }

    /**
     * Builds a fresh result carrying only request-side data. It still throws IllegalStateException
     * when amount is null.
     */
    fun generateTransactionResultWithoutResponse(): TransactionResult {
        return generateTransactionResultWithRequestInformation()
    }

    /**
     * Derived from currentOperation's type, not from the transaction_type field that
     * generateTransactionResult writes, so the two can differ. For example, an operation of type
     * saleReversal gives VOID_SALE. A null operation or any type not listed gives UNDEFINED.
     */
    val currentTransactionType: TransactionType
        get() {
            return currentOperation?.let {
                when (it.type) {
                    Operations.sale -> TransactionType.SALE
                    Operations.saleAndTokenizeCard -> TransactionType.SALE_AND_TOKENIZE_CARD
                    Operations.refund -> TransactionType.REFUND
                    Operations.refundReversal -> TransactionType.VOID_REFUND
                    Operations.saleReversal -> TransactionType.VOID_SALE
                    Operations.preAuthorization -> TransactionType.PRE_AUTHORIZATION
                    Operations.tokenizeCard -> TransactionType.TOKENIZE_CARD
                    Operations.tokenizedOperation -> TransactionType.TOKENIZED_OPERATION
                    Operations.cardPan -> TransactionType.CARD_PAN
                    else -> TransactionType.UNDEFINED
                }
            } ?: TransactionType.UNDEFINED
        }


    fun retrieveTransactionID(): String {
        // Only operations that are OperationWithAmountCurrencyAndTransactionId carry an original
        // transaction ID. Any other operation, a null operation or a blank ID returns an empty
        // string.
        return (this.currentOperation as? OperationWithAmountCurrencyAndTransactionId)?.originalTransactionID?.takeIf { !it.isBlank() } ?: ""
    }
}
