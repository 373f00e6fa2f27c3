/*
 * Builds and fills TransactionResult objects from three kinds of input: a map of named string
 * fields, a bare message with a financial status, or a message type together with the operation
 * that ran. The map path copies each field by key and falls back to empty text, zero or a parsed
 * default, so a missing key never leaves a field unset. The message paths write status text, error
 * text and a financial status onto a result, mutating and returning the instance passed in or a
 * new one. Most of the named helpers further down delegate to these paths, and several then set
 * the transaction type afterwards so it overrides what the shared path left.
 */
package com.braberix.api.shared

import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.options.CommonInternalOptions
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date

object TransactionResultFactory {

    @JvmStatic
    fun getTransactionResultFromTransaction(
        transactionResult: Map<String, String?>
    ): TransactionResult {
        // Entries whose value is null are dropped, so every lookup below treats a null value and
        // an absent key the same way, and orEmpty or the elvis default applies to both.
        val map = transactionResult.mapNotNull { (key, value) -> value?.let { key to value.toString() } }.toMap()
        
        return TransactionResult().apply {
            cardLanguagePreference = map["cardLanguagePreference"].orEmpty()
            statusMessage = map["StatusMessage"].orEmpty()
            errorMessage = map["ErrorMessage"].orEmpty()
            type = TransactionType.parse(map["TransactionType"])
            finStatus = FinancialStatus.parse(map["FinancialStatus"])
            // The text must be a base-10 integer: the "0" default covers only a missing key, while
            // an empty or non-numeric value throws NumberFormatException out of this method,
            // unlike the currency and timestamp below, which fall back.
            totalAmount = BigInteger(map["TotalAmount"] ?: "0")
            // The "tipAmount" key wins and "GratuityAmount" is read only when it is absent; for
            // example, a map holding only GratuityAmount=150 gives a tip of 150. Keys are
            // case-sensitive, so "TipAmount" would not match.
            tipAmount = BigInteger(map["tipAmount"] ?: map["GratuityAmount"] ?: "0")

            currency = try {
                // A missing Currency key becomes "0", which then takes the numeric branch as
                // parse(0). Any exception from either parse call yields Currency.Unknown instead
                // of failing the whole result.
                val currencyCode = map["Currency"] ?: "0"
                // The currency may come as a numeric ISO code or as a name
                val currencyNumber = currencyCode.toIntOrNull()
                // Numeric text such as "978" goes to the Int overload; anything that is not a
                // whole number, such as "EUR", goes to the String overload.
                if (currencyNumber != null) {
                    Currency.parse(currencyNumber)
                } else {
                    Currency.parse(currencyCode)
                }
            } catch (e: Exception) {
                Currency.Unknown
            }
            transactionID = map["TransactionID"].orEmpty()
            // The tokenization GUID is used only when EFTTransactionID is absent or null; an
            // EFTTransactionID that is present but empty still wins and yields an empty ID.
            eFTTransactionID = map["EFTTransactionID"]
                ?: map["CardTokenizationGuid"].orEmpty()
            originalEFTTransactionID = map["OriginalEFTTransactionID"].orEmpty()
            eFTTimestamp = try {
                // The expected form is 14 digits, year through seconds, read in the JVM's default
                // time zone. A missing key passes null to parse, and that throws like malformed
                // text does, so both cases land in the catch.
                SimpleDateFormat("yyyyMMddHHmmss").parse(map["EFTTimestamp"])!!
            } catch (e: Exception) {
                // The fallback is the moment this result is built, not a time taken from the
                // input.
                Date()
            }
            authorisationCode = map["AuthorisationCode"].orEmpty()
            verificationMethod = VerificationMethod.parse(map["CvmType"].orEmpty())
            cardEntryType = CardEntryType.parse(map["CardEntryType"].orEmpty())
            cardSchemeName = map["CardSchemeName"].orEmpty()
            customerReference = map["CustomerReference"].orEmpty()
            budgetNumber = map["BudgetNumber"].orEmpty()
            // String.toBoolean gives true only for "true", ignoring case, so an absent key, "1" or
            // "yes" all give false.
            isRecoveredTransaction = map["RecoveredTransaction"].orEmpty().toBoolean()
            cardTypeId = map["CardTypeId"].orEmpty()
            merchantReceipt = map["MerchantReceipt"].orEmpty()
            customerReceipt = map["CustomerReceipt"].orEmpty()
            tenderType = TenderType.parse(map["tenderType"].orEmpty())
            issuerResponseCode = map["issuerResponseCode"].orEmpty()
            batchNumber = map["batchNumber"].orEmpty()
            paymentScenario = PaymentScenario.parse(map["paymentScenario"].orEmpty())
            // The helper gets the whole filtered map rather than single values, so any
            // device-status keys it reads follow the same rule that null-valued entries are
            // missing.
            deviceStatus = DeviceStatusHelper.createDeviceStatusFromMap(map)
            chipTransactionReport = map["ChipTransactionReport"].orEmpty()
            dueAmount = BigInteger(map["DueAmount"] ?: "0")
            balance = Balance.factory(
                map["BalanceAmount"].orEmpty(),
                map["BalanceCurrency"].orEmpty(),
                map["BalanceSign"].orEmpty()
            )
            cardToken = map["CardToken"].orEmpty()
            expiryDateMMYY = map["ExpiryDateMMYY"].orEmpty()
            maskedCardNumber = map["MaskedCardNumber"].orEmpty()
            unMaskedPan = map["UnMaskedPan"].orEmpty()
            merchantName = map["merchantName"].orEmpty()
            merchantAddress = map["merchantAddress"].orEmpty()
            signatureUrl = map["signatureUrl"].orEmpty()
            tid = map["tid"].orEmpty()
            mid = map["mid"].orEmpty()
            tvr = map["tvr"].orEmpty()
            aid = map["aid"].orEmpty()
            iad = map["iad"].orEmpty()
            arc = map["arc"].orEmpty()
            tsi = map["tsi"].orEmpty()
            rrn = map["RRN"].orEmpty()
            requestedAmount = BigInteger(map["RequestedAmount"] ?: "0")
            cardHolderName = map["CardHolderName"].orEmpty()

            // This must stay after the AuthorisationCode assignment above: a non-blank StatusCode
            // replaces that value, while a blank or absent one leaves AuthorisationCode in place.
            MapCompat.getOrDefault(map, "StatusCode", "").also { statusCode ->
                if (Util.isNotBlank(statusCode)) {
                    authorisationCode = statusCode
                }
            }
        }
    }

