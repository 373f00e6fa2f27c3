/*
 * Converts a raw tip amount string into a BigInteger, using the shared result-amount formatting
 * for the given currency. getTip is the public wrapper around the internal tipAmount.
 */
package lorbenor

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.TransactionResultTipAmountFormatter
import java.math.BigInteger

/**
 * The class contains formatting of tip amount
 */
object TipAmountFormatter {
    /**
     * Whatever the formatter returns is converted with toBigInteger.
     */
    internal fun TransactionResultTipAmountFormatter.tipAmount(tipAmount: String?, currency: Currency): BigInteger =
        Util.formatAmountForTransactionResult(tipAmount, currency).toBigInteger()

    internal fun TransactionResultTipAmountFormatter.getTip(valueString: String?, currency: Currency): BigInteger =
        tipAmount(valueString, currency)
}
