/*
 * Starts a transaction once everything it needs before card reading, such as a tip, is settled.
 */
package com.braberix.api.paymentsdk.transactionstarter

interface TransactionStarter {
    fun start()
}
