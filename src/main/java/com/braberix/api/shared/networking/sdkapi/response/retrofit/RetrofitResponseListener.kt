/*
 * Receives the outcome of an asynchronous Retrofit call and turns it into a success or an error on
 * a ServerResponseListener. A successful reply with a body is converted by the subclass's
 * toSuccessResponse. A failed call, or a reply without a usable body, falls back to a status
 * lookup through the lost-response retriever on a background coroutine, but only when the original
 * GUID and a unique message ID are both present. Otherwise an error carrying the origin, message
 * ID and GUID is reported straight away.
 */
package com.braberix.api.shared.networking.sdkapi.response.retrofit

import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.Util
import com.braberix.api.shared.domain.ServerResponse
import com.braberix.api.shared.domain.listeners.ServerResponseListener
import com.braberix.api.shared.domain.sdkapi.SdkApiBaseDomain
import com.braberix.api.shared.exceptions.CipheringException
import com.braberix.api.shared.exceptions.NetworkNotAvailableException
import com.braberix.api.shared.exceptions.SerializationException
import com.braberix.api.shared.exceptions.UnknownException
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.LostServerResponseRetriever
import com.braberix.api.shared.networking.sdkapi.response.ErrorResponse
import com.braberix.api.shared.networking.sdkapi.response.SdkApiFinancialResponse
import com.braberix.api.shared.networking.uniquemessageid.CannotGenerateUniqueMessageId
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * T is the wire response and B the domain result. The retriever must return T so that recovered
 * statuses reuse toSuccessResponse.
 */
