/*
 * Converts between the stored RoomSafTransaction row and the domain SafTransaction. Reading wraps
 * the raw columns in domain value types, and writing unwraps them back into plain strings, numbers
 * and bytes that match the table's columns.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure

import com.braberix.api.paymentsdk.eventhandling.persistence.room.RoomSafTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.CipheredTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafAmount
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafHashedPan
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionDate
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRetries
import com.braberix.api.shared.Currency
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.UniqueMessageID

/**
 * Reading a row throws IllegalArgumentException when the stored paymentScenario text is not the
 * exact name of a PaymentScenario constant.
 */
fun RoomSafTransaction.to(): SafTransaction =
    SafTransaction(
        transactionReference = transactionReference,
        amount = SafAmount.create(amount),
        currency = Currency.parseAlphaOrCode(currency),
        hashedPan = SafHashedPan(hashedPan),
        paymentScenario = PaymentScenario.valueOf(paymentScenario),
        cipheredTransaction = CipheredTransaction(cipheredTransaction),
        transactionDateTime = SafTransactionDate(transactionDate),
        uniqueMessageID = UniqueMessageID(uniqueMessageID),
        retries = SafTransactionRetries(retries)
    )

fun SafTransaction.to(): RoomSafTransaction =
    RoomSafTransaction(
        transactionReference = this.transactionReference(),
        amount = this.amount(),
        currency = this.currency(),
        hashedPan = this.hashedPan(),
        paymentScenario = this.paymentScenario().name,
        cipheredTransaction = this.cipheredTransaction(),
        transactionDate = this.transactionDateTime(),
        uniqueMessageID = this.uniqueMessageID(),
        retries = this.retries()
    )
