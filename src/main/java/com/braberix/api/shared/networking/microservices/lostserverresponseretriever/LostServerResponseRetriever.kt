/*
 * Declares a generic, suspending contract for fetching a transaction's status response after the
 * fact, using one of three key pairs: unique message id with original guid, unique message id with
 * transaction reference, or terminal date time with transaction reference. Every lookup also takes
 * a timeout in seconds.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.Result

/**
 * T is the response type an implementation yields; each call returns a Result whose value may be
 * null, and the out projection lets an implementation hand back a Result of any subtype of T.
 */
interface LostServerResponseRetriever<T> {

    /**
     * get transaction status response requesting it with uniqueMessageId and original guid
     *
     * @param originalGuid original transaction guid
     * @param uniqueMessageId unique message id
     * @param timeoutSeconds timeout in seconds
     * @return a [Result] for the operation.
     */
    suspend fun getRetryAdvancedTransactionStatusByUniqueMessageIdAndOriginalGuid(
        originalGuid: String,
        uniqueMessageId: String,
        timeoutSeconds: Long
    ): Result<out T?>

    /**
     * get transaction status response requesting it with uniqueMessageId and txnReference
     *
     * @param transactionReference transaction reference
     * @param uniqueMessageId unique message id
     * @param timeoutSeconds timeout in seconds
     * @return a [Result] for the operation.
     */
    suspend fun getRetryAdvancedTransactionStatusByUniqueMessageIdAndTxnReference(
        transactionReference: String,
        uniqueMessageId: String,
        timeoutSeconds: Long
    ): Result<out T?>

    /**
     * get transaction status response requesting it with terminal date time and txnReference
     *
     * @param transactionReference transaction reference
     * @param terminalDateTime terminal date time
     * @param timeoutSeconds timeout in seconds
     * @return a [Result] for the operation.
     */
    suspend fun getRetryAdvancedTransactionStatusByTerminalDateTimeAndTxnReference(
        transactionReference: String,
        terminalDateTime: String,
        timeoutSeconds: Long,
    ): Result<out T?>
}
