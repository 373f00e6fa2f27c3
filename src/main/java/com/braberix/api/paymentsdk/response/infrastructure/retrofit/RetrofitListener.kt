/*
 * Handles the outcome of one Retrofit call for a transaction. Depending on the outcome, it runs
 * the success handler, reports a direct failure, reports the error body, or starts a transaction
 * status check. Both callbacks hand their work to the injected coroutine scope, so the Retrofit
 * callback returns at once and all follow-up runs in that scope. A status check needs a unique
 * message id from the retriever and a non-blank transaction reference; without both, the code
 * falls back to the failure or error handlers. One TransactionStatusCheckerService serves both
 * dropped calls and most 5xx responses.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.application.ErrorFromViscus
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionOnFailure
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.Util
import com.braberix.api.shared.exceptions.CipheringException
import com.braberix.api.shared.exceptions.SerializationException
import com.braberix.api.shared.networking.uniquemessageid.CannotGenerateUniqueMessageId
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever

import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Retrofit listener interacts with client response, it handle both success and failure calls.
 */
open class RetrofitListener<T> constructor(
    private val transactionData: TransactionData,
    private val uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    private val errorFromViscus: ErrorFromViscus,
    private val transactionOnFailure: TransactionOnFailure,
    private val handleSuccessfulResponse: HandleSuccessfulResponse<T>,
    private val transactionStatusCheckerService: TransactionStatusCheckerService<T>,
    private val coroutineScope: CoroutineScope
) : Callback<T> {

    private fun isCipheringException(throwable: Throwable): Boolean {
        return throwable is CipheringException
    }

    private fun isCannotGenerateUniqueMessageIdException(throwable: Throwable): Boolean {
        return throwable is CannotGenerateUniqueMessageId
    }

    private fun isSerializationException(throwable: Throwable): Boolean {
        return throwable is SerializationException
    }

    /** Returns true if the check service is going to be called. */
    fun shouldCheckTransactionStatus(t: Throwable): Boolean {
        // The four listed types make this return false, which sends onFailure straight to
        // transactionOnFailure. Every other throwable, for example a socket timeout, returns true
        // and allows a status check.
        return !(
            isSerializationException(t) ||
                isCipheringException(t) ||
                isCannotGenerateUniqueMessageIdException(t) ||
                t is UnknownHostException
            )
    }

    internal fun getUniqueMessageId(): String? {
        return when (val result = uniqueMessageIdRetriever.retrieveUniqueMessageId()) {
            is Result.Success -> result.data
            is Result.Error -> {
                // A failed retrieval is folded into null, which both callbacks treat like a blank
                // id, so no status check is made.
                null
            }
        }
    }

    /**
     * Executed when the call fails due to unknown reason. To check if request has been sent,
     * the request unique message id is required.
     */
    override fun onFailure(
        call: Call<T>,
        t: Throwable
    ) {
        coroutineScope.launch {
            t.printStackTrace()
            val uniqueMessageId = getUniqueMessageId()
            val transactionReference = transactionData.transactionReference
            // Any one of these conditions sends the original throwable to transactionOnFailure: no
            // usable id, a blank reference, or a throwable excluded by
            // shouldCheckTransactionStatus.
            if (uniqueMessageId.isNullOrBlank() || transactionReference.isBlank() ||
                !shouldCheckTransactionStatus(t)
            ) {
                transactionOnFailure.execute(t)
            } else {
                // With no network the status cannot be queried. The transaction therefore finishes
                // at once with an unknown-status result built without a server response, published
                // through the async event handler.
                if (!Util.isNetworkAvailable()) {
                    val result = TransactionResultFactory.transactionStatusUnknown(
                        transactionData.generateTransactionResultWithoutResponse(),
                        transactionData.transaction_type
                    )
                    val event =
                        TransactionResultEvents.TransactionFinished(result)
                    InstancesManager.asyncEventHandler.handleEvent(event)
                } else {
                    transactionStatusCheckerService.checkTransactionStatusService(
                        transactionReference,
                        uniqueMessageId
                    )
                }
            }
        }
    }

    /**
     * Every code below 500 returns false, and every code from 500 up returns true except 503. For
     * example, 404 gives false, 500 gives true and 503 gives false, so 503 goes to the error-body
     * path.
     */
    fun isNecessaryRetrieveTheResponse(httpCode: Int): Boolean {
        return if (httpCode < 400 || (httpCode >= 400 && httpCode < 500)) {
            false
        } else {
            httpCode != 503
        }
    }

    /**
     * Executed when the request has been sent successfully. If the response has error, it will
     * call the error handler, or the transaction status checker service whether is necessary.
     */
    override fun onResponse(
        call: Call<T>,
        response: Response<T>
    ) {
        coroutineScope.launch {
            val responseBody = response.body()
            // A successful status with a null body, such as 204, falls into the else branch. Since
            // 204 is below 500, it ends in errorFromViscus.
            if (response.isSuccessful && responseBody != null) {
                val responseString = ConverterUtil.convertToXml(responseBody)
                Logger.info("Successful response received: $responseString")
                handleSuccessfulResponse.execute(responseBody)
            } else {
                val uniqueMessageId = getUniqueMessageId()
                val transactionReference = transactionData.transactionReference
                // Only a 5xx code other than 503, with both the id and the reference present,
                // triggers a status lookup; every other unsuccessful response reports its error
                // body.
                if (isNecessaryRetrieveTheResponse(response.code()) &&
                    !uniqueMessageId.isNullOrBlank() &&
                    !transactionReference.isBlank()
                ) {
                    transactionStatusCheckerService.checkTransactionStatusService(
                        transactionReference,
                        uniqueMessageId
                    )
                } else {
                    Logger.info("Error response received, Http Status: ${response.code()}")
                    // Stays null when the response has no error body, in which case
                    // errorFromViscus receives null together with the status code.
                    var bytesErrorMessage: ByteArray? = null
                    response.errorBody()?.apply {
                        // Buffer the whole error body before reading it
                        source().request(Long.MAX_VALUE)
                        bytesErrorMessage = byteStream().readBytes()
                    }
                    errorFromViscus.execute(bytesErrorMessage, response.code())
                }
            }
        }
    }
}
