/*
 * Recovers a transaction result whose server response was lost by polling the microservices layer
 * for the transaction's advanced status. Each public retry method wraps one lookup method, and
 * each lookup method runs a single status call through getAdvancedTransactionStatus. That function
 * maps every outcome to a Result with a specific exception type. The poll loop then uses those
 * types to decide whether to stop or to retry every RETRY_DELAY milliseconds. The tClass fixed at
 * construction selects both the payload format and the type of the returned model.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.networking.HttpStatusCode
import com.braberix.api.shared.networking.crapi.NetworkResponse
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.microservices.InProgressTransactionException
import com.braberix.api.shared.networking.microservices.MicroservicesInterface
import com.braberix.api.shared.networking.microservices.TransactionNotFoundException
import com.braberix.api.shared.networking.microservices.TransactionStatus
import com.braberix.api.shared.networking.microservices.TransactionStatusResponse
import com.braberix.api.shared.networking.microservices.XMLParseException
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

open class LostServerResponseRetrieverImpl<T>(
    private val microServicesLayer : MicroservicesInterface,
    private val tClass: Class<T>
) : LostServerResponseRetriever<T> {

    /**
     * Makes one status call and classifies it. An ApiError with a not-found code becomes
     * TransactionNotFoundException, and any other failure becomes IOException. An IN_PROGRESS
     * status becomes InProgressTransactionException, and a payload that parses to null becomes
     * XMLParseException.
     */
    private suspend fun <T> getAdvancedTransactionStatus(
        tClass: Class<T>,
        advancedTransactionResultCall: suspend () -> NetworkResponse<TransactionStatusResponse, Unit>
    ): Result<T> {
        val response = advancedTransactionResultCall.invoke()

        if (response !is NetworkResponse.Success) {
            return if (response is NetworkResponse.ApiError) {
                if (response.code == HttpStatusCode.NotFound.code) {
                    val message =
                        "Error getting advanced transaction status (transaction not found): $response"
                    Logger.error(message)
                    Result.Error(TransactionNotFoundException(message))
                } else {
                    val message = "Error getting advanced transaction status: $response"
                    Logger.error(message)
                    Result.Error(IOException(message))
                }
            } else {
                val message = "Error getting advanced transaction status: $response"
                Logger.error(message)
                Result.Error(IOException(message))
            }
        } else if (response.body.transactionStatus == TransactionStatus.IN_PROGRESS) {
            return Result.Error(InProgressTransactionException())
        }
        val model: T?
        if (tClass == MoToBaseResponse::class.java) {
            model = ConverterUtil.getModelObjectFromJSON(
                response.body.transactionResponse,
                tClass
            )
        } else {
            model = ConverterUtil.getModelObjFromXml(
                response.body.transactionResponse,
                tClass
            )
        }
        if (model != null) {
            return Result.Success(model)
        } else {
            // XMLParseException is raised for JSON parse failures too, and the retry loop treats
            // it as final rather than retrying.
            val message =
                "Error parsing advanced transaction status $response to model $tClass"
            Logger.error(message)
            return Result.Error(XMLParseException(message))
        }
    }

    // Polls until success, a parse error, a not-found result past the Viscus timeout, or the overall timeout
    private suspend fun <T> getRetryAdvancedTransactionStatus(
        timeoutSeconds: Long,
        viscusTimeoutSeconds: Long = NOT_FOUND_TRANSACTION_TIMEOUT_SECONDS,
        advancedTransactionResultCall: suspend () -> Result<T>
    ): Result<T> {
        // Example: with timeoutSeconds 10 and the default not-found timeout of 4, the overall
        // deadline is start+10000 ms and the not-found deadline is start+4000 ms.
        val startTime = getCurrentTime()
        val actualTimeout = startTime + TimeUnit.SECONDS.toMillis(timeoutSeconds)
        val actualViscusTimeout = startTime + TimeUnit.SECONDS.toMillis(viscusTimeoutSeconds)
        var response: Result<T>? = null
        Logger.info("Started getting retry advanced transaction status")
        // The time is read before each call, so the deadlines are checked against the moment the
        // attempt began. In the example, not-found results at about 0 ms and 2000 ms are retried,
        // and the one at about 4000 ms is returned.
        var currentTime = getCurrentTime()
        while (currentTime < actualTimeout) {
            response = advancedTransactionResultCall.invoke()
            if (response is Result.Success) {
                Logger.info("Successfully got transaction status")
                return response
            } else if (response is Result.Error && response.exception is XMLParseException) {
                Logger.info("Error parsing transaction status response")
                return response
            } else if (response is Result.Error && response.exception is TransactionNotFoundException
                && currentTime >= actualViscusTimeout) {
                Logger.info("Transaction not found and Viscus timeout reached")
                return response
            }
            // In-progress and IOException results never stop the loop early; they are retried
            // until the overall deadline.
            Logger.info("Error getting transaction status. Retrying...")
            Logger.info("CurrentTime: $currentTime - Timeout: $actualTimeout")
            delay(RETRY_DELAY)
            currentTime = getCurrentTime()
        }
        // When time runs out, a final not-found result is passed on unchanged, while anything else
        // becomes a generic IOException. If timeoutSeconds is zero or negative, no call is made
        // and the IOException is returned.
        if (response != null && response is Result.Error
            && response.exception is TransactionNotFoundException) {
            return response
        }
        val message = "Error getting advanced transaction status"
        Logger.error(message)
        return Result.Error(IOException(message))
    }

    /**
     * Single-attempt lookup keyed by terminal date-time and transaction reference; the retry
     * wrappers pass this instance's tClass.
     */
    internal suspend fun <T> getAdvancedTransactionStatusByTerminalDateTimeAndTxnReference(
        transactionReference: String,
        terminalDateTime: String,
        tClass: Class<T>,
    ) : Result<T> {
        return getAdvancedTransactionStatus(tClass){
            microServicesLayer.getAdvancedTransactionResultByTerminalDateTimeAndTxnReference(
                transactionReference,
                terminalDateTime
            )
        }
    }

    /**
     * Single-attempt lookup keyed by original GUID and unique message id.
     */
    internal suspend fun <T> getAdvancedTransactionStatusByUniqueMessageIdAndOriginalGuid(
        originalGuid: String,
        uniqueMessageId: String,
        tClass: Class<T>,
    ): Result<T> {
        return getAdvancedTransactionStatus(tClass){
            microServicesLayer.getAdvancedTransactionResultByUniqueMessageIdAndOriginalGuid(
                originalGuid,
                uniqueMessageId,
            )
        }
    }

    /**
     * Single-attempt lookup keyed by transaction reference and unique message id.
     */
    internal suspend fun <T> getAdvancedTransactionStatusByUniqueMessageIdAndTxnReference(
        transactionReference: String,
        uniqueMessageId: String,
        tClass: Class<T>,
    ): Result<T> {
        return getAdvancedTransactionStatus(tClass){
            microServicesLayer.getAdvancedTransactionResultByUniqueMessageIdAndTxnReference(
                transactionReference,
                uniqueMessageId,
            )
        }
    }

    /**
     * Public retry entry points use the default not-found timeout, so every call polls with the
     * same 4-second not-found window.
     */
    override suspend fun getRetryAdvancedTransactionStatusByTerminalDateTimeAndTxnReference(
        transactionReference: String,
        terminalDateTime: String,
        timeoutSeconds: Long
    ): Result<T> {
        return getRetryAdvancedTransactionStatus(timeoutSeconds) {
            getAdvancedTransactionStatusByTerminalDateTimeAndTxnReference(
                transactionReference,
                terminalDateTime,
                tClass
            )
        }
    }

    override suspend fun getRetryAdvancedTransactionStatusByUniqueMessageIdAndOriginalGuid(
        originalGuid: String,
        uniqueMessageId: String,
        timeoutSeconds: Long
    ): Result<T> {
        return getRetryAdvancedTransactionStatus(timeoutSeconds) {
            getAdvancedTransactionStatusByUniqueMessageIdAndOriginalGuid(
                originalGuid,
                uniqueMessageId,
                tClass
            )
        }
    }

    override suspend fun getRetryAdvancedTransactionStatusByUniqueMessageIdAndTxnReference(
        transactionReference: String,
        uniqueMessageId: String,
        timeoutSeconds: Long
    ): Result<T> {
        return getRetryAdvancedTransactionStatus(timeoutSeconds) {
            getAdvancedTransactionStatusByUniqueMessageIdAndTxnReference(
                transactionReference,
                uniqueMessageId,
                tClass
            )
        }
    }

    /**
     * Uses wall-clock time, so a system clock change during polling shifts both deadlines.
     */
    internal fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }

    companion object {
        /**
         * Seconds after polling starts before a not-found result ends the polling.
         */
        const val NOT_FOUND_TRANSACTION_TIMEOUT_SECONDS = 4L
        /**
         * Milliseconds to suspend between attempts; the delay suspends the coroutine rather than
         * blocking the thread.
         */
        const val RETRY_DELAY = 2000L
    }
}
