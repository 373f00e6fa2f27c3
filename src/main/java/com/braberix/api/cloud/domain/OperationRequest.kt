/*
 * Bundles a cloud operation with its status, end-of-transaction and print dispatchers and an ack
 * sender. As a data class, equality compares all five fields, dispatchers included.
 */
package com.braberix.api.cloud.domain

import com.braberix.api.cloud.application.CurrentTransactionStatusDispatcher
import com.braberix.api.cloud.application.EndOfTransactionDispatcher
import com.braberix.api.cloud.application.PrintEventsDispatcher

data class OperationRequest(
    val cloudOperation: CloudOperation,
    val currentTransactionStatusDispatcher: CurrentTransactionStatusDispatcher,
    val endOfTransactionDispatcher: EndOfTransactionDispatcher,
    val printEventsDispatcher: PrintEventsDispatcher,
    val transactionAckSender: TransactionAckSender,
)
