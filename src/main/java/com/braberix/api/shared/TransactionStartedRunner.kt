/*
 * Builds a Runnable that reports a started transaction's type, BigInteger amount, currency and
 * reference to a TransactionStarted delegate, and a null delegate makes the cast throw when it
 * runs.
 */
package com.braberix.api.shared

import java.math.BigInteger

class TransactionStartedRunner(private val type: TransactionType,private val amount: BigInteger,private val currency: Currency,private val transactionReference: String)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.TransactionStarted).transactionStarted(type, amount, currency, transactionReference)
    }
}