abstract class RetrofitResponseListener<T : SdkApiFinancialResponse, B : SdkApiBaseDomain>(
    private val transactionOrigin: TransactionOrigin,
    private val serverResponseListener: ServerResponseListener<B>,
    private val originalGuid: String,
    private val uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    private val lostServerResponseRetriever: LostServerResponseRetriever<T>
) : Callback<T> {

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * The SupervisorJob keeps one failed status lookup from cancelling the others. Because scope
     * is a var, whichever scope is assigned when a callback arrives is the one that runs the
     * lookup.
     */
    internal var scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    /**
     * Called by Retrofit when no HTTP response was obtained. Example: a timeout with a GUID and a
     * message ID triggers a status check. A CipheringException is reported directly as
     * UnknownException with the same message.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        val uniqueMessageId = getUniqueMessageId()
        // Both identifiers are required because the lookup is keyed on them. Serialization,
        // ciphering, message-ID and no-network failures are excluded by
        // shouldCheckTransactionStatus.
        if (originalGuid.isNotBlank() && uniqueMessageId != null && uniqueMessageId.isNotBlank()
            && shouldCheckTransactionStatus(t)
        ) {
            Logger.debug("[RetrofitResponseListener] Request failed, checking transaction status. Exception -> $t")
            checkTransactionStatusService(originalGuid, uniqueMessageId, scope)
        } else {
            Logger.debug("[RetrofitResponseListener] Request failed, but cannot check transaction status. Exception -> $t")
            val errorResponse = toErrorResponse<B>(t, transactionOrigin, getUniqueMessageId(), originalGuid)
            serverResponseListener.onError(errorResponse)
        }
    }

    /**
     * Called by Retrofit when the server answered with any HTTP status.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        // A 2xx status with an empty body does not count as success and falls through to the
        // status check.
        if (response.isSuccessful && body != null) {

            Logger.debug("[RetrofitResponseListener] Successful response received from server")
            serverResponseListener.onSuccess(toSuccessResponse(body, transactionOrigin))
            return
        }
        // The error body is parsed only for logging. Whether it parses or not, control continues
        // to the status fallback below.
        if (response.errorBody() != null) {
            val type = response.errorBody()
            try {
                val errorResponse = type!!.string()
                val errorObject: ErrorResponse = XmlMapper().readValue(errorResponse, ErrorResponse::class.java)
                Logger.debug("[RetrofitResponseListener] Error response received from server. Error Reason: ${errorObject.errorReason}")

            } catch (e: Exception) {
                Logger.debug("[RetrofitResponseListener] Exception trying to parse <error> response. Exception -> $e")
            }
        }
        // No usable body: fall back to asking the server for the transaction status
        val uniqueMessageId = getUniqueMessageId()
        // Unlike onFailure, no exception-type filter applies here: any reply without a usable body
        // triggers a lookup when both IDs exist.
        if (originalGuid.isNotBlank() && uniqueMessageId != null && uniqueMessageId.isNotBlank()) {
            Logger.debug("[RetrofitResponseListener] Unknown response state, checking transaction status")
            checkTransactionStatusService(originalGuid, uniqueMessageId, scope)
        } else {
            Logger.debug("[RetrofitResponseListener] Unknown response state, but cannot check transaction status due to missing info")
            // UnknownException(null) is used because no Throwable is available on this path.
            val defaultError = toErrorResponse<B>(
                UnknownException(null),
                transactionOrigin,
                uniqueMessageId,
                originalGuid
            )
            serverResponseListener.onError(defaultError)
        }
    }

    abstract fun toSuccessResponse(
        body: T,
        transactionOrigin: TransactionOrigin
    ): ServerResponse.Success<B>

    /**
     * Only CannotGenerateUniqueMessageId keeps its own type. Any other error becomes
     * UnknownException with the same message, so a NetworkNotAvailableException reaches the
     * listener as UnknownException.
     */
    internal fun <D : SdkApiBaseDomain> toErrorResponse(
        error: Throwable,
        transactionOrigin: TransactionOrigin,
        uniqueMessageId: String?,
        originalGuid: String
    ): ServerResponse.Error<D> {
        val exception: Exception =
            if (error is CannotGenerateUniqueMessageId) error else UnknownException(error.message)
        return ServerResponse.Error(exception, transactionOrigin, uniqueMessageId, originalGuid)
    }

    /**
     * Non-blocking wrapper. It returns at once, and the listener is called later from the scope's
     * dispatcher, Dispatchers.Default for the default scope.
     */
    internal fun checkTransactionStatusService(
        originalGuid: String,
        uniqueMessageId: String,
        coroutineScope: CoroutineScope
    ) {
        coroutineScope.launch {
            when (val response = checkTransactionStatusService(originalGuid, uniqueMessageId)) {
                is ServerResponse.Success -> serverResponseListener.onSuccess(response)
                is ServerResponse.Error -> serverResponseListener.onError(response)
            }
        }
    }

    /**
     * Suspending core of the lookup. It returns the result instead of notifying the listener, so
     * it can be awaited directly.
     */
    internal suspend fun checkTransactionStatusService(
        originalGuid: String,
        uniqueMessageId: String,
    ): ServerResponse<B> {
        // With no network the retriever is never called and an error comes back immediately.
        if (!Util.isNetworkAvailable())
            return toErrorResponse(
                NetworkNotAvailableException(),
                transactionOrigin,
                uniqueMessageId,
                originalGuid
            )

        // The lookup is bounded by the maximum transaction time in seconds.
        val response =
            lostServerResponseRetriever.getRetryAdvancedTransactionStatusByUniqueMessageIdAndOriginalGuid(
                originalGuid,
                uniqueMessageId,
                HostDefaults.MAXIMUM_TRANSACTION_TIME_SECONDS.toLong()
            )

        // A recovered T is converted exactly like a direct successful reply.
        return when (response) {
            is Result.Success -> response.data?.let { toSuccessResponse(it, transactionOrigin) }
                ?: toErrorResponse(
                    IllegalStateException("Empty transaction status response"), transactionOrigin,
                    uniqueMessageId, originalGuid
                )

            is Result.Error -> {
                toErrorResponse(
                    response.exception, transactionOrigin,
                    uniqueMessageId, originalGuid
                )
            }
        }
    }

    /**
     * A retriever error is turned into null, which every caller treats as "cannot check status".
     */
    internal fun getUniqueMessageId(): String? {
        val result = uniqueMessageIdRetriever.retrieveUniqueMessageId()
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> null
        }
    }

    /**
     * True only for errors not covered by the four listed types. Those four make a status lookup
     * pointless or impossible, so they are reported directly.
     */
    private fun shouldCheckTransactionStatus(t: Throwable): Boolean {
        return !isSerializationException(t) && !isCipheringException(t) &&
                !isCannotGenerateUniqueMessageIdException(t) &&
                !isNetworkNotAvailableException(t)
    }

    private fun isSerializationException(t: Throwable): Boolean {
        return t is SerializationException
    }

    private fun isCipheringException(t: Throwable): Boolean {
        return t is CipheringException
    }

    private fun isCannotGenerateUniqueMessageIdException(t: Throwable): Boolean {
        return t is CannotGenerateUniqueMessageId
    }

    private fun isNetworkNotAvailableException(t: Throwable): Boolean {
        return t is NetworkNotAvailableException
    }
}