    /**
     * Overwrites statusMessage and errorMessage with the same text and sets finStatus on the given
     * result, creating a new one when none is passed. Other result fields are left as they were.
     */
    @JvmStatic
    fun getTransactionResultFromTransaction(
        message: String,
        financialStatus: FinancialStatus?,
        result: TransactionResult = TransactionResult()
    ): TransactionResult {
        // Blank text, meaning empty or whitespace only, is replaced by the default key, so callers
        // never get an empty message from this path.
        if (Util.isNotBlank(message)) {
            result.statusMessage = message
            result.errorMessage = message
        } else {
            result.statusMessage = "TEXT_DEFAULT_ERROR_MSG"
            result.errorMessage = "TEXT_DEFAULT_ERROR_MSG"
        }
        // A null status is stored as FAILED, never left null.
        result.finStatus = financialStatus ?: FinancialStatus.FAILED
        return result
    }

    /**
     * Fills the context fields first (type, customer reference, amounts, currency, origin) and
     * then lets the message type choose the texts and financial status. The given result is
     * mutated and returned, not copied.
     */
    @JvmStatic
    fun getTransactionResultFromTransaction(
        result: TransactionResult,
        messageType: MessageType?,
        operation: BaseOperation?,
        transactionType: TransactionType
    ): TransactionResult {
        result.type = transactionType
        // A null operation leaves customerReference as an empty string and skips both casts below.
        val options = operation?.options
        result.customerReference = options?.customerReference.orEmpty()

        (operation as? OperationWithAmountAndCurrency)?.apply {
            // Both totalAmount and requestedAmount take the operation's amount, so any earlier
            // values on the result are replaced whenever the operation carries an amount.
            result.totalAmount = amount
            result.currency = currency
            result.requestedAmount = amount
        }

        (options as? CommonInternalOptions)?.apply {
            result.transactionOrigin = transactionOrigin
        }

        // Only the cancellation cases give CANCELLED and only TRANSACTION_DECLINED gives DECLINED;
        // every other case, including a null messageType, which falls to else, gives FAILED.
        return when (messageType) {
            // Only statusMessage is set here, so errorMessage keeps whatever the passed-in result
            // already held.
            MessageType.USER_CANCELLED -> result.apply {
                statusMessage = "TEXT_CARD_READ_CANCELLED"
                finStatus = FinancialStatus.CANCELLED
            }

            MessageType.USER_CANCELLED_AFTER_CARD_DETECTION -> result.apply {
                statusMessage = "TEXT_USER_CANCELLED"
                errorMessage = "TEXT_USER_CANCELLED"
                finStatus = FinancialStatus.CANCELLED
            }

            // As with USER_CANCELLED, errorMessage is not touched.
            MessageType.SYSTEM_TIMEOUT -> result.apply {
                statusMessage = "TEXT_TIME_OUT"
                finStatus = FinancialStatus.CANCELLED
            }

            MessageType.READ_CARD_CANCELLED -> result.apply {
                statusMessage = "TEXT_CARD_READ_CANCELLED"
                errorMessage = "TEXT_CARD_READ_CANCELLED"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.MSR_TIMEOUT -> result.apply {
                statusMessage = "TEXT_MSR_TIME_OUT"
                errorMessage = "TEXT_MSR_TIME_OUT"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.TOKENIZE_NOT_SUPPORTED -> result.apply {
                statusMessage = "TEXT_TOKENIZE_NOT_SUPPORTED"
                errorMessage = "TEXT_TOKENIZE_NOT_SUPPORTED"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.TRANSACTION_DECLINED -> result.apply {
                statusMessage = "TEXT_TXN_DECLINED"
                errorMessage = "TEXT_TXN_DECLINED"
                finStatus = FinancialStatus.DECLINED
            }

            MessageType.CARD_DENIED -> result.apply {
                statusMessage = "TEXT_CARD_DENIED"
                errorMessage = "TEXT_CARD_DENIED"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.USER_INPUT_TIMEOUT -> result.apply {
                statusMessage = "TEXT_EMV_TIME_OUT"
                errorMessage = "TEXT_EMV_TIME_OUT"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.TEXT_LIMIT_FALLBACK_MSG -> result.apply {
                statusMessage = "TEXT_LIMIT_FALLBACK_MSG"
                errorMessage = "TEXT_LIMIT_FALLBACK_MSG"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.AID_SELECTION_TIMEOUT -> result.apply {
                statusMessage = "TEXT_AID_SELECTION_TIME_OUT"
                errorMessage = "TEXT_AID_SELECTION_TIME_OUT"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.FEATURE_NOT_SUPPORTED -> result.apply {
                statusMessage = "TEXT_FEATURE_NOT_SUPPORTED"
                errorMessage = "TEXT_FEATURE_NOT_SUPPORTED"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.KERNEL_NOT_INITIALIZED -> result.apply {
                statusMessage = "TEXT_KERNEL_NOT_INITIALIZED"
                errorMessage = "TEXT_KERNEL_NOT_INITIALIZED"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.EX_UNKNOWN_HOST -> result.apply {
                statusMessage = "EX_UNKNOWN_HOST"
                errorMessage = "EX_UNKNOWN_HOST"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.CARD_KERNEL_ERROR -> result.apply {
                statusMessage = "TEXT_CARD_KERNEL_ERROR"
                errorMessage = "TEXT_CARD_KERNEL_ERROR"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.READ_CARD_ERROR -> result.apply {
                statusMessage = "TEXT_READ_CARD_ERROR"
                errorMessage = "TEXT_READ_CARD_ERROR"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.UNABLE_TO_LOAD_CONFIG_PARAM -> result.apply {
                statusMessage = "TEXT_UNABLE_TO_LOAD_CONFIG_PARAM"
                errorMessage = "TEXT_UNABLE_TO_LOAD_CONFIG_PARAM"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.CURRENCY_NOT_SUPPORTED -> result.apply {
                statusMessage = "TEXT_ERROR_CURRENCY"
                errorMessage = "TEXT_ERROR_CURRENCY"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.CARD_NOT_ACCEPTED -> result.apply {
                statusMessage = "TEXT_CARD_NOT_SUPPORTED"
                errorMessage = "TEXT_CARD_NOT_SUPPORTED"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.MAXIMUM_AMOUNT_EXCEEDED -> result.apply {
                statusMessage = "EXCEEDED_MAX_AMOUNT"
                errorMessage = "EXCEEDED_MAX_AMOUNT"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.MAXIMUM_AMOUNT_EXCEEDED_BY_PAN -> result.apply {
                statusMessage = "EXCEEDED_MAX_AMOUNT_BY_PAN"
                errorMessage = "EXCEEDED_MAX_AMOUNT_BY_PAN"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.EXPIRED_CARD -> result.apply {
                statusMessage = "EXPIRED_CARD"
                errorMessage = "EXPIRED_CARD"
                finStatus = FinancialStatus.FAILED
            }

            MessageType.PREPAID_CARD -> result.apply {
                statusMessage = "PREPAID_CARD"
                errorMessage = "PREPAID_CARD"
                finStatus = FinancialStatus.FAILED
            }

            else -> result.apply {
                statusMessage = "TEXT_DEFAULT_ERROR_MSG"
                errorMessage = "TEXT_DEFAULT_ERROR_MSG"
                finStatus = FinancialStatus.FAILED
            }
        }
    }

    /**
     * Works on the caller's result, so fields already filled on it survive and only the messages,
     * finStatus and type change.
     */
    @JvmStatic
    fun transactionStatusUnknown(
        result: TransactionResult,
        transactionType: TransactionType
    ): TransactionResult {
        // Transaction Status was unknown, build transactionResult
        val finalTransactionResult = getTransactionResultFromTransaction(
            "TRANSACTION_STATUS_SERVICE_NOT_AVAILABLE",
            FinancialStatus.UNDEFINED,
            result
        ).apply {
            // Set after the shared call, which does not touch type, so the caller's transaction
            // type is the one that ends up on the result.
            type = transactionType
        }
        return finalTransactionResult
    }

    @JvmStatic
    fun transactionStatusNotAvailable(): TransactionResult {
        // Starts from a fresh TransactionResult, unlike transactionStatusUnknown, which reuses the
        // caller's result with the same message and UNDEFINED status.
        return getTransactionResultFromTransaction(
            "TRANSACTION_STATUS_SERVICE_NOT_AVAILABLE",
            FinancialStatus.UNDEFINED
        ).apply {
            type = TransactionType.TRANSACTION_STATUS
        }
    }

    @JvmStatic
    fun invalidServerResponse(
        result: TransactionResult,
        transactionType: TransactionType
    ): TransactionResult {
        // Invalid server response was received, build transactionResult
        val finalTransactionResult = getTransactionResultFromTransaction(
            "INVALID_SERVER_RESPONSE",
            FinancialStatus.UNDEFINED,
            result
        ).apply {
            // Set after the shared call, so the caller's transaction type is the one that ends up
            // on the result.
            type = transactionType
        }

        return finalTransactionResult
    }

    @JvmStatic
    fun failedTransactionResultPrinterErrorMessage(): TransactionResult {
        // Unlike the other failure texts here, this message goes through I18n.translate, so the
        // text depends on the translation in effect when the call is made.
        return failedTransactionResultWithErrorMessage(
            I18n.translate(I18nStrings.RECEIPT_PRINTING_NOK),
        ).apply {
            type = TransactionType.PRINT_RECEIPT
        }
    }

    @JvmStatic
    fun printerSuccessTransactionResult(): TransactionResult {
        // Sets no errorMessage, so that field keeps whatever a new TransactionResult starts with.
        return TransactionResult().apply {
            statusMessage = "RECEIPT_PRINTING_OK"
            finStatus = FinancialStatus.PROCESSED
            type = TransactionType.PRINT_RECEIPT
        }
    }

    /**
     * Generate a `TransactionResult` instance representing a failed result.
     * @param  error The error message to put in the `statusMessage`
     * @param  result The `TransactionResult` instance to make failed
     * @return A `TransactionResult` instance representing a failed result.
     */
    @JvmStatic
    @JvmOverloads
    fun failedTransactionResultWithErrorMessage(
        error: String?,
        result: TransactionResult = TransactionResult()
    ): TransactionResult {
        // Only a null error is replaced by the default key; an empty or blank string is stored as
        // given, unlike the message overload above, which replaces blank text. @JvmOverloads also
        // gives Java callers a one-argument form that starts from a new result.
        return result.apply {
            finStatus = FinancialStatus.FAILED
            statusMessage = error ?: "TEXT_DEFAULT_ERROR_MSG"
            errorMessage = error ?: "TEXT_DEFAULT_ERROR_MSG"
        }
    }

    /**
     * Generate a `TransactionResult` instance with an specific `customerReference`
     * @param  error The error message to put in the `statusMessage`
     * @param  customerReference The customer reference object
     * @return A `TransactionResult` instance representing a failed result.
     */
    @JvmStatic
    fun failedTransactionResultWithErrorMessageAndCustomerReference(
        error: String?, customerReference: String?
    ): TransactionResult {
        // Always starts from a new result; a null customerReference is stored as an empty string,
        // and the error follows the same null-only default as the method above.
        return TransactionResult().apply {
            finStatus = FinancialStatus.FAILED
            statusMessage = error ?: "TEXT_DEFAULT_ERROR_MSG"
            errorMessage = error ?: "TEXT_DEFAULT_ERROR_MSG"
            this.customerReference = customerReference ?: ""
        }
    }

    @JvmStatic
    fun invalidFinResponse(): TransactionResult {
        // Fixed English text passed straight through, not translated; the result is FAILED and its
        // type is left at the TransactionResult default.
        return failedTransactionResultWithErrorMessage(
            "Invalid response from card reader. Please check the card reader for issues."
        )
    }

    @JvmStatic
    fun invalidSSResult(): TransactionResult {
        // Same shape as invalidFinResponse: a new FAILED result with this text in both message
        // fields.
        return failedTransactionResultWithErrorMessage(
            "We failed card reader authentication. Please check the shared secret in use."
        )
    }

    @JvmStatic
    fun tamperedCardReader(): TransactionResult {
        // Same shape again: a new FAILED result with this text as both statusMessage and
        // errorMessage.
        return failedTransactionResultWithErrorMessage(
            "Card reader failed authentication! Please contact the card reader distributor"
        )
    }
}
