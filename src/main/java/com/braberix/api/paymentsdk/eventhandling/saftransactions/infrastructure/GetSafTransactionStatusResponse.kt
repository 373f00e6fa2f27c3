/*
 * Pairs a transaction reference with its status, serializable with kotlinx.serialization for
 * encoding or decoding.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure

import com.braberix.api.shared.TransactionStatusEnum

import kotlinx.serialization.Serializable

@Serializable
data class GetSafTransactionStatusResponse(
    val transactionReference: String,
    val status: TransactionStatusEnum
)
