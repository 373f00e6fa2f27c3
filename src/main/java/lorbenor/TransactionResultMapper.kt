/*
 * Turns a raw payment API response into a TransactionResult, filling status, type, currency,
 * terminal timestamp, card details and origin. It also holds standalone mappers that fall back to
 * a default instead of throwing. Public get and create functions only delegate to the internal or
 * mapping functions.
 */
package lorbenor

import com.braberix.api.shared.Currency
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.SdkApiBaseDomain
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.GenericSdkApiTransactionResultFactory
import com.braberix.api.shared.options.TransactionOrigin
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The class allows to map transaction statuses, dates, currencies and other values into TransactionResult class values
 */
object TransactionResultMapper {
    /**
     * Starts from the factory's generateInstance and then overwrites fields; the also block
     * returns that same instance.
     */
    internal fun <B : SdkApiBaseDomain> GenericSdkApiTransactionResultFactory<*, B>.fillTransactionResult(
        response: B,
        type: TransactionType,
        transactionOrigin: TransactionOrigin,
    ): TransactionResult =
        generateInstance(response).also { result ->
            result.finStatus = getFinStatus(response.httpStatus)
            result.type = type
            // Missing text fields become empty strings, so the result never carries null for them.
            result.customerReference = response.customerReference ?: ""
            result.currency = getParsedCurrency(response.currency)
            result.eFTTimestamp = getParsedTerminalDateTime(response.terminalDateTime)
            result.maskedCardNumber = response.maskedCardNumber ?: ""
            result.cardSchemeName = response.cardTypeName ?: ""
            result.expiryDateMMYY = response.expiryDateMMYY ?: ""
            result.authorisationCode = response.approvalCode ?: ""
            result.statusMessage = response.issuerResponseText ?: ""
            result.transactionOrigin = transactionOrigin
        }

    /**
     * Only HTTP status 200 and 403 have a meaning here; for example, 500 gives UNDEFINED.
     */
    internal fun GenericSdkApiTransactionResultFactory<*, *>.mapFinancialStatus(status: Int): FinancialStatus = when (status) {
        200 -> FinancialStatus.AUTHORISED
        403 -> FinancialStatus.DECLINED
        else -> FinancialStatus.UNDEFINED
    }

    internal fun GenericSdkApiTransactionResultFactory<*, *>.mapCurrency(valueString: String?): Currency =
        try {
            // A null code becomes "0", which then goes through the numeric parse path.
            val value = valueString ?: "0"
            // Numeric ISO codes are parsed as numbers, anything else by name
            val code = value.toIntOrNull()
            if (code != null) Currency.parse(code) else Currency.parse(value)
        } catch (e: Exception) {
            // Any parse exception yields Currency.Unknown instead of propagating.
            Currency.Unknown
        }

    internal fun GenericSdkApiTransactionResultFactory<*, *>.mapDate(dateString: String?): Date =
        try {
            // Expects 17 digits in the order year, month, day, hour, minute, second, millisecond.
            // A null input gives the current time, and a new formatter is built per call, so no
            // SimpleDateFormat is shared between threads.
            dateString?.let { SimpleDateFormat("yyyyMMddHHmmssSSS").parse(it) } ?: Date()
        } catch (e: Exception) {
            // An unparseable string also falls back to the current time.
            Date()
        }

    /**
     * Public entry point for the internal fillTransactionResult.
     */
    internal fun <B : SdkApiBaseDomain> GenericSdkApiTransactionResultFactory<*, B>.createTransactionResult(
        generic: B,
        type: TransactionType,
        transactionOrigin: TransactionOrigin,
    ): TransactionResult = fillTransactionResult(generic, type, transactionOrigin)

    internal fun GenericSdkApiTransactionResultFactory<*, *>.getFinancialStatus(status: Int): FinancialStatus = mapFinancialStatus(status)

    internal fun GenericSdkApiTransactionResultFactory<*, *>.getCurrency(valueString: String?): Currency = mapCurrency(valueString)

    internal fun GenericSdkApiTransactionResultFactory<*, *>.getDate(dateString: String?): Date = mapDate(dateString)
}
