/*
 * Converts a raw total amount string into a BigInteger, using the same shared amount formatting as
 * the tip. getTotal is the public wrapper around the internal totalAmount.
 */
package lorbenor

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.TransactionResultTotalAmountFormatter
import java.math.BigInteger

/**
 * The class contains formatting of total amount
 */
object TotalAmountFormatter {
    /**
     * The currency is passed through so the formatter can apply that currency's amount handling.
     */
    internal fun TransactionResultTotalAmountFormatter.totalAmount(totalAmount: String?, currency: Currency): BigInteger =
        Util.formatAmountForTransactionResult(totalAmount, currency).toBigInteger()

    internal fun TransactionResultTotalAmountFormatter.getTotal(valueString: String?, currency: Currency): BigInteger =
        totalAmount(valueString, currency)
}
