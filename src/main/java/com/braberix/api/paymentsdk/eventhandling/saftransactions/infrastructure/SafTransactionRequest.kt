/*
 * Carries one stored transaction in the shape sent to the publish endpoint. The secondary
 * constructor pulls fields from a SafTransaction, Base64-encodes its ciphered payload and maps its
 * payment scenario to a small integer. The terminal, batch and device details come from the
 * caller.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure

import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransaction
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.PaymentScenario

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * Opt-in is required because kotlin.io.encoding.Base64 is marked experimental.
 */
@OptIn(ExperimentalEncodingApi::class)
data class SafTransactionRequest(
    val cipheredRequest: String,
    val transactionReference: String,
    val terminalID: String,
    val transactionDateTime: String,
    val uploadingBatchID: String,
    val paymentScenario: Int,
    val uniqueMessageID: String,
    val deviceSerialNumber: String,
    val deviceModel: String,
) {

    constructor(
        safTransaction: SafTransaction, uploadingBatch: String, terminalID: String, deviceSerialNumber: String, deviceModel: String
    ) : this(
        cipheredRequest = Base64.encode(safTransaction.cipheredTransaction()),
        transactionReference = safTransaction.transactionReference(),
        terminalID = terminalID,
        transactionDateTime = safTransaction.transactionDateTime().toString(),
        uploadingBatchID = uploadingBatch,
        paymentScenario = translatePaymentScenario(Utils.formatPaymentScenario(safTransaction.paymentScenario())),
        uniqueMessageID = safTransaction.uniqueMessageID(),
        deviceSerialNumber = deviceSerialNumber,
        deviceModel = deviceModel
    )

    companion object {
        private fun translatePaymentScenario(paymentScenario: PaymentScenario): Int {
            // Utils.formatPaymentScenario runs first, so this receives a PaymentScenario. For
            // example, a contactless transaction sends 2 and a chip transaction sends 1, while any
            // other scenario, including ones added later, sends 0.
            return when (paymentScenario) {
                PaymentScenario.CONTACTLESS -> 2
                PaymentScenario.CHIP -> 1
                else -> 0
            }
        }
    }
}
