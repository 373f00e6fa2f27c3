/*
 * Measures how long the stages of a transaction take and reports the times when it finishes.
 */
package com.braberix.api.shared.analytics.transactiontracker

import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionElapse
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.TransactionUiElapse

interface TransactionTracker {
    fun start(type: TransactionType, merchantName: String)
    fun track(transactionElapse: TransactionElapse)
    fun trackUi(transactionUiElapse: TransactionUiElapse)
    fun finish(guid: String, paymentScenario: PaymentScenario)
}
