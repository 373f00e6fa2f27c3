/*
 * Immutable record of one stored-and-forwarded card transaction: amount in minor units, currency,
 * hashed PAN, scenario, ciphered request, date, message ID and retry count. The constructor is
 * private, so instances come only from create, which starts retries at zero, or from
 * updateRetriesCounter, which returns a copy with one more retry. The getters unwrap the value
 * classes into plain Long, String, ByteArray and Int values for callers such as the repository.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain

import com.braberix.api.shared.Currency
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.UniqueMessageID
import com.braberix.api.shared.gatewayFormat
import java.math.BigInteger
import java.util.Date

/**
 * Store forward transaction domain data class.
 */
data class SafTransaction internal constructor(
    private val transactionReference: String,
    private val amount: SafAmount,
    private val currency: Currency,
    private val hashedPan: SafHashedPan,
    private val paymentScenario: PaymentScenario,
    private val cipheredTransaction: CipheredTransaction,
    private val transactionDate: SafTransactionDate,
    private val uniqueMessageID: UniqueMessageID,
    private val retries: SafTransactionRetries
) {
    companion object {
        /**
         * This is the creation function used to create SafTransactions, starting with no retries
         */
        fun create(
            transactionReference: String,
            amount: SafAmount,
            currency: Currency,
            hashedPan: SafHashedPan,
            paymentScenario: PaymentScenario,
            cipheredTransaction: CipheredTransaction,
            transactionDate: SafTransactionDate,
            uniqueMessageId: UniqueMessageID
        ): SafTransaction {
            // Retries always start at 0 here; updateRetriesCounter is the only way to raise the
            // count.
            return SafTransaction(
                transactionReference = transactionReference,
                amount = amount,
                currency = currency,
                hashedPan = hashedPan,
                paymentScenario = paymentScenario,
                cipheredTransaction = cipheredTransaction,
                transactionDate = transactionDate,
                uniqueMessageID = uniqueMessageId,
                retries = SafTransactionRetries(0)
            )
        }
    }

    fun amount(): Long = amount.value()

    fun cipheredTransaction(): ByteArray = cipheredTransaction.value()

    fun currency(): String = currency.name

    fun hashedPan(): String = hashedPan.value()

    /**
     * Rebuilds a BigInteger from the stored Long of minor units and leaves the text formatting to
     * gatewayFormat for this transaction's currency.
     */
    fun parsedAmount(): String {
        val bigDecimal = BigInteger.valueOf(amount.value())
        return bigDecimal.gatewayFormat(currency)
    }

    fun paymentScenario(): PaymentScenario = paymentScenario

    fun retries(): Int = retries.value()

    fun transactionDateTime(): Long = transactionDate.value()

    fun transactionReference(): String = transactionReference

    fun uniqueMessageID(): String = uniqueMessageID.value

    /**
     * This instance is left unchanged: a transaction with 2 retries yields a new one with 3, so
     * only the returned copy carries the increment.
     */
    fun updateRetriesCounter(): SafTransaction = SafTransaction(
        transactionReference,
        amount,
        currency,
        hashedPan,
        paymentScenario,
        cipheredTransaction,
        transactionDate,
        uniqueMessageID,
        SafTransactionRetries(retries.value() + 1)
    )
}
