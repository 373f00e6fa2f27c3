/*
 * Looks up the card token stored for an earlier transaction, identified by its GUID, for use in a
 * reversal, as the log messages show. One suspend call fetches the stored record through the
 * microservices interface and parses its XML response, and every failure path returns a
 * Result.Error holding CannotRetrieveCardTokenException.
 */
package com.braberix.api.shared.networking

import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.networking.crapi.NetworkResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusTokenizeResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface
import com.braberix.api.shared.networking.microservices.TransactionStatus
import com.braberix.api.shared.retrievers.CardTokenRetriever

class CardTokenRetrieverImpl(
    private val originalGuid: String,
    private val microservicesInterface: MicroservicesInterface
) : CardTokenRetriever {

    companion object {
        class CannotRetrieveCardTokenException : Exception()
    }

    override suspend fun retrieveCardToken(): Result<String> {
        // Fetches the cardtokenization record linked to the original transaction's GUID.
        val networkResponse = microservicesInterface.getCardTokenizationIRESFromOriginalGuid(originalGuid, "cardtokenization", 0)

        when(networkResponse) {
            is NetworkResponse.Success -> {
                val modelObject = networkResponse.body
                // A record that isn't PROCESSED, or has no stored response, fails without any
                // parsing.
                if (modelObject.transactionStatus == TransactionStatus.PROCESSED && modelObject.transactionResponse != null) {
                    val tokenizationResponse = ConverterUtil.getModelObjFromXml(modelObject.transactionResponse, ViscusTokenizeResponse::class.java)

                    val cardToken = tokenizationResponse?.cardToken

                    // XML that yields no object and a blank token both become errors, so Success
                    // never carries an empty token.
                    return if (cardToken.isNullOrBlank()) {
                        Result.Error(CannotRetrieveCardTokenException())
                    } else {
                        Result.Success(cardToken)
                    }
                } else {
                    return Result.Error(CannotRetrieveCardTokenException())
                }

            }
            is NetworkResponse.NetworkError -> {
                // Network and API failures are logged with their details, but callers see only the
                // same exception.
                Logger.error("Cannot retrieve the token to perform the reversal: ${networkResponse.error}")
                return Result.Error(CannotRetrieveCardTokenException())
            }

            is NetworkResponse.ApiError -> {
                Logger.error("Cannot retrieve the token to perform the reversal: ${networkResponse.body}, Code: ${networkResponse.code}")
                return Result.Error(CannotRetrieveCardTokenException())
            }
            else -> {}
        }
        // Fallback for any response type not matched above.
        return Result.Error(CannotRetrieveCardTokenException())
    }
}
